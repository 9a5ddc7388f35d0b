package com.melritix.mytts.features.technicalservicingnew.masterchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * Screen contract for choosing maintenance type, extra options, tire work and master; the String
 * and int index arguments identify which entry on screen is meant.
 */
public interface MasterChooserView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void showMaintenanceWithoutCoastInfoDialog();

    void openTimeChooserScreen(UserTechServiceCart userTechServiceCart);

    /**
     * The index names which maintenance-type entry the info belongs to.
     */
    void showChosenMaintenanceTypeInfo(MaintenanceType maintenanceType, String index);

    void hideChosenMaintenanceTypeInfo();

    void unselectChosenMaintenanceTypeInfo(String index);

    /**
     * previousMaintenance is passed with the new list so the earlier choice can be shown again.
     */
    void loadTechServiceOptions(List<Maintenance> maintenances, Maintenance previousMaintenance);

    void showChooseMaintenanceTypeMsg();

    void showAddAdditionalOptionsBtn();

    void hideAddAdditionalOptionsBtn();

    void showAddTechServiceOptionsBtn();

    void hideAddTechServiceOptionsBtn();

    void showChosenAdditionalOptions(List<GetStandardWorksResponse> options);

    void loadAdditionalOptionsLayout(UserTechServiceCart userTechServiceCart);

    void changeAdditionalOptionsSelection(GetStandardWorksResponse getStandardWorksResponse, boolean isSelect);

    void showAdditionalOptionPrice(GetStandardWorksResponse getStandardWorksResponse);

    /**
     * The previous type is passed so the layout can show the earlier selection.
     */
    void loadTechServiceTypeLayout(MaintenanceType maintenanceType, MaintenanceType previousMaintenanceType);

    void loadTireFittingLayout(UserTechServiceCart userTechServiceCart);

    void setTireWork(String index, WorkSpecificationsResponse workSpecificationsResponse);

    void setEmptyTireWork(String index);

    void setTireLocation(String index);

    void changeComment(String index);

    /**
     * Gives back the comment text currently entered on screen.
     */
    String getComment();

    /**
     * Receives the newly selected work, the one just deselected and an average-price work, so the
     * shown price can be updated for the option at index.
     */
    void updateAdditionalOptionPrice(WorkSpecificationsResponse workSpecificationsResponse, WorkSpecificationsResponse workSpecificationsWhichDeselectedResponse, WorkSpecificationsResponse averagePriceWorkResponse, int index);

    void hideFirstButtonsLayout();

    void hideSecondButtonsLayout();

    void showMissingWorksMessage(int index);

    void changeSubtitle(String index);

    void changeTitle(String index);

    /**
     * Displays one chosen master, while showMasters hands over the whole list to pick from.
     */
    void showMaster(Master master);

    void showMasters(List<Master> masters);

    void hideChooseMasterBtn();
}
