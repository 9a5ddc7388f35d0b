/*
 * Screen contract that the promotions presenter drives, combining loading, connection-error and
 * runtime-permission views with navigation to the list, details, car chooser, brand chooser,
 * personal offer, maintenance record and feedback screens. The presenter calls
 * openPromotionsListScreen after both lists load and updatePromotionsListScreen after a brand
 * selection, passing the promotion types each time.
 */
package com.melritix.mytts.features.promotions;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface PromotionsHostView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void closeScreen();

    void closeWithSuccessTechnicalRecording();

    void setScreenHeader(int title, int icon);

    /**
     * The presenter passes true while a non-empty brand selection filters the list.
     */
    void setActiveFilter(boolean activeFilter);

    void openPromotionCarChooserScreen(NewPromotionResponse promotion, List<Car> userCarList);

    void openMaintenanceRecordScreen(Car car, String promotionName, boolean fromPersonalOfferScreen, NewPromotionResponse promotion);

    /**
     * The first argument is the promotion id.
     */
    void openNewPromotionDetailsScreen(String promotion, List<Car> carList);

    void showSuccessCallBackView();

    void showBindingToServiceDialog();

    void updatePromotionsListScreen(List<NewPromotionShortItem> list, List<PromotionsType> promotionsTypes);

    void openPersonalOfferScreen(List<ContactsItem> contactsItems,
                                 String typeName,
                                 List<Long> carBrandIdList,
                                 List<String> carBrandNameList,
                                 String promotionType,
                                 String promotionName);

    void openAddCarScreen(String acionId);

    void callNumber(String preparedPhoneString);

    void openBrandChooserScreen(List<ShowcaseCarBrand> selectedBrands);

    void redirectOnServiceCenters();

    void openPromotionsListScreen(List<NewPromotionShortItem> newPromotionsList, List<PromotionsType> promotionsTypes);

    void closeCurrentStep();

    /**
     * The presenter passes true when the saved promotion's type is the maintenance or
     * post-warranty one.
     */
    void openPromotionFeedbackScreen(boolean forService);
}
