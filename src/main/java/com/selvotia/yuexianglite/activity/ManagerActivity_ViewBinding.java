/*
 * Wires ManagerActivity's header views and recycler view to their fields and routes taps on the
 * back icon to onClick. unbind nulls those fields and removes the listener.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ManagerActivity_ViewBinding implements Unbinder {
  private ManagerActivity target;

  /**
   * Kept so unbind can still reach the back icon and remove its click listener after target is
   * cleared.
   */
  private View ivLeftView;

  /**
   * The single-argument form searches the whole window, starting from the decor view.
   */
  public ManagerActivity_ViewBinding(ManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManagerActivity_ViewBinding(final ManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // ButterKnife's debouncing listener ignores repeated taps in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    ManagerActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;

    // Removing the listener stops the view from holding a reference back to the activity through
    // the click callback.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
