package com.selvotia.yuexianglite.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages: plain toasts, and a small tip shown under a view.
 */
public class ToastUtil {
    private static final int TIP_DURATION_MS = 2000;

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows msg in a small popup under anchor for two seconds. Falls back to a toast
     * while the anchor is not in a window.
     */
    public static void showView(String msg, LayoutInflater inflater, View anchor) {
        Context context = inflater.getContext();
        if (anchor.getWindowToken() == null) {
            show(context, msg);
            return;
        }
        int pad = DisplayUtils.dp2Px(context, 10);
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(pad);
        textView.setBackground(background);

        PopupWindow popupWindow = new PopupWindow(textView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
        textView.postDelayed(() -> {
            // The screen may have closed meanwhile.
            if (popupWindow.isShowing() && textView.isAttachedToWindow()) {
                popupWindow.dismiss();
            }
        }, TIP_DURATION_MS);
    }
}
