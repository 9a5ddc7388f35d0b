/*
 * Forces a frame to a fixed aspect ratio: one side, chosen by the main side attribute, is taken
 * from the parent's measure spec and the other is that size times the proportion. onMeasure runs
 * the normal frame measure, checks the proportion, then measures again with both sides exact.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.melritix.mytts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProportionalFrameLayout extends FrameLayout {
    private int mMainSide;
    private float mProportion;

    public ProportionalFrameLayout(@NonNull Context context) {
        super(context, null);
    }

    public ProportionalFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices: 0 - main side, 1 - proportion
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionalFrameLayout);
        mMainSide = typedArray.getInt(0, MainSide.WIDTH);
        // Defaults to -1 when the attribute is missing, which makes the first measure throw; the
        // one-argument constructor skips this read, leaving 0, which makes the other side zero.
        mProportion = typedArray.getFloat(1, -1f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mProportion < 0) {
            throw new IllegalArgumentException("The proportion is incorrect");
        }
        if (mMainSide == MainSide.WIDTH) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates: width 333 with proportion 0.5 gives height 166.
            int height = (int) (width * mProportion);
            // This view and its children are measured again against the proportional size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (mMainSide == MainSide.HEIGHT) {
            // The size is used whatever the spec mode; for example height 400 with proportion 0.75
            // gives width 300.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) (height * mProportion);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Source-retained, so it only guides lint; a stored value other than 0 or 1 matches neither
     * branch and keeps the first measurement.
     */
    @IntDef({MainSide.WIDTH, MainSide.HEIGHT}) @Retention(RetentionPolicy.SOURCE) @interface MainSide {
        int WIDTH = 0;
        int HEIGHT = 1;
    }
}
