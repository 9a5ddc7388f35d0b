/*
 * Declares the screen operations the cart presenter drives: showing and hiding cart sections,
 * price fields and buttons, filling the car spinner and opening the related screens. Prices and
 * item counts arrive already formatted as strings, and loading behaviour comes from LoadingView.
 */
package com.melritix.mytts.features.techincalservicing.cart;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.HashMap;
import java.util.List;

public interface TechnicalServicingCartView extends LoadingView {

    /**
     * Fills the spinner with no position given; the presenter uses it after resetting the chosen
     * car to index 0.
     */
    void showCarsSpinner(List<Car> carList);

    /**
     * Fills the spinner and selects the car at the given index.
     */
    void showCarsSpinner(List<Car> carList, int chosenCarPosition);

    void clearMaintenanceRecordingInfo();

    void openStandardWorksScreen(Car car);

    void openStandardWorksScreen(Car car, String standardOperations);

    /**
     * Receives the current selections so the works screen can show them; either map may be null.
     */
    void openStandardWorksScreen(Car car, HashMap<String, WorkSpecificationsResponse> mStandardWorkList, HashMap<String, String> standardWorkWithoutPriceList
            , String otherStandardOperations);

    void showStandardOperationsInfo(String otherStandardOperations);

    void showStandardOperationsInfo();

    void openMaintenanceRecordingScreen(Car car);

    /**
     * The variant with promotionType is used for post-warranty promotions.
     */
    void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car myCar);

    void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car myCar, String promotionType);

    void showServiceCentersChooser();

    void hideServiceCentersChooser();

    void hideMaintenanceRecording();

    void showMaintenanceRecording();

    void showMaintenanceRecordingInfo(Maintenance maintenanceNumber);

    void showChosenServiceCenter(ContactsItem contactsItem);

    /**
     * The presenter passes the combined unpriced text as standardOperationsAndAdd and the
     * pretty-printed JSON of priced works in the otherStandardOperations slot, with a new empty
     * variants response.
     */
    void openTechnicalServicingTimeMasterScreen(Maintenance maintenance, MaintenanceType maintenanceType,
                                                String standardOperationsAndAdd, String otherStandardOperations, GetTechnicalServicingTimeVariantsResponse variantsResponse,
                                                HashMap<String, WorkSpecificationsResponse> standardWorks, ContactsItem chosenContactsItem);

    /**
     * Same as the variant above but without a chosen service centre.
     */
    void openTechnicalServicingTimeMasterScreen(Maintenance maintenance, MaintenanceType maintenanceType,
                                                String standardOperationsAndAdd, String otherStandardOperations, GetTechnicalServicingTimeVariantsResponse variantsResponse,
                                                HashMap<String, WorkSpecificationsResponse> standardWorks);

    void showNextButton();

    void hideNextButton();

    /**
     * Called both when selections are cleared and when a works save leaves nothing picked.
     */
    void clearStandardRecordingInfo();

    void setMaintenancePrice(String price);

    void hideMaintenancePrice();

    void hideStandardWorksPrice();

    void hideTotalPrice();

    void setTotalPrice(String totalPrice);

    void setStandardWorksPrice(String standardWorksPrice);

    void hideResultLayout();

    void buildStandardWorkJSon();

    void buildStandardWorkWithoutPrice();

    /**
     * amount is the number of chosen items, free text counting as one.
     */
    void setStandardWorksAndAmount(String amount);

    void showTireFittingButton();

    void hideTireFittingButton();

    void onTireFittingClick(Car car);

    void openStandardOperationsScreen(String chosenStandardOperations, String standardWorksName, int selectedItemPosition);

    void showResultLayout();

    /**
     * Toggles the marker shown when some chosen item has no price.
     */
    void showWithoutPrice();

    void hideWithoutPrice();

    void openOtherStandardOperationsScreen(String otherStandardOperations);
}
