package com.selvotia.yuexianglite.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * Slide-puzzle captcha: a square piece is cut out of the shown image at a random place, leaving a
 * gap. The piece starts at the left edge, setCurrentSwipeValue moves it right, and matchCaptcha
 * checks whether it lies over the gap.
 */
public class SwipeCaptchaView extends AppCompatImageView {

    private final Random random = new Random();
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pieceFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // How far (px) the piece may be from the gap and still match.
    private final int tolerance;

    private boolean captchaWanted;
    private int pieceSize;
    private int gapX = -1;
    private int gapY;
    private Bitmap pieceBitmap;
    private int swipeValue;
    private OnCaptchaMatchCallback onCaptchaMatchCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tolerance = (int) (3 * density + 0.5f);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        pieceFillPaint.setColor(Color.argb(200, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        this.onCaptchaMatchCallback = onCaptchaMatchCallback;
        return this;
    }

    /**
     * Places a new gap at random and puts the piece back at the left edge. Before the view has a
     * size this is done after its first layout.
     */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            captchaWanted = true;
            return;
        }
        captchaWanted = false;
        pieceSize = Math.max(1, Math.min(width, height) / 4);
        // The gap stays at least one piece away from the start, so a real slide is needed.
        gapX = pieceSize + random.nextInt(Math.max(1, width - 2 * pieceSize));
        gapY = random.nextInt(Math.max(1, height - pieceSize));
        pieceBitmap = cutPiece(width, height);
        swipeValue = 0;
        invalidate();
    }

    // The part of the image, as shown, that lies under the gap.
    private Bitmap cutPiece(int width, int height) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        int size = Math.min(pieceSize, Math.min(width - gapX, height - gapY));
        Bitmap piece = Bitmap.createBitmap(shown, gapX, gapY, size, size);
        shown.recycle();
        return piece;
    }

    public void resetCaptcha() {
        swipeValue = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - pieceSize);
    }

    public void setCurrentSwipeValue(int value) {
        swipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public void matchCaptcha() {
        if (onCaptchaMatchCallback == null || gapX < 0) {
            return;
        }
        if (Math.abs(swipeValue - gapX) <= tolerance) {
            onCaptchaMatchCallback.matchSuccess(this);
        } else {
            onCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new gap.
        if (gapX >= 0) {
            captchaWanted = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image matrix is set by now.
        if (captchaWanted) {
            createCaptcha();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapX < 0) {
            return;
        }
        canvas.drawRect(gapX, gapY, gapX + pieceSize, gapY + pieceSize, gapPaint);
        if (pieceBitmap != null) {
            canvas.drawBitmap(pieceBitmap, swipeValue, gapY, null);
        } else {
            canvas.drawRect(swipeValue, gapY, swipeValue + pieceSize, gapY + pieceSize, pieceFillPaint);
        }
        canvas.drawRect(swipeValue, gapY, swipeValue + pieceSize, gapY + pieceSize, borderPaint);
    }

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
