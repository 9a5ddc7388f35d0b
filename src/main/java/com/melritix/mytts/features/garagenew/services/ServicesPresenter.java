/*
 * Loads the service buttons and, for signed-in users, the user's cars, then decides which buttons
 * the view may show and where each tap leads. dispatchCreate picks the path. When signed in, it
 * zips the car and button requests so the grid is built only after both arrive. A guest loads
 * buttons alone, and mCarList keeps whatever value it had before. The cached mCarList is shared by
 * filtering and click handling: car-dependent buttons are hidden when it is null or empty, and the
 * same check guards the handlers that index into it. Repeat clicks from the network stub and OK
 * activity results both re-enter through dispatchCreate.
 */
package com.melritix.mytts.features.garagenew.services;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.garagenew.adapters.ServiceButtonsAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.models.api.response.GetMainButtonsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ServicesPresenter implements ServiceButtonsAdapter.ServiceButtonsClickListener, NetworkConnectionErrorClickListener {

    private final ServicesView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;
    /**
     * Written by the zip combiner and read by its subscriber, which gets only a boolean.
     */
    private GetMainButtonsResponse mButtonsResponse;
    /**
     * Null until a signed-in load completes. It is set both in getUserCarsObservable's doOnNext
     * and in the zip combiner.
     */
    private List<Car> mCarList;

    public ServicesPresenter(ServicesView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                             NetworkConnectionErrorView networkConnectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    @Override
    public void onGarageButtonClick(String action, String checkAuth) {
        // The login gate applies only when checkAuth is exactly "Y" and the user is signed out. A
        // null or any other value skips the check.
        if (checkAuth != null && checkAuth.equals("Y") && !mView.isUserSignedIn()){
            mView.openLoginScreen();
            return;
        }
        // Unknown actions are silently ignored.
        switch (action){
            case "service_order": {
                // Only the first car (index 0) is used. tire_fitting below behaves the same way.
                if (mCarList == null || mCarList.isEmpty()) {
                    mView.showAddCarDialog();
                } else {
                    handleOnServiceMaintenanceClick(0);
                }
                break;
            }
            case "auto_body_work_appraisal": {
                // Unlike body_repair, this action opens the dialog without any car check.
                mView.openBodyRepairWatsAppDialogFragment();
                break;
            }
            case "new_car": {
                onNewCarShowcaseClick();
                break;
            }
            case "used_car": {
                // used_car opens the filter screen directly, while auto_catalog goes through the
                // chooser with a key.
                mView.openCarShowcaseScreen();
                break;
            }
            case "auto_catalog": {
                onCarShowcaseClick();
                break;
            }
            case "invoice": {
                onBillsClick();
                break;
            }
            case "history": {
                onCarHistoryClick();
                break;
            }
            case "notifications":{
                mView.openNotificationScreen();
                break;
            }
            case "tire_new": {
                mView.openTireShowcaseScreen();
                break;
            }
            case "tires_catalog": {
                onTireShowcaseClick();
                break;
            }
            case "tire_used": {
                onTireBuShowcaseClick();
                break;
            }
            case "tire_fitting": {
                if (mCarList == null || mCarList.isEmpty()) {
                    mView.showAddCarDialog();
                } else {
                    handleOnServiceMaintenanceClick(0);
                }
                break;
            }
            case "auto_appraisal": {
                // No car check here, because handleOnAppraisalAutoClick handles a null or empty
                // list itself.
                handleOnAppraisalAutoClick(0);
                break;
            }
            case "cart": {
                onCartClick();
                break;
            }
            case "services_address": {
                onServicesClick();
                break;
            }
            case "body_repair": {
                if (mCarList == null || mCarList.isEmpty()) {
                    mView.showAddCarDialog();
                } else {
                    handleBodyRepairClick(0);
                }
                break;
            }
            case "actions": {
                onPromotionsClick();
                break;
            }
            case "chat":{
                mView.openChatScreen();
                break;
            }
            case "bonus": {
                mView.openBonusUserInfoScreen();
                break;
            }
        }
    }

    public void dispatchCreate() {
        // The sign-in state is read anew on each call, so the same presenter can switch between
        // the two load paths.
        if (mView.isUserSignedIn()) {
            getServiceButtons();
        } else {
            getUnsignedUserServiceButtons();
        }
    }

    public void onCarShowcaseClick() {
        mView.openCarShowcaseScreen("car_showcase_chooser");
    }

    private void onTireShowcaseClick() {
        mView.openTireShowcaseScreen("tire_showcase_chooser");
    }

    private void onServicesClick() {
        mView.openServicesScreen();
    }

    public void onPromotionsClick() {
        mView.openPromotionsScreen();
    }

    private void handleOnServiceMaintenanceClick(int position) {
        // The chosen car must have a service center and be bound to it. Otherwise the toast and
        // binding dialog appear, even if another car is bound. For example, with cars [A unbound,
        // B bound] and position 0, the dialog is shown.
        if (mCarList.get(position).getServiceCenter() != null && mCarList.get(position).isCarBindedToServiceCenter()) {
            List<Car> binnedCars = new ArrayList<>();
            for (Car car : mCarList) {
                if (car.getServiceCenter() != null && car.isCarBindedToServiceCenter()) {
                    binnedCars.add(car);
                }
            }
            // The screen gets only bound cars, and the index is the chosen car's position in that
            // filtered list. For example, [A bound, B unbound, C bound] with position 0 gives [A,
            // C] and index 0.
            mView.openMaintenanceRecordScreen(binnedCars, binnedCars.indexOf(mCarList.get(position)));
        } else {
            mView.showMessage(R.string.garage_car_not_bounded_to_service_center);
            mView.showBindingToServiceDialog();
        }
    }

    private void onNewCarShowcaseClick() {
        mView.openNewCarShowcaseScreen();
    }

    private void onTireBuShowcaseClick() {
        mView.openTireBuShowcaseScreen();
    }

    public void handleBodyRepairClick(int position) {
        mView.openBodyRepairScreen(mCarList.get(position).getId());
    }

    private void onBillsClick() {
        mView.openBillsScreen();
    }

    private void onCarHistoryClick() {
        mView.openCarHistoryScreen();
    }

    private void onCartClick() {
        mView.openCartScreen();
    }

    private void handleOnAppraisalAutoClick(int position) {
        if (mCarList == null || mCarList.isEmpty()) {
            // With no cars, the appraisal screen still opens, with an empty list and index 0.
            List<Car> emptyCars = new ArrayList<>();
            mView.openAppraisalAutoScreen(emptyCars, 0);
        } else {
            mView.openAppraisalAutoScreen(mCarList, mCarList.indexOf(mCarList.get(position)));
        }
    }

    private void getServiceButtons() {
        Observable
                .zip(getUserCarsObservable(), getGarageButtonsObservable(), (carList, buttonsResponse) -> {
                    mCarList = carList;
                    mButtonsResponse = buttonsResponse;
                    return true;
                })
                .compose(RxDecor.loading(mView))
                .subscribe(x -> {
                    setServiceButtons(mButtonsResponse);
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    private void getUnsignedUserServiceButtons() {
        // Cars are not requested here, so car-dependent buttons are filtered against whatever
        // mCarList held before.
        getGarageButtons();
    }

    private Observable<GetMainButtonsResponse> getGarageButtonsObservable() {
        return RepositoryProvider.provideGarageRepository()
                .getButtons()
                .compose(mLifecycleHandler.reload(R.id.get_garage_buttons))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    private void getGarageButtons() {
        RepositoryProvider.provideGarageRepository()
                .getButtons()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_garage_buttons))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(this::setServiceButtons, RxDecor.error(mErrorView));

    }

    private Observable<List<Car>> getUserCarsObservable() {
        return RepositoryProvider.provideCarsRepository()
                .getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .doOnNext(carList -> mCarList = carList);
    }

    private void setServiceButtons(GetMainButtonsResponse mainButtonsResponse) {
        // A null or empty button list leaves the view untouched, so any grid already shown stays.
        if (mainButtonsResponse.getServiceButtons() != null && !mainButtonsResponse.getServiceButtons().isEmpty()) {
            mView.setServiceButtons(filterServiceButtons(mainButtonsResponse.getServiceButtons()));
        }
    }

    private List<ServiceButton> filterServiceButtons(List<ServiceButton> serviceButtons) {
        List<ServiceButton> filteredList = new ArrayList<>();
        // Keeps the server's order. It drops buttons with a null action and any action not listed
        // below, such as "notifications", even though onGarageButtonClick handles that action.
        for (ServiceButton serviceButton : serviceButtons) {
            if (serviceButton.getAction() != null) {
                switch (serviceButton.getAction()) {
                    case "bonus":
                    case "auto_catalog":
                    case "new_car":
                    case "used_car":
                    case "invoice":
                    case "history":
                    case "actions":
                    case "chat":
                    case "auto_appraisal":
                    case "auto_body_work_appraisal":
                    case "tire_new":
                    case "tires_catalog":
                    case "tire_used":
                    case "cart":
                    case "services_address":
                        filteredList.add(serviceButton);
                        break;
                    case "body_repair":
                    case "tire_fitting":
                    case "service_order": {
                        // Checked against mCarList at filter time. In the signed-in path it was
                        // set just before, so a user with no cars sees none of these three
                        // buttons.
                        if (mCarList != null && !mCarList.isEmpty()) {
                            filteredList.add(serviceButton);
                        }
                    }
                    break;
                }
            }
        }
        return filteredList;
    }
}
