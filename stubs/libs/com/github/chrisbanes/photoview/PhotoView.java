package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView that fits its picture, zooms it
 * by pinch (up to 4x) or double tap, and pans it while zoomed. Own code, written from the app's use of it.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /** Zoom over the fitted size, and the picture centre's offset from the view centre. */
    private float mScale = 1f;
    private float mDx;
    private float mDy;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mDx -= distanceX;
                mDy -= distanceY;
                fit();
                return true;
            }
        });
    }

    /** Zooms to the scale (1 to 4) keeping the point (fx, fy) of the view where it is. */
    private void zoom(float scale, float fx, float fy) {
        float next = Math.max(1f, Math.min(MAX_SCALE, scale));
        float ratio = next / mScale;
        mDx = fx - getWidth() / 2f - (fx - getWidth() / 2f - mDx) * ratio;
        mDy = fy - getHeight() / 2f - (fy - getHeight() / 2f - mDy) * ratio;
        mScale = next;
        fit();
    }

    /** Sets the image matrix: the picture fitted in the view, zoomed, moved by the offset (kept on the picture). */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight()) * mScale;
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float maxDx = Math.max(0f, (width - getWidth()) / 2f);
        float maxDy = Math.max(0f, (height - getHeight()) / 2f);
        mDx = Math.max(-maxDx, Math.min(maxDx, mDx));
        mDy = Math.max(-maxDy, Math.min(maxDy, mDy));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - width) / 2f + mDx, (getHeight() - height) / 2f + mDy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, a drag pans the picture instead of turning the gallery's page.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        return true;
    }
}
