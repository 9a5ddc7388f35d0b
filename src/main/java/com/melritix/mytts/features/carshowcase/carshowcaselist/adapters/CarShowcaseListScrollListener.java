/*
 * Watches the car list's scrolling to show or hide the screen's options and to ask for the next
 * page once the last item is visible. Paging is armed by a user drag and disarmed after each
 * request, so one drag asks for at most one page.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist.adapters;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarShowcaseListScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private ScrollCallback mScrollCallback;
    private boolean isScrolling = false;
    private boolean mIsNewListEqualsCurrent = false;
    private int mPage;

    /**
     * page is unboxed here, so null throws; the first request asks for page + 1.
     */
    public CarShowcaseListScrollListener(ScrollCallback scrollCallback, LinearLayoutManager layoutManager, Integer page) {
        mScrollCallback = scrollCallback;
        mLayoutManager = layoutManager;
        mPage = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // This constant has the same value, 1, as RecyclerView's dragging state, so only a finger
        // drag arms paging, not settling or code-driven scrolls.
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScrolling = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        if (isScrolling) {
            // dy must exceed e, about 2.72 pixels, in size: dy of -3 calls onScrollingDown, 3
            // calls onScrollingUp, and 1 or 2 call neither.
            if (dy < -Math.E) {
                mScrollCallback.onScrollingDown();
            }
            if (dy > Math.E) {
                mScrollCallback.onScrollingUp();
            }
            // The last item is visible when the first visible position plus the visible count
            // equals the total, e.g. 15 + 5 = 20; the >= 0 check rules out NO_POSITION.
            if (!mIsNewListEqualsCurrent && visibleItemCount + firstVisibleItemPosition == totalItemCount && firstVisibleItemPosition >= 0) {
                isScrolling = false;
                mPage++;
                mScrollCallback.onScrollEnd(mPage);
            }
        }
    }

    public void isNewListEqualsCurrent(boolean currentEquals) {
        mIsNewListEqualsCurrent = currentEquals;
    }

    /**
     * Restarts at page 1, so the next end of list asks for page 2.
     */
    public void sortChanged() {
        mIsNewListEqualsCurrent = false;
        mPage = 1;
    }

    public interface ScrollCallback {
        void onScrollEnd(int page);
        void onScrollingDown();
        void onScrollingUp();
    }
}
