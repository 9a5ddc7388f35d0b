/*
 * Watches a linear list, asks for the next page when its last item comes into view during a drag,
 * and reports scroll direction so the options bar can show or hide. A page request is sent at most
 * once per drag gesture. Paging stays off while the flag set through isNewListEqualsCurrent is
 * true, until sortChanged clears it and resets the page to 1.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarShowcaseListScrollListener extends RecyclerView.OnScrollListener {
    private boolean isScrolling = false;
    private final LinearLayoutManager mLayoutManager;

    private boolean mIsNewListEqualsCurrent = false;
    private ScrollCallback mScrollCallback;
    private int mPage;

    public CarShowcaseListScrollListener(ScrollCallback callback, @NonNull LinearLayoutManager layoutManager, @Nullable Integer page) {
        mScrollCallback = callback;
        mLayoutManager = layoutManager;
        mPage = page;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final int visibleItems = mLayoutManager.getChildCount();
        final int totalItems = mLayoutManager.getItemCount();
        final int firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

        if (isScrolling) {
            // Math.E works as a jitter threshold: dy is an int, so only moves of 3 pixels or more
            // count as a direction.
            if (dy < -Math.E) {
                mScrollCallback.onScrollingDown();
            }
            if (dy > Math.E) {
                mScrollCallback.onScrollingUp();
            }
            if (!mIsNewListEqualsCurrent) {
                // The last item is in view when visible plus first index equals the total: for
                // example 10 items, first visible 7 and 3 visible give 10, so page 1 becomes 2.
                if (visibleItems + firstVisibleItems == totalItems && firstVisibleItems >= 0) {
                    isScrolling = false;
                    mPage++;
                    mScrollCallback.onScrollEnd(mPage);
                }
            }
        }
    }

    public void isNewListEqualsCurrent(boolean isNewListEqualsCurrent) {
        mIsNewListEqualsCurrent = isNewListEqualsCurrent;
    }

    public void sortChanged() {
        mIsNewListEqualsCurrent = false;
        mPage = 1;
    }

    public interface ScrollCallback {
        void onScrollEnd(int newPage);

        void onScrollingDown();

        void onScrollingUp();
    }
}
