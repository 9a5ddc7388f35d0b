/*
 * Lets a screen show or hide its car loading placeholder.
 */
package com.melritix.mytts.utils.carloading;

public interface CarLoadingView {

    void showCarLoadingStub();
    void hideCarLoadingStub();
}
