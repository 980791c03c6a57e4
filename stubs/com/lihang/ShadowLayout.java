// Stand-in for lihang's ShadowLayout: a FrameLayout that draws a soft (blurred) shadow behind its children in the colour set by setShadowColor.
package com.lihang;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float blur = 10 * getResources().getDisplayMetrics().density;
        shadowPaint.setColor(Color.argb(64, 0, 0, 0));
        shadowPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        // The blur mask filter needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Shadow over the content area (inside the padding); a square area gives a round glow.
        shadowRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (shadowRect.width() > 0 && shadowRect.height() > 0) {
            float radius = Math.min(shadowRect.width(), shadowRect.height()) / 2;
            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
