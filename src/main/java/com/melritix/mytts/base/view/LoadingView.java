/*
 * View contract with paired calls to show and hide a loading indicator.
 */
package com.melritix.mytts.base.view;

public interface LoadingView {

    void showLoadingIndicator();

    void hideLoadingIndicator();
}
