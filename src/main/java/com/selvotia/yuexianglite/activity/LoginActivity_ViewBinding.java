/*
 * Binds LoginActivity's annotated view fields from a view tree and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up each id with Utils.findRequiredViewAsType, passing the field name for its error
 * message. unbind nulls the target and every bound field and works only once: a second call throws
 * IllegalStateException.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; the null check in unbind uses it to detect a repeated call.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each id must exist in source with the listed type, so a layout missing one fails at bind
    // time, before initViews runs.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.tv_login_tips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tv_login_tips'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.tv_login_btn = Utils.findRequiredViewAsType(source, R.id.tv_login_btn, "field 'tv_login_btn'", TextView.class);
    target.tv_login_change = Utils.findRequiredViewAsType(source, R.id.tv_login_change, "field 'tv_login_change'", TextView.class);
    target.tv_login_forgot = Utils.findRequiredViewAsType(source, R.id.tv_login_forgot, "field 'tv_login_forgot'", TextView.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the IllegalStateException
    // check.
    this.target = null;

    target.iv_close = null;
    target.tv_login_tips = null;
    target.et_phone = null;
    target.et_psw = null;
    target.tv_login_btn = null;
    target.tv_login_change = null;
    target.tv_login_forgot = null;
    target.tvUserAgreement = null;
    target.tvProtocol = null;
    target.cbAgreement = null;
  }
}
