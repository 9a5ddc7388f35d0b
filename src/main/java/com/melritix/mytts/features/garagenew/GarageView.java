/*
 * Declares what the garage main screen must do for the code that drives it. Setters push cars,
 * records, promotions, stories, offers and bonuses into the screen, open* methods navigate
 * elsewhere, and show/hide methods toggle sections and dialogs. Two queries, isUserSignedIn and
 * getCurrentAutoPosition, hand state back. The cars-for-sale methods use the same list and id
 * types that CarsForSalePagerAdapter takes in its constructor and update methods.
 */
package com.melritix.mytts.features.garagenew;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.features.garagenew.dialogfragments.GaragePollDialogFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.models.garage.MainScreenOffer;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.PushCode;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.models.garage.UsedCarForSale;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * Extending the loading, runtime-permission, network-error and poll-dialog listener interfaces
 * means any implementation must also meet those contracts, and the poll dialog can report back to
 * this screen directly.
 */
public interface GarageView extends LoadingView, RuntimePermissionsView, NetworkConnectionErrorView, GaragePollDialogFragment.ViewPollDialogListener {

    void saveBonusLevel(int bonusLevel);

    /**
     * Takes the whole car list and the whole story list together with the selected position, not a
     * single story.
     */
    void onStoryClick(List<Car> carList, List<GarageStory> garageStories, int selectedPosition);

    void showMessage(int stringResId);

    void showRecordingResultsMessage(int stringResId);

    void openAppraisalAutoScreen(List<Car> carList, int selectedPosition);

    void setToolbarNotificationsCount(String count);

    void setCarsAndRecords(List<Car> list, List<ServiceRecordingInfoGarage> serviceRecordingInfoList);

    void changePromotionPageSelected(int position);

    void changeUserCarPageSelected(int position);

    void openMaintenanceRecordScreen(List<Car> carList, int currentCarPosition);

    void openBodyRepairScreen(String carId);

    void openServicesScreen();

    void openNotificationScreen();

    void openBonusUserInfoScreen();

    /**
     * Passing a showcase type opens the showcase chooser of that type, while the overload with no
     * arguments opens the showcase at its start.
     */
    void openTireShowcaseScreen(String showcaseType);

    void openTireShowcaseScreen();

    void openTireBuShowcaseScreen();

    void openCartScreen();

    void openNewCarShowcaseScreen();

    void openCarShowcaseScreen();

    void openPromotionsScreen();

    void openPromotionScreen(String id);

    void hideCarsForSale();

    void setAppraisalPrices(List<String> prices);

    /**
     * The isPollAvailable flag is passed through to the screen together with the promotion list.
     */
    void setPromotions(List<PromotionMainPage> promotions, boolean isPollAvailable);

    void openSignUpBonusProgram();

    void hideSignedUserInfo();

    void hideSpecialOffers();

    void setBonuses(String bonuses);

    void openCarHistoryScreen();

    /**
     * Overload of openCarShowcaseScreen that names a showcase type, alongside the no-argument form
     * above.
     */
    void openCarShowcaseScreen(String showcaseType);

    void openNewCarDescriptionScreen(Long carId);

    void openUsedCarDescriptionScreen(Long carId);

    void setName(String name);

    void showSpecialOffers(List<MainScreenOffer> mainScreenOffers, List<Long> favoriteCars);

    void showStories(List<GarageStory> garageStories);

    void setCarsForSale(List<MainScreenOffer> mainScreenOffers);

    void setServiceButtons(List<ServiceButton> serviceButtons, List<Car> mCarList);

    boolean isUserSignedIn();

    void openChatScreen();

    void openLoginScreen();

    void openFeedbackScreen(List<Poll> polls);

    void showAppraiseFeedbackDialog(String vin, Price feedback);

    void openAddCarScreen();

    void hideServiceContainer();

    void openBodyRepairWatsAppDialogFragment();

    /**
     * Carries the new-car, used-car and favourites lists with the same types, in the same order,
     * as the CarsForSalePagerAdapter constructor takes them.
     */
    void showCarsForeSale(List<NewCarForSale> newCarsForSale, List<UsedCarForSale> usedCarsForSale, List<ShowcaseFavoriteCars> favoriteCarsList);

    void setCarPage(int page);

    /**
     * Passes only the car id and its row position, while CarsForSalePagerAdapter.setLike also
     * needs the tab page, which this signature does not carry.
     */
    void setCarForSaleLike(Long id, int position);

    void setCarForSaleDislike(Long id, int position);

    /**
     * Takes only favourite car ids, the same argument
     * CarsForSalePagerAdapter.changeCarsForSaleData passes to every tab it finds.
     */
    void updateFavoriteCarsData(List<Long> favoriteCars);

    void showCarInfoDialog(Car car, boolean isStaff);

    void setOfferLike(Long id, int position);

    void setOfferDislike(Long id, int position);

    void openBillsScreen();

    void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto bookingRecord);

    /**
     * Returns state to the caller instead of receiving it, like isUserSignedIn.
     */
    int getCurrentAutoPosition();

    void openNameInputScreen();

    void showBindingToServiceDialog();

    void showAddCarDialog();

    void showBonusPaymentPushCode(PushCode pushCode);
}
