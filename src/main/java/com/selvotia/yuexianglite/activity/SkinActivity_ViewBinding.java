/*
 * Connects SkinActivity's view fields and click handler to its layout. The constructor looks up
 * each view by id in the source view and casts it into the matching activity field. For the six
 * clickable views it also keeps its own reference and installs a listener that forwards clicks to
 * SkinActivity.onClick. unbind reverses this, nulling the activity's fields and detaching those
 * listeners, and it may run only once.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.view.ColorfulColorPicker;
import com.zhy.android.percent.support.PercentLinearLayout;

public class SkinActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SkinActivity target;

  /**
   * Held only so unbind can remove the click listeners installed on these views.
   */
  private View ivLeftView;

  private View tvRightView;

  private View tvMorenView;

  private View llMainColor1View;

  private View llMainColor2View;

  private View llMainColor3View;

  public SkinActivity_ViewBinding(SkinActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SkinActivity_ViewBinding(final SkinActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get only a field, since no click handler is bound to them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_moren, "field 'tv_moren' and method 'onClick'");
    target.tv_moren = Utils.castView(view, R.id.tv_moren, "field 'tv_moren'", TextView.class);
    tvMorenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mColorfulColorPicker = Utils.findRequiredViewAsType(source, R.id.mColorfulColorPicker, "field 'mColorfulColorPicker'", ColorfulColorPicker.class);
    view = Utils.findRequiredView(source, R.id.ll_main_color1, "field 'll_main_color1' and method 'onClick'");
    target.ll_main_color1 = Utils.castView(view, R.id.ll_main_color1, "field 'll_main_color1'", LinearLayout.class);
    llMainColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_color2, "field 'll_main_color2' and method 'onClick'");
    target.ll_main_color2 = Utils.castView(view, R.id.ll_main_color2, "field 'll_main_color2'", LinearLayout.class);
    llMainColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_color3, "field 'll_main_color3' and method 'onClick'");
    target.ll_main_color3 = Utils.castView(view, R.id.ll_main_color3, "field 'll_main_color3'", LinearLayout.class);
    llMainColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_main_text1 = Utils.findRequiredViewAsType(source, R.id.tv_main_text1, "field 'tv_main_text1'", TextView.class);
    target.tv_main_text2 = Utils.findRequiredViewAsType(source, R.id.tv_main_text2, "field 'tv_main_text2'", TextView.class);
    target.tv_main_text3 = Utils.findRequiredViewAsType(source, R.id.tv_main_text3, "field 'tv_main_text3'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    SkinActivity target = this.target;
    // Guards against a second call, which would otherwise find the view references already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references so the views can be released together with it.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.tv_moren = null;
    target.mColorfulColorPicker = null;
    target.ll_main_color1 = null;
    target.ll_main_color2 = null;
    target.ll_main_color3 = null;
    target.tv_main_text1 = null;
    target.tv_main_text2 = null;
    target.tv_main_text3 = null;
    target.ll_bg = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvMorenView.setOnClickListener(null);
    tvMorenView = null;
    llMainColor1View.setOnClickListener(null);
    llMainColor1View = null;
    llMainColor2View.setOnClickListener(null);
    llMainColor2View = null;
    llMainColor3View.setOnClickListener(null);
    llMainColor3View = null;
  }
}
