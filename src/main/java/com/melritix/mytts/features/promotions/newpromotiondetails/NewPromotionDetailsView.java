/*
 * Declares the calls through which the promotion details logic drives its screen. Loading and
 * connection-error states come from the two parent interfaces. The rest render the promotion rows,
 * report an unavailable promotion, enable the record buttons for the given cars, and open the
 * follow-up screens: recording, car chooser, disclaimer, unavailable notice and personal offer.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface NewPromotionDetailsView extends LoadingView, NetworkConnectionErrorView {

    void showSuccessCallBackView();

    void setEventToDetailsScreen();

    /**
     * The flags give the promotion's service type, which decides the action buttons; result is
     * the ordered list of rows handed to the delegate adapter.
     */
    void showData(NewPromotionResponse item, boolean typeIsPostWarrantyOrMaintenance,
                  boolean typePostWarranty, boolean typeMaintenance,
                  List<ResultItem> result);

    void showPromotionIsNotAvailable(boolean isMaintenanceServicesPromotion, String brandName, String promotionId);

    void setBtnMaintenanceServicesRecordIsAvailable(List<Car> hasVendorCarList);

    void setBtnPostWarrantyServiceRecordIsAvailable(List<Car> hasVendorCarList);

    void openNewMaintenanceRecordingScreen(Car car, NewPromotionResponse promotionsItem);

    void openCarChooserScreen(NewPromotionResponse promotionsItem, List<Car> maintenanceCars);

    /**
     * Takes a single text, which matches the disclaimer sheet's show(manager, text); that sheet
     * renders the text through HtmlCompat.fromHtml.
     */
    void openDisclaimerScreen(String disclaimerText);

    /**
     * Takes the same brand name and promotion id pair as PromotionNotAvailableFragment.show, where
     * a null brand name selects a description without it.
     */
    void openPromotionNotAvailableScreen(String brandName, String promotionId);

    void openPersonalOfferScreen();

    void showEmptyCarListError();

    void transferPromotionToParent(NewPromotionResponse item);
}
