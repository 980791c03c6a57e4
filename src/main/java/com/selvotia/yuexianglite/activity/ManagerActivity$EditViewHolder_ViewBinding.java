package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Binds the name-entry popup fields by view id. A missing id or a view of the wrong type throws at
 * bind time.
 */
public class ManagerActivity$EditViewHolder_ViewBinding implements Unbinder {
  private ManagerActivity.EditViewHolder target;

  public ManagerActivity$EditViewHolder_ViewBinding(ManagerActivity.EditViewHolder target,
      View source) {
    this.target = target;

    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.loginRootLayout = Utils.findRequiredViewAsType(source, R.id.login_root_layout, "field 'loginRootLayout'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    ManagerActivity.EditViewHolder target = this.target;
    // Unbind works once. A second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the popup's views.
    target.tvDialogTitle = null;
    target.etName = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.loginRootLayout = null;
  }
}
