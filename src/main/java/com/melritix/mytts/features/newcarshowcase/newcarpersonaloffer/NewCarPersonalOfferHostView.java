/*
 * Screen changes the presenter asks for; the activity carries each out as a fragment replacement,
 * and closeScreenWithSuccessResult ends the flow with a success result.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer;

import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.List;

public interface NewCarPersonalOfferHostView {
    void openPersonalOfferScreen(List<NewShowroomListInside> newShowroomList, Integer autoId);
    void openPersonalOfferScreen(NewShowroom newShowroom, String cityName, Integer autoId);

    void openCityChooserScreen(List<NewShowroomListInside> newShowroomList);
    void openDivisionChooserScreen(List<NewShowroomListInside> newShowroomList);

    void closeScreenWithSuccessResult();
}
