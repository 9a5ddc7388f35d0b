/*
 * Finds a network-error placeholder and its repeat button in a parent layout, forwards repeat taps
 * to a listener, and shows or hides the placeholder.
 */
package com.melritix.mytts.utils.networkstub;

import android.view.View;
import android.widget.Button;

import com.melritix.mytts.R;

public class NetworkConnectionStubHelper {
    private View mNetworkConnectionStub;
    private Button mRepeatButton;

    public NetworkConnectionStubHelper(View parentView, NetworkConnectionErrorClickListener listener) {
        mRepeatButton = parentView.findViewById(R.id.btnRepeat);
        mNetworkConnectionStub = parentView.findViewById(R.id.llNetworkConnectionStub);
        // Both views must be present under the parent, or construction fails with
        // IllegalArgumentException.
        if(mRepeatButton == null || mNetworkConnectionStub == null) {
            throw new IllegalArgumentException("Should to include connection error stub to main view");
        }
        mRepeatButton.setOnClickListener(v -> listener.onRepeatClicked());
    }

    /**
     * Replaces the handler set in the constructor. The listener is captured and called on each
     * tap, so it must be non-null.
     */
    public void setRepeatButtonListener(NetworkConnectionErrorClickListener listener) {
        mRepeatButton.setOnClickListener(v -> listener.onRepeatClicked());
    }

    public void showErrorStub() {
        mNetworkConnectionStub.setVisibility(View.VISIBLE);
    }

    public void hideErrorStub() {
        mNetworkConnectionStub.setVisibility(View.GONE);
    }
}
