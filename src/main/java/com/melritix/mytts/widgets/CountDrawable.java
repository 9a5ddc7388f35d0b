/*
 * Draws a red circle in the top-right corner of its bounds, with the count string centred on it in
 * bold white. setCount stores the string and asks for a redraw.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;

/**
 * Cart badge: the count in a red circle at the top end of the cart icon; nothing for 0.
 */
public class CountDrawable extends Drawable {

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextRect = new Rect();
    /**
     * Starts empty, so nothing is drawn until setCount is called. The value must not be null,
     * because draw calls isEmpty on it.
     */
    private String mCount = "";

    public CountDrawable(Context context) {
        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.red_e74545));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white_ffffff));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.count_drawable_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        mCount = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCount.isEmpty() || mCount.equals("0")) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a third of the shorter side: 48x48 bounds give radius 16 and centre
        // (32,16), so the circle touches the top and right edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextRect);
        // CENTER alignment centres the text horizontally; adding half the measured text height to
        // the baseline centres the glyphs vertically on the circle.
        canvas.drawText(mCount, centerX, centerY + mTextRect.height() / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Translucent, because the rest of the bounds stays clear around the badge.
        return PixelFormat.TRANSLUCENT;
    }
}
