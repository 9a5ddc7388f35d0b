/*
 * Callbacks the presenter uses to drive the personal offer screen, plus the loading indicator
 * inherited from LoadingView.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.personaloffer;

import com.melritix.mytts.base.view.LoadingView;

public interface PersonalOfferView extends LoadingView {
    void onServiceCenterChooserClick();

    void setServiceCenterAddress(String savedAddress);

    void onPersonalOfferSend();

    void setPhoneErrorState(int messageResId);

    void setPhoneNormalState();

    boolean checkIfPhoneIsRequired();
}
