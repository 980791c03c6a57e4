/*
 * Attaches a FanButtonItemProvider.ViewHolder to its row view. The constructor finds the name text
 * view and the percent-layout container by id with a type check and assigns them to the holder,
 * and unbind nulls both fields; each binding object can be unbound only once.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class FanButtonItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private FanButtonItemProvider.ViewHolder target;

  @UiThread
  public FanButtonItemProvider$ViewHolder_ViewBinding(FanButtonItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    FanButtonItemProvider.ViewHolder target = this.target;
    // Repeated unbind calls land here, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.llAdd = null;
  }
}
