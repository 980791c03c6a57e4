/*
 * Binds ControlActivity's view fields to the views of its layout and sends clicks on seven views
 * to target.onClick. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. For each click view it also keeps its own reference, so unbind can
 * remove the listener after the target's field has been nulled. unbind may run only once, after
 * which both the target and this binding hold none of the views.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.view.ScrollViewCustom;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Holds the target between construction and unbind; every view it sets is reachable from the
 * target until unbind nulls it.
 */
public class ControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null is the sign that the bindings were already
   * cleared.
   */
  private ControlActivity target;

  /**
   * This field and the five after it keep the views that got a click listener, so unbind can
   * detach each listener without going through the target's fields.
   */
  private View ivResetView;

  private View ivLeftView;

  private View ivSwitchView;

  private View ivFanSwitchView;

  private View ivS0View;

  private View ivS1View;

  /**
   * The tv_onLine view has no field on the target, so this is the only reference the binding keeps
   * to it.
   */
  private View tvOnLineView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView;
   * otherwise the required lookups find nothing and throw.
   */
  public ControlActivity_ViewBinding(ControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each ButterKnife required lookup throws IllegalStateException, naming the field or method from
   * its description string, when the id is missing from source; castView also throws when the view
   * is not of the expected class.
   */
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", PercentRelativeLayout.class);
    // The description mentions both the field and the method because this one view supplies both,
    // and the error message names whichever binding failed.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been let
    // through and re-enabled on the next frame, so double taps reach onClick once; all seven
    // listeners call the same onClick, which must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plain view bindings from here run in the same order as the layout lookups; changing a
    // view's class in the layout without changing the type here makes the cast throw at startup.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.titleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'titleBg'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llFan = Utils.findRequiredViewAsType(source, R.id.ll_fan, "field 'llFan'", PercentRelativeLayout.class);
    target.sbGears = Utils.findRequiredViewAsType(source, R.id.sb_gears, "field 'sbGears'", SeekBar.class);
    target.ivFan = Utils.findRequiredViewAsType(source, R.id.iv_fan, "field 'ivFan'", ImageView.class);
    target.llLiangDU = Utils.findRequiredViewAsType(source, R.id.ll_liangDu, "field 'llLiangDU'", LinearLayout.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.f_seekBar_brightness, "field 'sbBrightness'", SeekBar.class);
    target.llSeWen = Utils.findRequiredViewAsType(source, R.id.ll_seWen, "field 'llSeWen'", LinearLayout.class);
    target.sbTemperature = Utils.findRequiredViewAsType(source, R.id.f_seekBar_temperature, "field 'sbTemperature'", SeekBar.class);
    target.shadowBrightness = Utils.findRequiredViewAsType(source, R.id.shadow_brightness, "field 'shadowBrightness'", ShadowLayout.class);
    target.shadowColorTemperature = Utils.findRequiredViewAsType(source, R.id.shadow_colorTemperature, "field 'shadowColorTemperature'", ShadowLayout.class);
    target.timeButtonScrollView = Utils.findRequiredViewAsType(source, R.id.timeButtonScrollView, "field 'timeButtonScrollView'", ScrollViewCustom.class);
    target.buttonScrollView = Utils.findRequiredViewAsType(source, R.id.buttonScrollView, "field 'buttonScrollView'", ScrollViewCustom.class);
    target.fanButtonScrollView = Utils.findRequiredViewAsType(source, R.id.fanButtonScrollView, "field 'fanButtonScrollView'", ScrollViewCustom.class);
    target.llGears = Utils.findRequiredViewAsType(source, R.id.ll_gears, "field 'llGears'", PercentLinearLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'onClick'");
    target.ivReset = Utils.castView(view, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    ivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", PercentLinearLayout.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.ivColorTemperature = Utils.findRequiredViewAsType(source, R.id.iv_colorTemperature, "field 'ivColorTemperature'", ImageView.class);
    target.ivBrightness = Utils.findRequiredViewAsType(source, R.id.iv_brightness, "field 'ivBrightness'", ImageView.class);
    target.ivSpeak = Utils.findRequiredViewAsType(source, R.id.iv_speak, "field 'ivSpeak'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", PercentRelativeLayout.class);
    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", PercentLinearLayout.class);
    target.llTimeButtons = Utils.findRequiredViewAsType(source, R.id.ll_timeButtons, "field 'llTimeButtons'", PercentLinearLayout.class);
    target.llFanButtons = Utils.findRequiredViewAsType(source, R.id.ll_fanButtons, "field 'llFanButtons'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fan_switch, "field 'ivFanSwitch' and method 'onClick'");
    target.ivFanSwitch = Utils.castView(view, R.id.iv_fan_switch, "field 'ivFanSwitch'", ImageView.class);
    ivFanSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivS0 and ivS1 are cast to Button even though their names follow the ImageView ones; the
    // layout must keep them as Buttons.
    view = Utils.findRequiredView(source, R.id.iv_s0, "field 'ivS0' and method 'onClick'");
    target.ivS0 = Utils.castView(view, R.id.iv_s0, "field 'ivS0'", Button.class);
    ivS0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_s1, "field 'ivS1' and method 'onClick'");
    target.ivS1 = Utils.castView(view, R.id.iv_s1, "field 'ivS1'", Button.class);
    ivS1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llGearsText = Utils.findRequiredViewAsType(source, R.id.ll_gearsText, "field 'llGearsText'", LinearLayout.class);
    target.llTagView = Utils.findRequiredViewAsType(source, R.id.ll_tag_view, "field 'llTagView'", LinearLayout.class);
    target.ivTimeLeft = Utils.findRequiredViewAsType(source, R.id.iv_time_left, "field 'ivTimeLeft'", ImageView.class);
    target.ivTimeRight = Utils.findRequiredViewAsType(source, R.id.iv_time_right, "field 'ivTimeRight'", ImageView.class);
    target.ivFanLeft = Utils.findRequiredViewAsType(source, R.id.iv_fan_left, "field 'ivFanLeft'", ImageView.class);
    target.ivFanRight = Utils.findRequiredViewAsType(source, R.id.iv_fan_right, "field 'ivFanRight'", ImageView.class);
    target.ivBtLeft = Utils.findRequiredViewAsType(source, R.id.iv_bt_left, "field 'ivBtLeft'", ImageView.class);
    target.ivBtRight = Utils.findRequiredViewAsType(source, R.id.iv_bt_right, "field 'ivBtRight'", ImageView.class);
    target.llTimeTips = Utils.findRequiredViewAsType(source, R.id.ll_time_tips, "field 'llTimeTips'", LinearLayout.class);
    target.llFanTips = Utils.findRequiredViewAsType(source, R.id.ll_fan_tips, "field 'llFanTips'", LinearLayout.class);
    target.llBtTips = Utils.findRequiredViewAsType(source, R.id.ll_bt_tips, "field 'llBtTips'", LinearLayout.class);
    target.glButtons = Utils.findRequiredViewAsType(source, R.id.gl_buttons, "field 'glButtons'", GridLayout.class);
    // bigLine and viewLine use findRequiredView with no cast, so any View subclass in the layout
    // fits these fields.
    target.bigLine = Utils.findRequiredView(source, R.id.bigLine, "field 'bigLine'");
    target.llRing = Utils.findRequiredViewAsType(source, R.id.ll_ring, "field 'llRing'", PercentRelativeLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // The description names only the method, because no field is bound for this view; it is kept
    // only so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_onLine, "method 'onClick'");
    tvOnLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the views so the activity no longer keeps them after its layout is gone; any code in
   * ControlActivity that runs later sees null in all these fields.
   */
  @Override
  public void unbind() {
    ControlActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the target was already
    // nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that the binding counts as released even though the view fields are nulled
    // afterwards.
    this.target = null;

    target.layout = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.titleBg = null;
    target.rlBottom = null;
    target.ivSwitch = null;
    target.llFan = null;
    target.sbGears = null;
    target.ivFan = null;
    target.llLiangDU = null;
    target.sbBrightness = null;
    target.llSeWen = null;
    target.sbTemperature = null;
    target.shadowBrightness = null;
    target.shadowColorTemperature = null;
    target.timeButtonScrollView = null;
    target.buttonScrollView = null;
    target.fanButtonScrollView = null;
    target.llGears = null;
    target.llBg = null;
    target.ivReset = null;
    target.llButtons = null;
    target.ivLight = null;
    target.ivColorTemperature = null;
    target.ivBrightness = null;
    target.ivSpeak = null;
    target.rlContent = null;
    target.llBar = null;
    target.llTimeButtons = null;
    target.llFanButtons = null;
    target.ivFanSwitch = null;
    target.ivS0 = null;
    target.ivS1 = null;
    target.llGearsText = null;
    target.llTagView = null;
    target.ivTimeLeft = null;
    target.ivTimeRight = null;
    target.ivFanLeft = null;
    target.ivFanRight = null;
    target.ivBtLeft = null;
    target.ivBtRight = null;
    target.llTimeTips = null;
    target.llFanTips = null;
    target.llBtTips = null;
    target.glButtons = null;
    target.bigLine = null;
    target.llRing = null;
    target.viewLine = null;

    // The anonymous listeners keep a reference to target, so they are removed from the views as
    // well, not just dropped from this binding.
    ivResetView.setOnClickListener(null);
    ivResetView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    ivFanSwitchView.setOnClickListener(null);
    ivFanSwitchView = null;
    ivS0View.setOnClickListener(null);
    ivS0View = null;
    ivS1View.setOnClickListener(null);
    ivS1View = null;
    tvOnLineView.setOnClickListener(null);
    tvOnLineView = null;
  }
}
