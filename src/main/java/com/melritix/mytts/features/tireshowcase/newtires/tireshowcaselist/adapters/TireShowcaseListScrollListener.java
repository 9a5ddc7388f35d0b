/*
 * Watches a grid's scrolling, reports the direction of each drag, and asks for the next page once
 * the last item is on screen. A load fires only during a user drag and at most once per drag,
 * because the flag set when a drag starts is cleared when a page is requested. The owner stops
 * paging with isNewListEqualsCurrent(true) and restarts from page 1 with sortChanged.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that delivers callbacks when end of list has been reached and we need to load new data
 **/

public class TireShowcaseListScrollListener extends RecyclerView.OnScrollListener {

    private ScrollCallback mScrollCallback;
    private boolean isScrolling = false;
    private final GridLayoutManager mLayoutManager;
    private int mPage;
    private boolean mIsNewListEqualsCurrent = false;

    public TireShowcaseListScrollListener(ScrollCallback scrollCallback, GridLayoutManager layoutManager, Integer page) {
        mScrollCallback = scrollCallback;
        mLayoutManager = layoutManager;
        // Unboxed here, so a null page throws.
        mPage = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int currentListChildCount = mLayoutManager.getChildCount();
        int countAllListItems = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        if (isScrolling) {
            // Math.E is about 2.718, so with an int dy only moves of 3 pixels or more count.
            if (dy < -Math.E) {
                mScrollCallback.onScrollingDown();
            }

            if (dy > Math.E) {
                mScrollCallback.onScrollingUp();
            }

            // End check example: 6 children shown from first position 14 of 20 items gives 6 + 14
            // == 20. firstVisible >= 0 skips the -1 the manager returns when nothing is laid out.
            // The page grows before the callback, so page 1 asks for page 2.
            if (!mIsNewListEqualsCurrent && (currentListChildCount + firstVisibleItemPosition == countAllListItems) && (firstVisibleItemPosition >= 0)) {
                isScrolling = false;
                mPage++;
                mScrollCallback.onScrollEnd(mPage);
            }
        }
    }

    public void isNewListEqualsCurrent(boolean currentList) {
        mIsNewListEqualsCurrent = currentList;
    }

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
