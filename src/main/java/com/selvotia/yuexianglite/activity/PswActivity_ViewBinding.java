/*
 * Connects PswActivity's five view fields to their layout views by id and later detaches them. The
 * one-argument constructor searches the window's decor view. unbind nulls the fields and may run
 * only once; a second call throws IllegalStateException.
 */
package com.selvotia.yuexianglite.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class PswActivity_ViewBinding implements Unbinder {
    private PswActivity target;

    public PswActivity_ViewBinding(PswActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PswActivity_ViewBinding(PswActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field when the id is missing or the view is
        // of another type, so the layout and the fields must stay in step.
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.et_psw0 = Utils.findRequiredViewAsType(source, R.id.et_psw0, "field 'et_psw0'", EditText.class);
        target.et_psw1 = Utils.findRequiredViewAsType(source, R.id.et_psw1, "field 'et_psw1'", EditText.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.tv_login_tips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tv_login_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        PswActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_close = null;
        target.et_psw0 = null;
        target.et_psw1 = null;
        target.tv_submit = null;
        target.tv_login_tips = null;
    }
}
