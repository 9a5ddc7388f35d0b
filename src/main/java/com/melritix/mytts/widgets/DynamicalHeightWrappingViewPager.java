/*
 * Measures the page passed to measureCurrentView with unbounded height, then fixes the pager's own
 * height to that height plus its vertical padding. Until a page is passed, ViewPager measures as
 * usual.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its current page; the adapter names that page on each page change.
 */
public class DynamicalHeightWrappingViewPager extends ViewPager {

    private View mCurrentView;

    public DynamicalHeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView != null) {
            // A page 300px tall with padding of 8 at the top and bottom makes the pager exactly
            // 316px.
            mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mCurrentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
