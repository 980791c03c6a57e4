package com.selvotia.yuexianglite.itemBinder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentLinearLayout;

/**
 * Looks up the holder's two views by id. findRequiredViewAsType throws if a view is missing or has
 * another type, and the field name string goes into that message.
 */
public class FanBeanItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private FanBeanItemProvider.ViewHolder target;

  @UiThread
  public FanBeanItemProvider$ViewHolder_ViewBinding(FanBeanItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    FanBeanItemProvider.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.llAdd = null;
  }
}
