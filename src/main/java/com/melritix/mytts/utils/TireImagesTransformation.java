package com.melritix.mytts.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales an image to fill its ImageView's width while keeping the
 * aspect ratio.
 */
public class TireImagesTransformation {
    public static Transformation getTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Reads the width when Picasso runs the transform. If the view is not laid out
                // yet, the width is 0 and the source is returned unscaled.
                int targetWidth = imageView.getWidth();
                if (targetWidth <= 0) {
                    return source;
                }

                // For example, a 400x200 source in a 300 px wide view gives a ratio of 0.5, so the
                // result is 300x150.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso requires the source to be recycled when a new bitmap is returned, but
                // never when the same one comes back.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso caches by this key. It includes the width, so results for views of
                // different widths get separate cache entries.
                return "transformation desiredWidth " + imageView.getWidth();
            }
        };
    }
}
