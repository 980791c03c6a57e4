/*
 * ButterKnife binder for CreateDeviceActivity: the constructor finds three required views by id in
 * the source view and assigns them to the activity's fields. unbind clears those fields and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class CreateDeviceActivity_ViewBinding implements Unbinder {
  private CreateDeviceActivity target;

  public CreateDeviceActivity_ViewBinding(CreateDeviceActivity target) {
    // With no source view given, lookups search the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CreateDeviceActivity_ViewBinding(CreateDeviceActivity target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateDeviceActivity target = this.target;
    // A null target means unbind already ran for this binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.recyclerView = null;
  }
}
