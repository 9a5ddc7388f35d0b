/*
 * Callback run when the repeat button on a network-error placeholder is tapped.
 */
package com.melritix.mytts.utils.networkstub;

public interface NetworkConnectionErrorClickListener {
    public void onRepeatClicked();
}
