/*
 * Binds the five view fields of a FragmentRxDevice.TipViewHolder to views found under a source
 * view, and clears them again on unbind.
 */
package com.selvotia.yuexianglite.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FragmentRxDevice$TipViewHolder_ViewBinding implements Unbinder {
  private FragmentRxDevice.TipViewHolder target;

  public FragmentRxDevice$TipViewHolder_ViewBinding(FragmentRxDevice.TipViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tipTitle, "field 'tvTipTitle'", TextView.class);
    target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    target.tvTipCancel = Utils.findRequiredViewAsType(source, R.id.tv_tip_cancel, "field 'tvTipCancel'", TextView.class);
    target.tvTipSure = Utils.findRequiredViewAsType(source, R.id.tv_tip_sure, "field 'tvTipSure'", TextView.class);
    target.loginRootLayout = Utils.findRequiredViewAsType(source, R.id.login_root_layout, "field 'loginRootLayout'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    FragmentRxDevice.TipViewHolder target = this.target;
    // The first call sets target to null, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTipTitle = null;
    target.tvTipContent = null;
    target.tvTipCancel = null;
    target.tvTipSure = null;
    target.loginRootLayout = null;
  }
}
