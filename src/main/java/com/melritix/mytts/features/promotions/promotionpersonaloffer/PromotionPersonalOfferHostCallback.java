/*
 * Selection and toolbar events reported by hosted screens; PromotionPersonalOfferHostActivity
 * implements them, forwarding each choice to its presenter and applying toolbar titles to its
 * action bar.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

public interface PromotionPersonalOfferHostCallback {

    void handleOnBrandChooserClick();

    void handleOnServiceCenterChooserClick();

    void handleOnServiceCenterChooserClick(String ukrChosenBrand);

    void handleOnCityChosen(String city, String ukrChosenBrand);

    void handleOnDivisionChosen(ContactsItem promotionContact);

    void handleOnBrandChosen(String chosenBrand);

    void onPersonalOfferSend();

    void setupToolbar(final int title);

    void setupToolbar(final CharSequence title);
}
