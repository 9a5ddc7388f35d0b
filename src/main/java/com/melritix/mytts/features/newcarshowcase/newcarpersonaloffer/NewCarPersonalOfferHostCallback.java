/*
 * Events the hosted screens report to the activity, which forwards choices and the send to the
 * presenter and sets toolbar titles itself.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer;

import com.melritix.mytts.models.NewShowroom;

public interface NewCarPersonalOfferHostCallback {
    void handleOnServiceCenterChooserClick();
    void handleOnCityChosen(String cityName);
    void handleOnDivisionChosen(NewShowroom newShowroom);

    void setupToolbar(int title);
    void setupToolbar(CharSequence title);

    void onPersonalOfferSend();
}
