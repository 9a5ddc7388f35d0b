/*
 * Looks up a search-empty placeholder and its text view inside a parent layout, then lets callers
 * set the message and toggle the placeholder's visibility.
 */
package com.melritix.mytts.utils.emptystub;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.melritix.mytts.R;

public class SearchEmptyStubHelper {
    private View mSearchEmptyStub;
    private TextView mEmptyStubText;

    public SearchEmptyStubHelper(View parentView) {
        mSearchEmptyStub = parentView.findViewById(R.id.llSearchEmptyStub);
        mEmptyStubText = parentView.findViewById(R.id.tvEmptyStub);
        // Only the container is checked here, yet the setEmptyStubText methods also need
        // tvEmptyStub under the parent.
        if(mSearchEmptyStub == null) {
            throw new IllegalArgumentException("Should to include connection search stub to main view");
        }
    }

    public void setEmptyStubText(String text) {
        mEmptyStubText.setText(text);
    }

    public void setEmptyStubText(@StringRes int stringId) {
        mEmptyStubText.setText(stringId);
    }

    public void showEmptyStub() {
        mSearchEmptyStub.setVisibility(View.VISIBLE);
    }

    public void hideEmptyStub() {
        // GONE, unlike INVISIBLE, also removes the placeholder's layout space.
        mSearchEmptyStub.setVisibility(View.GONE);
    }
}
