package com.melritix.mytts.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

/**
 * Reads a colour from a theme attribute of the context's theme.
 */
public final class ColorResolverUtil {

    private ColorResolverUtil() {
    }

    /**
     * Works both for an attribute that holds a colour and for one that points to a colour resource.
     */
    public static int resolveColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }
}
