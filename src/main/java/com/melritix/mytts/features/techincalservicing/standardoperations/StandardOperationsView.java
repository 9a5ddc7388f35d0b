/*
 * Callbacks shared by StandardOperationsPresenter and its activity; errorMessage in
 * setStandardOperationsErrorState is a string resource id.
 */
package com.melritix.mytts.features.techincalservicing.standardoperations;

public interface StandardOperationsView {

    void setStandardOperationsErrorState(int errorMessage);

    void setStandardOperationsNormalState();

    void saveStandardOperations(String standardOperations);

    void setStandardOperations(String standardOperations);

}
