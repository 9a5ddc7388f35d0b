/*
 * Calls the presenter makes on the failure screen: show text, leave.
 */
package com.melritix.mytts.features.bookcar.failedoperation;

public interface FailedOperationView {


    void setError(String error);

    void openCarShowcaseScreen();
}
