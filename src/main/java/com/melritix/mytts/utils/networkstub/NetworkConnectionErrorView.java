/*
 * Contract for a screen that shows and hides a network-error placeholder.
 */
package com.melritix.mytts.utils.networkstub;

public interface NetworkConnectionErrorView {
    void showNetworkErrorStub();
    void hideNetworkErrorStub();
}
