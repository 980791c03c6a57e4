/*
 * Sets up process-wide state when the app starts: the LitePal database, one shared BLE client, a
 * global RxJava error handler, the skin library, and gradients built from saved colours. onCreate
 * runs these steps in order, and initColors fills the static colour strings and gradients other
 * screens read. Components fetch the BLE client through getRxBleClient with any Context.
 */
package com.selvotia.yuexianglite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.SizeUtils;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.utils.PreferenceUtils;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

public class YxApp extends MultiDexApplication {
    private RxBleClient rxBleClient;

    public static String bg_t;
    public static String bg_b;

    public static String bg_ctrl1;
    public static GradientDrawable homeGradient;
    public static GradientDrawable controlGradient;
    public static GradientDrawable selButtonGradient;
    public static List<OperationBean> operationBeans = new ArrayList<>();
    public static boolean isLoginView = true;

    /**
     * Casting the application context works only when this class is the app's Application, and the
     * field is null until onCreate has run.
     */
    public static RxBleClient getRxBleClient(Context context) {
        YxApp application = (YxApp) context.getApplicationContext();
        return application.rxBleClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LitePal.initialize(this);

        rxBleClient = RxBleClient.create(this);

        // Undeliverable errors wrapping a BleException are only logged; anything else is rethrown
        // so the app crashes rather than losing the error silently.
        RxJavaPlugins.setErrorHandler(throwable -> {  // add a global error handler
            if (throwable instanceof UndeliverableException && throwable.getCause() instanceof BleException) {
                Log.v("YxApp", "Suppressed UndeliverableException: " + throwable.toString());
                return; // ignore BleExceptions
            }
            throw new RuntimeException("Unexpected Throwable in RxJavaPlugins error handler", throwable);
        });

        initSkin();
        initColors();
    }

    //    主题换肤
    private void initSkin() {
        SkinCompatManager.withoutActivity(this)
                .addInflater(new SkinAppCompatViewInflater())       // 基础控件
                .addInflater(new SkinMaterialViewInflater())        // material design 控件
                .addInflater(new SkinConstraintViewInflater())      // ConstraintLayout 控件
                .addInflater(new SkinCardViewInflater())            // CardView v7 控件
                .setSkinStatusBarColorEnable(false)                 // 关闭状态栏换肤
                .setSkinWindowBackgroundEnable(false)               // 关闭windowBackground换肤
                .loadSkin();
    }

    private void initColors() {
        // Colour ints are turned into "#"-prefixed hex, e.g. 0xFF3366CC becomes "#ff3366cc", the
        // same format the saved preferences use.
        final String default_bg_t = '#' + Integer.toHexString(getResources().getColor(R.color.bg_t));
        final String default_bg_b = '#' + Integer.toHexString(getResources().getColor(R.color.bg_b));
        final String default_bg_ctrl1 = '#' + Integer.toHexString(getResources().getColor(R.color.bg_ctrl1));

        // A saved value under each key overrides the resource default; a malformed saved string
        // makes Color.parseColor below throw during startup.
        bg_t = PreferenceUtils.getPrefString(this, "bg_t", default_bg_t);
        bg_b = PreferenceUtils.getPrefString(this, "bg_b", default_bg_b);
        bg_ctrl1 = PreferenceUtils.getPrefString(this, "bg_ctrl1", default_bg_ctrl1);

        // The home gradient has two stops, while the control and selected-button gradients have
        // three with bg_ctrl1 first or in the middle; all run top-left to bottom-right.
        int tmpHomeColors[] = {
                Color.parseColor(bg_t),
                Color.parseColor(bg_b)
        };
        int tmpControlColors[] = {
                Color.parseColor(bg_ctrl1),
                getResources().getColor(R.color.bg_ctrl2),
                getResources().getColor(R.color.bg_ctrl3),
        };
        int tmpSelButtonColors[] = {
                Color.parseColor("#FFEFEFCF"),
                Color.parseColor(bg_ctrl1),
                Color.parseColor("#FF333333"),
        };

        homeGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, tmpHomeColors);
        controlGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, tmpControlColors);
        selButtonGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, tmpSelButtonColors);
        // Only the selected-button gradient gets rounded corners, 15dp converted to pixels for the
        // device density.
        selButtonGradient.setCornerRadius(SizeUtils.dp2px(15f));
    }
}
