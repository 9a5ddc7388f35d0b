/*
 * Declares the commands a screen must carry out to choose a maintenance type, extra options, tire
 * work and a master for a service cart. It also inherits the loading-indicator, network-error-stub
 * and runtime-permission contracts. Every method is a void command except getComment(), which lets
 * the caller read back the comment the user typed. Related calls come in show/hide pairs, such as
 * the ones for the additional-options and tech-service-options buttons. The caller is expected to
 * open the next step through openTimeChooserScreen with the filled-in cart.
 */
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
 * Screen contract for choosing maintenance type, extra options, tire work and master.
 */
public interface MasterChooserView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void showMaintenanceWithoutCoastInfoDialog();

    void openTimeChooserScreen(UserTechServiceCart userTechServiceCart);

    /**
     * chosenMaintenanceTypeName names which maintenance-type entry the info belongs to.
     */
    void showChosenMaintenanceTypeInfo(MaintenanceType maintenanceType, String chosenMaintenanceTypeName);

    void hideChosenMaintenanceTypeInfo();

    void unselectChosenMaintenanceTypeInfo(String chosenMaintenanceTypeName);

    /**
     * recommendedMaintenance is passed with the list so it can be shown first; it may be null.
     */
    void loadTechServiceOptions(List<Maintenance> maintenances, Maintenance recommendedMaintenance);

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
     * Either type may be null, which hides its card.
     */
    void loadTechServiceTypeLayout(MaintenanceType standardMaintenance, MaintenanceType ecoMaintenance);

    void loadTireFittingLayout(UserTechServiceCart userTechServiceCart);

    void setTireWork(String workName, WorkSpecificationsResponse workSpecificationsResponse);

    void setEmptyTireWork(String workName);

    void setTireLocation(String location);

    void changeComment(String comment);

    String getComment();

    void updateAdditionalOptionPrice(WorkSpecificationsResponse workSpecificationsResponse, WorkSpecificationsResponse workSpecificationsWhichDeselectedResponse, WorkSpecificationsResponse averagePriceWorkResponse, int index);

    void hideFirstButtonsLayout();

    void hideSecondButtonsLayout();

    void showMissingWorksMessage(int message);

    void changeSubtitle(String subtitle);

    void changeTitle(String title);

    /**
     * showMaster displays one chosen master, while showMasters passes the whole list to pick from.
     */
    void showMaster(Master master);

    void showMasters(List<Master> masters);

    void hideChooseMasterBtn();
}
