/*
 * Draws a rounded hue gradient bar with a circular thumb and turns touches into a hue in degrees.
 * onSizeChanged lays out barRect, inset by the thumb radius, and builds the gradient shader.
 * onDraw and onTouchEvent both do nothing until that rect has a positive width. A touch sets
 * currentProgress from its x position, redraws the view, and passes the colour and its #RRGGBB
 * string to the listener.
 */
package com.selvotia.yuexianglite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal hue bar. Touching or dragging along it picks a fully saturated colour and reports
 * it to the listener.
 */
public class ColorfulColorPicker extends View {

    // Progress runs over the hue circle, in degrees.
    private static final float MAX_PROGRESS = 360f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    private float currentProgress;
    private SeekBarColorPickerChangeListener listener;

    public ColorfulColorPicker(Context context) {
        this(context, null);
    }

    public ColorfulColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbRingPaint.setStyle(Paint.Style.STROKE);
        thumbRingPaint.setStrokeWidth(2 * density);
        thumbRingPaint.setColor(Color.WHITE);
    }

    public void setSeekBarColorPickerChangeListener(SeekBarColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The preferred height is 32 dp unless the parent forces another size, e.g. 64 px at
        // density 2.
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float thumbRadius = getThumbRadius();
        // The bar is two fifths of the view height and is centred vertically. With h = 64 and a 4
        // px ring stroke, the thumb radius is 28 and the bar spans y 19.2 to 44.8, from x 28 to w
        // - 28, so the thumb fits at either end.
        float barHalfHeight = h / 5f;
        barRect.set(thumbRadius, h / 2f - barHalfHeight, w - thumbRadius, h / 2f + barHalfHeight);
        // Seven stops at 0, 60, ..., 360 degrees. hueColor folds 360 to 0, so the gradient ends on
        // the same red it starts with.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = hueColor(i * 60f);
        }
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, hues, null, Shader.TileMode.CLAMP));
    }

    private float getThumbRadius() {
        // This reads the current view height, so it is only meaningful once the view has been laid
        // out. Subtracting the stroke width leaves room for the white ring around the thumb.
        return getHeight() / 2f - thumbRingPaint.getStrokeWidth();
    }

    private static int hueColor(float hue) {
        return Color.HSVToColor(new float[]{hue >= 360f ? 0f : hue, 1f, 1f});
    }

    private int getCurrentColor() {
        // MAX_PROGRESS is 360, so progress maps one-to-one onto hue degrees.
        return hueColor(currentProgress / MAX_PROGRESS * 360f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barRect.width() <= 0) {
            return;
        }
        float corner = barRect.height() / 2;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        // Progress maps linearly onto the bar: with left 28 and width 200, progress 180 puts the
        // thumb centre at x 128.
        float x = barRect.left + barRect.width() * currentProgress / MAX_PROGRESS;
        float radius = getThumbRadius();
        thumbPaint.setColor(getCurrentColor());
        // The fill is drawn first so the ring stroke stays visible on top of it.
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbRingPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || barRect.width() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            // There is no break here on purpose: a press falls through to the MOVE/UP handling, so
            // a single tap already picks a colour.
            case MotionEvent.ACTION_DOWN:
                // Keep scrolling parents from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float fraction = (event.getX() - barRect.left) / barRect.width();
                // The fraction is clamped to 0..1, so a touch left of the bar gives 0 and one
                // right of it gives 360, which hueColor shows as red.
                currentProgress = Math.max(0f, Math.min(1f, fraction)) * MAX_PROGRESS;
                invalidate();
                if (listener != null) {
                    int color = getCurrentColor();
                    // The mask drops the alpha byte: opaque red 0xFFFF0000 becomes "#FF0000".
                    String hex = String.format(Locale.US, "#%06X", 0xFFFFFF & color);
                    listener.onProgressChange(currentProgress, MAX_PROGRESS, this, color, hex);
                }
                return true;
            default:
                // Other actions, such as cancel, go to the default handling and leave the last
                // progress unchanged.
                return super.onTouchEvent(event);
        }
    }

    public interface SeekBarColorPickerChangeListener {
        void onProgressChange(float currentProgress, float maxProgress, ColorfulColorPicker colorfulColorPicker,
                              int currentColor, String toHexColorString);
    }
}
