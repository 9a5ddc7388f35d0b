/*
 * Draws the source bitmap through a shader into a new ARGB bitmap of the same size, clipped to a
 * rounded rectangle inset by the margin on every side, then recycles the source.
 */
package com.melritix.mytts.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners, inset by a margin.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The clamped shader maps each pixel to its own place, so for a 100x80 image with margin 4
        // the rect (4,4,96,76) shows the picture and the margin stays transparent.
        new Canvas(result).drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
                source.getHeight() - mMargin), mRadius, mRadius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it must change whenever radius or margin changes.
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
