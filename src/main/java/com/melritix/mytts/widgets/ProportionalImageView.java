/*
 * Sizes an image view so that one side takes the size from the parent's measure spec and the other
 * side is that size times a proportion. Both the driving side and the proportion come from layout
 * attributes.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.melritix.mytts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProportionalImageView extends AppCompatImageView {
    private @MainSide int mMainSide;
    private float mProportion;

    /**
     * Reads no attributes, so the driving side stays WIDTH (0) and the proportion stays 0, which
     * gives a zero-sized second side.
     */
    public ProportionalImageView(Context ctx) {
        super(ctx, null);
    }

    public ProportionalImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // Index 0 selects the driving side and defaults to width. Index 1 is the proportion and
        // defaults to -1, so that a missing value is rejected in onMeasure.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.ProportionalImageView);
        mMainSide = typedArray.getInt(0, MainSide.WIDTH);
        mProportion = typedArray.getFloat(1, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;

        if (mProportion < 0) {
            throw new IllegalArgumentException("The proportion is incorrect");
        }

        if (mMainSide == MainSide.WIDTH) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates toward zero. For example, a width of 300 with a proportion of
            // 0.75 gives 225, and with 0.333 it gives 99.
            height = (int) (width * mProportion);
            setMeasuredDimension(width, height);
        } else if (mMainSide == MainSide.HEIGHT) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * mProportion);
            setMeasuredDimension(width, height);
        }
    }

    @IntDef({MainSide.WIDTH, MainSide.HEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    @interface MainSide {
        int WIDTH = 0;
        int HEIGHT = 1;
    }
}
