package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds the activity's views and routes the back icon's taps to onClick.
 */
public class ManagerActivity_ViewBinding implements Unbinder {
  private ManagerActivity target;

  private View ivLeftView;

  public ManagerActivity_ViewBinding(ManagerActivity target) {
    // With no source given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManagerActivity_ViewBinding(final ManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // A debouncing listener ignores repeated taps that arrive too close together, so onClick is
    // not started twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;

    // The click listener is removed so the view no longer holds a reference to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
