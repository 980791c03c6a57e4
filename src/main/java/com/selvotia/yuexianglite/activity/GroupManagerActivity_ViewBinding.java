package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  private View view7f0800cb;

  /**
   * Binds against the decor view, so the content view must be set before this runs.
   */
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // Required because onClick is wired to it. A missing iv_left throws here instead of leaving
    // the back icon dead.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // The view is kept so unbind can detach its click listener.
    view7f0800cb = view;
    // Debouncing drops rapid repeat taps, so MainActivity is not started twice from one burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;

    // Clearing the listener stops it from holding the activity after unbind.
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
  }
}
