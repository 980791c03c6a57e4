/*
 * Wires eight views of a FragmentMine layout into the target's fields by id: a head image, a
 * background image and six text views. unbind clears those same fields again.
 */
package com.selvotia.yuexianglite.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a second unbind is caught.
   */
  private FragmentMine target;

  public FragmentMine_ViewBinding(FragmentMine target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated view or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvSynchronization = Utils.findRequiredViewAsType(source, R.id.tv_synchronization, "field 'tvSynchronization'", TextView.class);
    target.tvUploadDevice = Utils.findRequiredViewAsType(source, R.id.tv_uploadDevice, "field 'tvUploadDevice'", TextView.class);
    target.tvClearDevice = Utils.findRequiredViewAsType(source, R.id.tv_clearDevice, "field 'tvClearDevice'", TextView.class);
    target.tvModifyPsw = Utils.findRequiredViewAsType(source, R.id.tv_modifyPsw, "field 'tvModifyPsw'", TextView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails on any later call.
    this.target = null;

    target.ivHead = null;
    target.ivBg = null;
    target.tvAccount = null;
    target.tvSynchronization = null;
    target.tvUploadDevice = null;
    target.tvClearDevice = null;
    target.tvModifyPsw = null;
    target.tvLoginOut = null;
  }
}
