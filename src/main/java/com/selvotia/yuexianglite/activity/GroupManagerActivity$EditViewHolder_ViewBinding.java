/*
 * Fills the five view fields of the rename dialog's holder from an inflated popup layout, then
 * clears them again. The constructor finds each id under source and casts it to the declared type;
 * a missing view or a view of the wrong type throws, and the quoted field name in the message says
 * which one failed. The holder is kept in target until unbind runs.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class GroupManagerActivity$EditViewHolder_ViewBinding implements Unbinder {
  private GroupManagerActivity.EditViewHolder target;

  public GroupManagerActivity$EditViewHolder_ViewBinding(GroupManagerActivity.EditViewHolder target,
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
    GroupManagerActivity.EditViewHolder target = this.target;
    // unbind works only once; target is nulled right after this check, so a second call lands here
    // and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.etName = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.loginRootLayout = null;
  }
}
