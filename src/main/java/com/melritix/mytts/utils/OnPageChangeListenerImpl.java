package com.melritix.mytts.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener with empty methods, so that users override only the ones they need.
 */
public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
