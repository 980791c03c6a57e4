/*
 * Binds the activity's four view fields and routes taps on iv_left to the activity's onClick. The
 * one-argument constructor uses the window's decor view as the root to search. iv_left gets a
 * DebouncingOnClickListener, which ignores a tap that comes in right after one it has just
 * handled. unbind nulls the fields and removes that listener, and throws if called a second time.
 */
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

  /**
   * Keeps the iv_left view so unbind can remove its click listener after the activity's fields are
   * cleared.
   */
  private View view7f0800cb;

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click listener, so the message names both
    // bindings.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view7f0800cb = view;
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

    // Removes the listener, which holds the activity as target, from the view, then drops the
    // reference.
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
  }
}
