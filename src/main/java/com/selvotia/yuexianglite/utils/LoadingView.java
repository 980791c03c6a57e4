/*
 * Shows and hides one app-wide spinning progress dialog built with KProgressHUD. Every start
 * variant first calls stopAnim to dismiss the previous dialog, then stores the new one in the
 * shared static field, which stopAnim later dismisses. The variants differ only in their label
 * text and in whether the user can cancel the dialog. Any failure while building or showing it is
 * printed and swallowed.
 */
package com.selvotia.yuexianglite.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingView {


    /**
     * Holds only the most recently created dialog; each start dismisses the one before, so no
     * dialog is left that stopAnim cannot reach.
     */
    private static KProgressHUD loadingDialog;

    /**
     * loading
     *
     * @param context
     */
    public static void startAnim(Context context) {
        stopAnim();
        try {
            // If create or show throws, the field is not reassigned and keeps the old, already
            // dismissed dialog.
            loadingDialog = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true).setAnimationSpeed(2).setAutoDismiss(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAnimByText(Context context, String text) {
        stopAnim();
        try {
            loadingDialog = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(text).setCancellable(true).setAnimationSpeed(2).setAutoDismiss(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动无法取消的加载界面
     *
     * @param context
     */
    public static void startAnimUnCancellable(Context context) {
        stopAnim();
        try {
            loadingDialog = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false).setAnimationSpeed(2).setAutoDismiss(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 启动无法取消的加载界面
     *
     * @param context
     */
    public static void startAnimUnCancellable(Context context,String detailsLabel) {
        stopAnim();
        try {
            // Unlike startAnimByText, the text goes to the details label and not the main label.
            loadingDialog = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDetailsLabel(detailsLabel)
                    .setCancellable(false).setAnimationSpeed(2).setAutoDismiss(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 停止加载界面
     */
    public static void stopAnim() {
        try {
            // The field is not cleared after dismissing, so repeated calls dismiss the same dialog
            // again.
            if (loadingDialog != null) {
                loadingDialog.setLabel("");
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
