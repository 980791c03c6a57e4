/*
 * Shows a six-digit code as six boxes that mirror a hidden one-pixel EditText holding the real
 * input. Each text change redraws every box and tells the listener about deletions and about a
 * full code. lastLength carries the previous length between changes so that a deletion can be
 * spotted. getEditContent reads the raw text, which may be shorter than six digits.
 */
package com.selvotia.yuexianglite.captcha;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes for the SMS verification code, one digit per box. The typing goes into a hidden
 * EditText; tapping the row focuses it.
 */
public class SecurityCodeView extends LinearLayout {

    // The account server sends 6-digit codes.
    private static final int BOX_COUNT = 6;

    /**
     * Box i shows character i of the EditText, or is blank when the text is shorter.
     */
    private final TextView[] boxes = new TextView[BOX_COUNT];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;
    /**
     * Length seen at the previous change; it starts at 0, so the first typed digit never counts as
     * a deletion.
     */
    private int lastLength;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Four dp in pixels, for example 8 px at density 2.
        int margin = (int) (4 * density);
        for (int i = 0; i < BOX_COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // At least one pixel, so the border stays visible on screens with a density below 1.
            border.setStroke((int) Math.max(1, density), Color.GRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row equally among the six boxes after the one-pixel
            // EditText takes its share.
            LayoutParams params = new LayoutParams(0, (int) (44 * density), 1);
            params.setMargins(margin, margin, margin, margin);
            addView(box, params);
            boxes[i] = box;
        }
        // 1 px, not 0: a view without size cannot take focus.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at six digits, so a longer paste is cut to fit the boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        editText.setBackground(null);
        // Transparent text and no cursor keep the typing invisible, since the boxes show it
        // instead.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setPadding(0, 0, 0, 0);
        addView(editText, new LayoutParams(1, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showContent(s.toString());
            }
        });
        // Tapping the row brings up the keyboard for the hidden field, since the field itself is
        // too small to tap.
        setOnClickListener(v -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void showContent(String text) {
        for (int i = 0; i < BOX_COUNT; i++) {
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
        int length = text.length();
        // Compares against the previous length: going from 3 to 2 counts as a deletion, while
        // replacing text with text of the same length does not.
        boolean deleted = length < lastLength;
        lastLength = length;
        // Boxes are redrawn even with no listener set; only the callbacks are skipped.
        if (inputCompleteListener == null) {
            return;
        }
        if (deleted) {
            // Always passes true; the call itself signals that a digit was removed.
            inputCompleteListener.deleteContent(true);
        }
        // Fires on every change that leaves six digits, so deleting and retyping the last digit
        // calls inputComplete again.
        if (length == BOX_COUNT) {
            inputCompleteListener.inputComplete();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes focus on attach so typing goes into the hidden field, but does not open the
        // keyboard.
        editText.requestFocus();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Returns whatever has been typed so far, which may be fewer than six digits.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
