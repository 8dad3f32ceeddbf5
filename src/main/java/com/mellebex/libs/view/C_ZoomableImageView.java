package com.mellebex.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view, times the default scale; two fingers zoom it
 * and one finger pans it.
 */
public class C_ZoomableImageView extends View {
    private Bitmap bitmap;
    private float defaultScale = 1f;
    private float zoom = 1f;
    private float panX, panY, lastX, lastY;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public C_ZoomableImageView(Context context) {
        this(context, null);
    }

    public C_ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), 4f));
                invalidate();
                return true;
            }
        });
    }

    public void setDefaultScale(float scale) {
        defaultScale = scale;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        zoom = 1f;
        panX = panY = 0;
        invalidate();
    }

    public void resetBitmap() {
        bitmap = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            panX += event.getX() - lastX;
            panY += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float s = fit * defaultScale * zoom;
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f + panX, (getHeight() - bitmap.getHeight() * s) / 2f + panY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
