/*
 * Forwards the error text to the view and turns the return-button click into a request to open the
 * showcase screen.
 */
package com.melritix.mytts.features.bookcar.failedoperation;

public class FailedOperationPresenter {

    private FailedOperationView mView;

    public FailedOperationPresenter(FailedOperationView view) {
        mView = view;
    }

    public void saveAndSetError(String error) {
        mView.setError(error);
    }

    public void handleOnCarShowcase() {
        mView.openCarShowcaseScreen();
    }

}
