/*
 * Screen contract for the valuation form. Loading and the connection-error stub come from the
 * extended interfaces, and the presenter uses the rest to show the showroom, set phone error
 * states, read the chosen items and whether a phone is required, and close on success.
 */
package com.melritix.mytts.features.valuationcar;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderChoosenItems;
import com.melritix.mytts.models.api.response.GetValuationCarPropListResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface ValuationCarView extends LoadingView, NetworkConnectionErrorView {
    void setCommentErrorState(int stringId);

    void setCommentNormalState();

    void setShowroomAddress(String address, String photoUrl);

    void openShowroomChooser();

    void setPhoneErrorState(int stringId);

    void setPhoneNormalState();

    boolean checkIfPhoneIsRequired();

    ValuationCarHolderChoosenItems getValuationCarChosenItems();

    void showValuationCarPropList(GetValuationCarPropListResponse getValuationCarPropListResponse);

    void closeScreenWithSuccessResult();
}
