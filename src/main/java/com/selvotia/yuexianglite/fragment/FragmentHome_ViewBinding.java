/*
 * ButterKnife binder for FragmentHome: ButterKnife.bind finds this class by its _ViewBinding name.
 * The constructor looks up the three views by id and stores them in the fragment's fields. unbind
 * clears those fields, and it can run only once.
 */
package com.selvotia.yuexianglite.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  @UiThread
  public FragmentHome_ViewBinding(FragmentHome target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so the fragment never gets a null or mismatched view.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind call throws here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null releases the view references after onDestroyView, even though
    // the fragment object itself may remain.
    target.indicator = null;
    target.mViewPager = null;
    target.ivAdd = null;
  }
}
