/*
 * Mediates the operations screen: it loads the initial text into the view and, on confirm, clears
 * the error state before returning the text.
 */
package com.melritix.mytts.features.techincalservicing.standardoperations;

public class StandardOperationsPresenter {

    private final StandardOperationsView mView;

    public StandardOperationsPresenter(StandardOperationsView view) {
        mView = view;
    }

    public void onConfirmClick(String standardOperations) {
        mView.setStandardOperationsNormalState();
        mView.saveStandardOperations(standardOperations);
    }

    public void saveScreenData(String standardOperations) {
        // Null or empty input leaves the field as laid out.
        if (standardOperations != null
                && !standardOperations.equals("")) {
            mView.setStandardOperations(standardOperations);
        }
    }
}
