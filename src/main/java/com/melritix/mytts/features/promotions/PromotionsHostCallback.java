/*
 * Callbacks the promotions fragments use to reach their host activity: toolbar and menu control,
 * moves between promotion steps, and handing chosen cars, loaded promotions and clicks back up.
 * PromotionsHostActivity implements it and forwards most calls to its presenter.
 */
package com.melritix.mytts.features.promotions;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;

import java.util.List;

public interface PromotionsHostCallback {

    void setupToolbar(int title);

    void setupToolbar(CharSequence title);

    void setHandsetVisibility(boolean handsetVisibility);

    void setFilterVisibility(boolean filterVisibility);

    void closeScreen();

    void openNewPromotionDetails(String promotionId);

    void openNewPromotionCarChooser(NewPromotionResponse promotion, List<Car> cars);

    void handleOnCarAndNewPromotionChosen(Car car, NewPromotionResponse promotion);

    /**
     * The host stores the loaded promotion in its presenter.
     */
    void transferNewPromotionToParent(NewPromotionResponse newPromotionResponse);

    void handleOnCarChosen(Car car, NewPromotionResponse promotion);

    void handleOnPersonalOfferClick(String personalOfferType);

    void handleOnDisclaimerClick(String promotionDisclaimer);

    void handlePromotionNotAvailableClick(String brands, String name);

    void handleOnAddCarClick(String promotionId);

    void setEventToDetailsScreen();
}
