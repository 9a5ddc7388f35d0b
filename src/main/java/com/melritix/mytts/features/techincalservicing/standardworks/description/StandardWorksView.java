/*
 * Declares what a screen describing one standard work must provide. It gets loading and network
 * stub handling from the parent interfaces, error and normal states and a name for the operations
 * field, and separate price setters for the standard, econom and no-details variants. It also
 * covers an empty-work state, an alert dialog, a message by resource id, and saving a selection by
 * position, optionally with the work and its chosen specification.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.description;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface StandardWorksView extends LoadingView, NetworkConnectionErrorView {
    void setStandardOperationsErrorState(int errorMessageId);

    void setStandardOperationsName(String standardOperationsName);

    void onStandardOperationClick(GetWorkSpecificationResponse standardWorks);

    void setStandardOperationsNormalState();

    void showAlertDialog();

    void saveStandardOperations(int position);

    void saveStandardOperations(int position, GetWorkSpecificationResponse standardOperations, WorkSpecificationsResponse workSpecificationsResponse);

    void showCallBackMessage(int resId);

    void setStandardWorkPrice(String total);

    void setEconomWorkPrice(String total);

    void setWorkWithoutDetailsPrice(String total);

    void setEmptyWork();
}
