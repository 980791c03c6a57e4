/*
 * Binds SettingsActivity's ten view fields to layout views by id and wires the back arrow to the
 * activity's onClick. The one-argument constructor looks the views up in the window's decor view.
 * unbind can run only once: it nulls every field, detaches the arrow's listener, and throws
 * IllegalStateException if called again.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Kept separately because unbind nulls target.ivLeft before it removes the click listener, and
     * this reference is what still makes that removal possible.
     */
    private View ivLeftView;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listener below captures it to call onClick.
     */
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserMsg = Utils.findRequiredViewAsType(source, R.id.tv_user_msg, "field 'tvUserMsg'", TextView.class);
        target.ivUpdateTips = Utils.findRequiredViewAsType(source, R.id.iv_update_tips, "field 'ivUpdateTips'", ImageView.class);
        target.tvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'tvCheckUpdate'", AppCompatTextView.class);
        target.webSetting = Utils.findRequiredViewAsType(source, R.id.web_setting, "field 'webSetting'", WebView.class);
        // Looked up as a plain View first, so the same object can be cast into the field and also
        // receive the listener. The message names both the field and the method, so a missing id
        // points at both.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // Debouncing drops clicks that arrive in quick succession after the first, so a double tap
        // calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", AppCompatTextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", AppCompatTextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind hits the check above instead of touching the fields
        // a second time.
        this.target = null;

        target.tvUserName = null;
        target.tvUserMsg = null;
        target.ivUpdateTips = null;
        target.tvCheckUpdate = null;
        target.webSetting = null;
        target.ivLeft = null;
        target.tvTitle = null;
        target.tvProtocol = null;
        target.tvAgreement = null;
        target.ivRight = null;

        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
