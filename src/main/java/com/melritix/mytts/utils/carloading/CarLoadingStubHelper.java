/*
 * Shows and hides a car loading placeholder found by the llCarLoading id under a given view. The
 * constructor throws when that placeholder is missing, so both later calls have a view to act on.
 */
package com.melritix.mytts.utils.carloading;

import android.view.View;

import com.melritix.mytts.R;

public class CarLoadingStubHelper {

    private View mCarLoadingStubView;

    public CarLoadingStubHelper(View view) {
        mCarLoadingStubView = view.findViewById(R.id.llCarLoading);
        if (mCarLoadingStubView == null)
            throw new IllegalArgumentException("Should to include car loading stub to main view");
    }

    public void showCarLoadingStub() {
        mCarLoadingStubView.setVisibility(View.VISIBLE);
    }

    public void hideCarLoadingStub() {
        mCarLoadingStubView.setVisibility(View.GONE);
    }
}
