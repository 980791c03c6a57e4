/*
 * Binds WebViewDetailRuleActivity's agree and disagree labels and its bottom bar to their layout
 * views by id; unbind nulls them and throws if called a second time.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class WebViewDetailRuleActivity_ViewBinding implements Unbinder {
  private WebViewDetailRuleActivity target;

  public WebViewDetailRuleActivity_ViewBinding(WebViewDetailRuleActivity target) {
    // The window's decor view serves as the search root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewDetailRuleActivity_ViewBinding(WebViewDetailRuleActivity target, View source) {
    this.target = target;

    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvDisagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebViewDetailRuleActivity target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgree = null;
    target.tvDisagree = null;
    target.llBottom = null;
  }
}
