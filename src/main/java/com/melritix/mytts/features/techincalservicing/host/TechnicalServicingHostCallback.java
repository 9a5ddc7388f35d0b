/*
 * Declares the calls that hosted step screens make back into their host: user choices in the
 * servicing and tire-fitting steps, toolbar title and icon changes, back navigation, and direct
 * requests to open a few screens. TechnicalServicingHostActivity implements it by forwarding the
 * choice methods to its presenter. It turns the open and toolbar methods into fragment
 * transactions and action bar updates.
 */
package com.melritix.mytts.features.techincalservicing.host;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.HashMap;
import java.util.List;

public interface TechnicalServicingHostCallback {
    void onTireFittingClick(Car carInfo);

    void onTireFittingWorkClick(String uid, String standardWorksName, int tireLocationPosition);

    void onStandardWorkConfirm(String uid, WorkSpecificationsResponse standardWork);

    void setCommentAndOpenStorageChooserScreen(String comment);

    void onTireFittingStorageChosen(String storageTitle, String storageStatus);

    void onServiceCenterChosen(List<ContactsItem> contactsItems, ContactsItem contactsItem);

    /**
     * The int overloads take resource ids and the CharSequence overloads take ready text. The
     * overloads with iconRes also replace the up indicator.
     */
    void setupToolbar(int titleRes);

    void setupToolbar(int titleRes, int iconRes);

    void setupToolbar(CharSequence title);

    void setupToolbar(CharSequence title, int iconRes);

    void onCartNextClick(Maintenance maintenance,
                         MaintenanceType maintenanceType,
                         String standardOperations, String jsonWorks,
                         GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                         HashMap<String, WorkSpecificationsResponse> standardWorkList, int position);

    /**
     * Adds the service center the user picked to the arguments of the overload above. The host
     * forwards all of them unchanged.
     */
    void onCartNextClick(Maintenance maintenance,
                         MaintenanceType maintenanceType,
                         String standardOperations, String jsonWorks,
                         GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                         HashMap<String, WorkSpecificationsResponse> standardWorkList, int position,
                         ContactsItem contactsItem);

    void onTechnicalServicingMasterChosen(Master master,
                                          GetTechnicalServicingTimeVariantsResponse getTechnicalServicingTimeVariantsResponse);

    void onTechnicalServicingTimeChosen(TechnicalServicingTime technicalServicingTime);

    /**
     * Its signature matches Activity.onBackPressed, so the hosting activity satisfies it without
     * extra code. Screens calling it get the host's back-stack rules.
     */
    void onBackPressed();

    void onTireFittingTimeChosen(TechnicalServicingTime technicalServicingTime);

    void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car chosenCar, String promotionType);

    void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car chosenCar);

    /**
     * isAppAccessed is passed straight into the recording info screen. Once that screen is shown,
     * back finishes the host with RESULT_OK.
     */
    void openRecordingInfoScreen(String date, String time, String address, boolean isAppAccessed);
}
