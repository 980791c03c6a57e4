/*
 * ButterKnife binder for FragmentDevice: the constructor finds four required views by id under the
 * given source view and assigns them to the fragment's fields. Only this two-argument form exists,
 * so the caller must pass the fragment's inflated root. unbind nulls the fields and the target;
 * calling it twice throws IllegalStateException.
 */
package com.selvotia.yuexianglite.fragment;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentDevice_ViewBinding implements Unbinder {
  private FragmentDevice target;

  public FragmentDevice_ViewBinding(FragmentDevice target, View source) {
    this.target = target;

    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.s_v, "field 'aSwitch'", Switch.class);
    target.btScan = Utils.findRequiredViewAsType(source, R.id.bt_scan, "field 'btScan'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'recyclerView'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentDevice target = this.target;
    // A null target means unbind already ran for this binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;
    target.btScan = null;
    target.recyclerView = null;
    target.llBottom = null;
  }
}
