/*
 * Builds one dot view per adapter page, spaced by half a dot on each side. A page-change listener
 * it owns keeps the selected state on the dot of the current page.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;

/**
 * Row of dots, one per page of a ViewPager; the dot of the current page is highlighted.
 */
public class CircleIndicator extends LinearLayout {

    private final ViewPager.OnPageChangeListener mListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds the dots for the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.circle_indicator_size);
        // The count is read once here, so when the adapter's page count changes, setViewPager has
        // to be called again to rebuild the dots.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.circle_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side puts one full dot width between neighbours; size 8 gives
            // margins of 4 and a gap of 8px.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
        // Removing first means that calling setViewPager again, even with the same pager, leaves
        // one listener rather than two.
        viewPager.removeOnPageChangeListener(mListener);
        viewPager.addOnPageChangeListener(mListener);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the range of dots leaves none selected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
