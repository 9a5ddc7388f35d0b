/*
 * Declares the calls a screen hosting the technical servicing steps must answer, on top of the
 * loading and network-error contracts inherited from its two parent interfaces. The methods cover
 * title and subtitle updates, a loading indicator, opening the next screen with a cart or car
 * list, setters that hand the screen chosen cars, works, tire options, maintenance and comments,
 * and boolean queries about the cart and additional options. Only the contract is declared, so the
 * order of calls and what each one shows depend on the implementing screen.
 */
package com.melritix.mytts.features.technicalservicingnew;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.techservice.ChosenServiceCenter;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TechnicalServiceHostView extends LoadingView, NetworkConnectionErrorView {

    void changeTitle(String title);

    void changeSubtitle(String text);

    void removeSubtitle();

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void onAddCarClick();

    /**
     * Receives the user's cars with a service type passed as a plain int; this interface does not
     * fix which values that int can take.
     */
    void openTechnicalServicingCartScreen(List<Car> userCars, int serviceType);

    void setChosenCar(Car chosenCar);

    void onTechServiceOptionsChosen();

    void openMasterChooserScreen(UserTechServiceCart chosenService);

    void openTimeChooserScreen(UserTechServiceCart chosenService);

    void openResultScreen(UserTechServiceCart chosenService);

    void onTechServiceRecordCreated();

    void setServiceType(int mServiceType);

    void setTireOptions(GetTireFittingWorksNewResponse tireOptions);

    void setComment(String comment);

    void setAdditionalOptions(List<GetStandardWorksResponse> additionalOptions);

    void setChosenAdditionalOptions(List<GetStandardWorksResponse> chosenAdditionalOptions);

    List<GetStandardWorksResponse> getSelectedAdditionalOptions();

    void setChosenServiceCenter(ChosenServiceCenter chosenServiceCenter);

    void clearSelectedStandardWorksPositions();

    void setChosenTireWork(TireTransfer chosenTireTransfer, TireFitting chosenTireWork, int workType);

    /**
     * Hands over the chosen and a recommended maintenance in one call; setRecommendedMaintenance
     * sets the recommended one on its own.
     */
    void setMaintenance(Maintenance maintenance, Maintenance recomendedMaintenance);

    void clearAllSelectedItems();

    void setMaintenanceList(List<Maintenance> maintenanceList);

    void setRecommendedMaintenance(Maintenance recommendedMaintenance);

    void setAutoIsRebinded();

    void openRecordingInfoFragment(UserTechServiceCart userTechServiceCart);

    void returnToMainScreen();

    /**
     * These three queries answer from the screen's own state, so a caller can check the cart
     * without keeping a copy.
     */
    boolean isTechServiceCartContainsOptions();

    boolean isAdditionalOptionAdded(GetStandardWorksResponse additionalOption);

    boolean isAdditionalOptionRemoved(GetStandardWorksResponse additionalOption);

}
