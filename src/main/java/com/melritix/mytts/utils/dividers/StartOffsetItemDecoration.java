/*
 * Adds empty space before the first item of a linear RecyclerView, sized either by a fixed pixel
 * count or by a drawable, and can paint that drawable into the gap. getItemOffsets records the
 * layout orientation in mOrientation, and onDraw reads it to choose where to paint. Drawing
 * therefore follows the orientation seen by the most recent offset pass.
 */
package com.melritix.mytts.utils.dividers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StartOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private int mOffsetPx;
    private Drawable mOffsetDrawable;
    /**
     * Stays 0 until getItemOffsets runs, and 0 equals LinearLayoutManager.HORIZONTAL.
     */
    private int mOrientation;

    public StartOffsetItemDecoration(int size) {
        mOffsetPx = size;
    }

    public StartOffsetItemDecoration(Drawable offsetsDrawable) {
        mOffsetDrawable = offsetsDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 is the first item, and NO_POSITION (-1) also passes this test. The layout
        // manager must be a LinearLayoutManager, or the cast throws.
        if(parent.getChildAdapterPosition(view) <= 0) {
            LinearLayoutManager llManager = (LinearLayoutManager) parent.getLayoutManager();
            mOrientation = llManager.getOrientation();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // A positive pixel size wins over the drawable. For example, size 16 in a
                // horizontal list insets the first item's left edge by 16 px. A size of 0 or less
                // falls back to the drawable, if one was given.
                if (mOffsetPx > 0) {
                    outRect.left = mOffsetPx;
                } else if (mOffsetDrawable != null) {
                    outRect.left = mOffsetDrawable.getIntrinsicWidth();
                }
            } else if (mOrientation == LinearLayoutManager.VERTICAL) {
                if (mOffsetPx > 0) {
                    outRect.top = mOffsetPx;
                } else if (mOffsetDrawable != null) {
                    outRect.top = mOffsetDrawable.getIntrinsicHeight();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if(mOffsetDrawable == null) {
            return;
        }

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            drawOffsetHorizontal(c, parent);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawOffsetVertical(c, parent);
        }
    }

    private void drawOffsetHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int left = parent.getPaddingLeft();
        final int right = left + mOffsetDrawable.getIntrinsicWidth();

        mOffsetDrawable.setBounds(left, top, right, bottom);
        mOffsetDrawable.draw(c);
    }

    private void drawOffsetVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int top = parent.getPaddingTop();
        final int bottom = top + mOffsetDrawable.getIntrinsicHeight();

        mOffsetDrawable.setBounds(left, top, right, bottom);
        mOffsetDrawable.draw(c);
    }
}
