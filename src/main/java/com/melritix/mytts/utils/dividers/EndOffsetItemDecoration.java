/*
 * Adds a gap after the last adapter item of a LinearLayoutManager list and paints the drawable at
 * the padded end of the list. getItemOffsets records the orientation that onDraw then uses to
 * choose between the right edge and the bottom edge.
 */
package com.melritix.mytts.utils.dividers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Twin of StartOffsetItemDecoration: a gap after the last item of a linear list, filled with the
 * drawable at the list's padded end.
 */
public class EndOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mOffsetDrawable;
    /**
     * Starts at 0, which equals HORIZONTAL, until offsets are first computed for the last item.
     */
    private int mOrientation;

    public EndOffsetItemDecoration(Drawable offsetsDrawable) {
        mOffsetDrawable = offsetsDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the last item gets the gap. The layout manager must be a LinearLayoutManager, or
        // the cast below throws.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            mOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                outRect.right = mOffsetDrawable.getIntrinsicWidth();
            } else {
                outRect.bottom = mOffsetDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            int right = parent.getWidth() - parent.getPaddingRight();
            // Pins the drawable to the padded right edge, as wide as its intrinsic width and as
            // tall as the padded height; a width of 400 with right padding 16 gives right 384.
            mOffsetDrawable.setBounds(right - mOffsetDrawable.getIntrinsicWidth(), parent.getPaddingTop(),
                    right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            mOffsetDrawable.setBounds(parent.getPaddingLeft(), bottom - mOffsetDrawable.getIntrinsicHeight(),
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        }
        mOffsetDrawable.draw(c);
    }
}
