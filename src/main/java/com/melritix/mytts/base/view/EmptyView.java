/*
 * View contract with a paired pair of calls to show and hide an empty-state stub.
 */
package com.melritix.mytts.base.view;

public interface EmptyView {

    void showEmptyStub();

    void hideEmptyStub();
}
