/*
 * Lets the user pick three theme colors with a color picker and preview them before applying them
 * across the app. initColors loads the colors from preferences, falling back to the resource
 * defaults, and paints the three swatches. Tapping a swatch sets selectedItem, and each picker
 * change writes the new color into that swatch's string field and rebuilds the preview gradients
 * through updateMorenViewBg. saveColors hands the three strings to the skin library, stores them
 * in preferences and YxApp, and returns to MainActivity; backMoren restores the resource defaults
 * without saving. The hex strings bg_t, bg_b and bg_ctrl1 are the state every step shares.
 */
package com.selvotia.yuexianglite.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.PreferenceUtils;
import com.selvotia.yuexianglite.view.ColorfulColorPicker;
import com.zhy.android.percent.support.PercentLinearLayout;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatUserThemeManager;

public class SkinActivity extends AppCompatActivity {
    /**
     * Selection codes for the three swatches, matched in onClick, the picker listener and
     * refreshView; selectedItem 0 means no swatch is selected.
     */
    private static final int item1 = 1;
    private static final int item2 = 2;
    private static final int item3 = 3;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_moren)
    TextView tv_moren;
    @BindView(R.id.mColorfulColorPicker)
    ColorfulColorPicker mColorfulColorPicker;
    @BindView(R.id.ll_main_color1)
    LinearLayout ll_main_color1;
    @BindView(R.id.ll_main_color2)
    LinearLayout ll_main_color2;
    @BindView(R.id.ll_main_color3)
    LinearLayout ll_main_color3;

    @BindView(R.id.tv_main_text1)
    TextView tv_main_text1;
    @BindView(R.id.tv_main_text2)
    TextView tv_main_text2;
    @BindView(R.id.tv_main_text3)
    TextView tv_main_text3;

    @BindView(R.id.ll_bg)
    PercentLinearLayout ll_bg;

    /**
     * Kept as "#AARRGGBB"-style strings rather than ints because they go straight into
     * preferences, the skin manager and YxApp, and are reparsed with Color.parseColor wherever a
     * color int is needed.
     */
    private String bg_t, bg_b, bg_ctrl1;//相关色值
    private int selectedItem = 0;

    /**
     * Rebuilt on every color change by updateMorenViewBg; selButtonGradient and controlGradient
     * are only used when saveColors publishes them.
     */
    private GradientDrawable selButtonGradient;
    private GradientDrawable controlGradient;
    private GradientDrawable homeGradient;
    private GradientDrawable morenGradient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        // Binding must come before initColors, which paints the bound swatch views.
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        initColors();
        initView();
        setListener();
    }

    private void initColors() {
        //获取 color.xml 颜色值#后8位
        String themeColor1 = "#" + Integer.toHexString(getResources().getColor(R.color.bg_t));
        String themeColor2 = "#" + Integer.toHexString(getResources().getColor(R.color.bg_b));
        String themeColor3 = "#" + Integer.toHexString(getResources().getColor(R.color.bg_ctrl1));
        LogUtils.e("themeColor1:" + themeColor1);
        //优先使用本地保存的颜色值
        bg_t = PreferenceUtils.getPrefString(this, "bg_t", themeColor1);
        bg_b = PreferenceUtils.getPrefString(this, "bg_b", themeColor2);
        bg_ctrl1 = PreferenceUtils.getPrefString(this, "bg_ctrl1", themeColor3);

        ll_main_color1.setBackgroundColor(Color.parseColor(bg_t));
        ll_main_color2.setBackgroundColor(Color.parseColor(bg_b));
        ll_main_color3.setBackgroundColor(Color.parseColor(bg_ctrl1));

        updateMorenViewBg();
    }

    private void updateMorenViewBg() {
        // Each array lists a gradient's colors in order along the top-left to bottom-right
        // diagonal; controlColors mixes the user's bg_ctrl1 with two fixed resource colors.
        int[] homeColors = new int[]{Color.parseColor(bg_t), Color.parseColor(bg_b)};
        int[] controlColors = new int[]{Color.parseColor(bg_ctrl1),
                getResources().getColor(R.color.bg_ctrl2), getResources().getColor(R.color.bg_ctrl3)};
        int[] bgColors = new int[]{Color.parseColor(bg_t), Color.parseColor(bg_b), Color.parseColor(bg_ctrl1)};
        int[] selButtonBgColors = new int[]{Color.parseColor("#FFEFEFCF"),
                Color.parseColor(bg_ctrl1), Color.parseColor("#FF333333")};

        //首页主题背景
        homeGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, homeColors);
        //常用控件背景
        controlGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, controlColors);
        //选中时的按钮背景
        selButtonGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, selButtonBgColors);
        selButtonGradient.setCornerRadius(SizeUtils.dp2px(15));
        //默认按钮背景
        morenGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, bgColors);

        // Only the default button and the page background show the preview here; the other two
        // drawables wait for saveColors.
        tv_moren.setBackground(morenGradient);
        ll_bg.setBackground(homeGradient);

    }

    private void setListener() {

        mColorfulColorPicker.setSeekBarColorPickerChangeListener(new ColorfulColorPicker.SeekBarColorPickerChangeListener() {
            @Override
            public void onProgressChange(float currentProgress, float maxProgress, ColorfulColorPicker colorfulColorPicker, int currentColor, String toHexColorString) {
                //根据选中项更新对应的色值
                String hexColor = toHexColorString.replace("#", "#ff");
                Log.e("ColorfulColorPicker", "toHexString:" + currentColor + ",采集结果：" + hexColor);
                // A picker move with nothing selected selects the first swatch and highlights it,
                // so the change always lands on one of the three colors.
                if (selectedItem == 0) {
                    selectedItem = 1;
                    refreshView();
                }
                switch (selectedItem) {
                    case item1:
                        ll_main_color1.setBackgroundColor(Color.parseColor(hexColor));
                        bg_t = hexColor;
                        break;
                    case item2:
                        ll_main_color2.setBackgroundColor(Color.parseColor(hexColor));
                        bg_b = hexColor;
                        break;
                    case item3:
                        ll_main_color3.setBackgroundColor(Color.parseColor(hexColor));
                        bg_ctrl1 = hexColor;
                        break;
                }
                // Rebuilds the gradients after every move so the preview follows the picker.
                updateMorenViewBg();
            }
        });
    }


    private void initView() {
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvTitle.setText(getString(R.string.skin));
    }

    /**
     * One handler for the six bound clickable views; swatch taps only change the selection, and
     * colors change only through the picker.
     */
    @OnClick({R.id.iv_left, R.id.ll_main_color1, R.id.ll_main_color2, R.id.ll_main_color3, R.id.tv_moren, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main_color1:
                selectedItem = item1;
                refreshView();
                break;
            case R.id.ll_main_color2:
                selectedItem = item2;
                refreshView();
                break;
            case R.id.ll_main_color3:
                selectedItem = item3;
                refreshView();
                break;
            case R.id.tv_moren:
                backMoren();
                break;
            case R.id.iv_left:
                // Leaving through the back icon discards unsaved changes, just as the back key
                // does.
                startActivity(new Intent(SkinActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.tv_right:
                saveColors();
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the three colors into the skin manager, persists them for initColors on the next
     * visit, then publishes the drawables and strings through YxApp for other screens.
     * morenGradient is not published.
     */
    private void saveColors() {

        SkinCompatUserThemeManager.get().addColorState(R.color.bg_t, bg_t);
        SkinCompatUserThemeManager.get().addColorState(R.color.bg_b, bg_b);
        SkinCompatUserThemeManager.get().addColorState(R.color.bg_ctrl1, bg_ctrl1);

        SkinCompatManager.getInstance().notifyUpdateSkin();
        SkinCompatUserThemeManager.get().apply();

        //保存用户色值 下次使用
        PreferenceUtils.setPrefString(this, "bg_t", bg_t);
        PreferenceUtils.setPrefString(this, "bg_b", bg_b);
        PreferenceUtils.setPrefString(this, "bg_ctrl1", bg_ctrl1);

        //更新全局的控件背景
        YxApp.selButtonGradient = selButtonGradient;
        YxApp.controlGradient = controlGradient;
        YxApp.homeGradient = homeGradient;

        YxApp.bg_t = bg_t;
        YxApp.bg_b = bg_b;
        YxApp.bg_ctrl1 = bg_ctrl1;

        startActivity(new Intent(SkinActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Puts the resource default colors back into the swatches and preview and clears the skin
     * manager's user colors; preferences keep their old values until saveColors writes the
     * defaults.
     */
    private void backMoren() {
        // 0 clears every highlight in refreshView and makes the next picker move select swatch
        // one.
        selectedItem = 0;
        refreshView();
        SkinCompatUserThemeManager.get().clearColors();
        ll_main_color1.setBackgroundColor(getResources().getColor(R.color.bg_t));
        ll_main_color2.setBackgroundColor(getResources().getColor(R.color.bg_b));
        ll_main_color3.setBackgroundColor(getResources().getColor(R.color.bg_ctrl1));
        // Uses the same string form as initColors, so later parsing and saving treat the defaults
        // like picked colors.
        bg_t = "#" + Integer.toHexString(getResources().getColor(R.color.bg_t));
        bg_b = "#" + Integer.toHexString(getResources().getColor(R.color.bg_b));
        bg_ctrl1 = "#" + Integer.toHexString(getResources().getColor(R.color.bg_ctrl1));

        updateMorenViewBg();
    }

    /**
     * Resets all three labels to the unselected color first, so at most one is highlighted; with
     * selectedItem 0 none is.
     */
    private void refreshView() {
        tv_main_text1.setBackgroundColor(getResources().getColor(R.color.sel_no));
        tv_main_text2.setBackgroundColor(getResources().getColor(R.color.sel_no));
        tv_main_text3.setBackgroundColor(getResources().getColor(R.color.sel_no));
        switch (selectedItem) {
            case item1:
                tv_main_text1.setBackgroundColor(getResources().getColor(R.color.sel_yes));
                break;
            case item2:
                tv_main_text2.setBackgroundColor(getResources().getColor(R.color.sel_yes));
                break;
            case item3:
                tv_main_text3.setBackgroundColor(getResources().getColor(R.color.sel_yes));
                break;
        }
    }


    /**
     * Every exit path goes through here, so each one gets the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen, and the key is then still passed on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SkinActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
