/*
 * Shows or hides a stub view looked up by id inside a given main view; the constructor fails early
 * with IllegalArgumentException when that view is absent, so both methods can use it without null
 * checks.
 */
package com.melritix.mytts.utils.ttsloader;

import android.view.View;

import com.melritix.mytts.R;

public class TtsLoaderStubHelper {

    private View mTtsLoaderStubView;

    public TtsLoaderStubHelper(View mainView) {
        mTtsLoaderStubView = mainView.findViewById(R.id.llTtsLoader);
        if (mTtsLoaderStubView == null) {
            throw new IllegalArgumentException("Should to include tts loader stub to main view");
        }
    }

    public void showTtsLoaderStub() {
        mTtsLoaderStubView.setVisibility(View.VISIBLE);
    }

    public void hideTtsLoaderStub() {
        mTtsLoaderStubView.setVisibility(View.GONE);
    }
}
