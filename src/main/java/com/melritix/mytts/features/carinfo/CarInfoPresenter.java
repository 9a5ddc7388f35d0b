/*
 * Runs the car screen's server calls (archiving, binding and unbinding privileged service,
 * refreshing privilege status) and turns each outcome into a CarInfoView call. Each request shows
 * the loading indicator through RxDecor.loading and is passed through the lifecycle handler with
 * an id, and the privilege calls share one id. The view must call setCarInfo before any request
 * finishes, because every privilege callback passes mCarInfo back and the status check compares
 * against its VIN. hasPrivileges follows the switch, set by the view, and stops a bind from being
 * sent for a car already marked privileged and an unbind for one that is not.
 */
package com.melritix.mytts.features.carinfo;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.CarShortInfo;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class CarInfoPresenter {

    /**
     * Fixed texts for the result dialog after a successful bind or unbind; server error texts take
     * their place when a call fails with a message.
     */
    private static final String SUCCESS_BINDING_MESSAGE = "Постановка автомобиля на льготное обслуживание подтверждена";
    private static final String SUCCESS_UNBINDING_MESSAGE = "Автомобиль снят с льготного обслуживания";

    private final CarInfoView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    /**
     * Kept in sync by the view each time the switch state is set in code; read only by the guards
     * in the bind and unbind methods.
     */
    private boolean hasPrivileges;
    private CarShortInfo mCarInfo;

    public CarInfoPresenter(CarInfoView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    /**
     * Both outcomes close the sheet with a result; on failure the error is also passed to the
     * error view after closing.
     */
    public void moveCarToArchive(String carVin) {
        RepositoryProvider.provideCarsRepository().moveCarToArchive(carVin)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.move_car_to_archive))
                .subscribe(response -> mView.closeViewWithResult(), throwable -> {
                    mView.closeViewWithResult();
                    RxDecor.error(mErrorView).call(throwable);
                });
    }

    public void setPrivilegesService(String carId, String carVin) {
        // If the car is already marked privileged, the call is silently skipped and no dialog
        // appears.
        if (!hasPrivileges) {
            RepositoryProvider.provideCarsRepository().setPrivilegesService(carId, carVin)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                    .subscribe(
                            result ->
                                    mView.showPrivilegesServiceBindDialog(SUCCESS_BINDING_MESSAGE, true, mCarInfo),
                            throwable -> {
                                // An API error that carries a message is shown in the result
                                // dialog with the switch set back to off. Any other failure goes
                                // to the generic error handler, and the switch is left as the user
                                // set it.
                                if (throwable instanceof ApiErrorException) {
                                    ApiErrorException exception = (ApiErrorException) throwable;
                                    if (exception.getErrorMessage() != null) {
                                        mView.showPrivilegesServiceBindDialog(exception.getErrorMessage(), false, mCarInfo);
                                        return;
                                    }
                                }
                                RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                            });
        }
    }

    public void removePrivilegesService(String carId, String carVin) {
        // Mirror of the bind guard: an unbind is sent only while the car is marked privileged.
        if (hasPrivileges) {
            RepositoryProvider.provideCarsRepository().removePrivilegesService(carId, carVin)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                    .subscribe(
                            result ->
                                    mView.showPrivilegesServiceBindDialog(SUCCESS_UNBINDING_MESSAGE, false, mCarInfo),
                            throwable -> {
                                if (throwable instanceof ApiErrorException) {
                                    ApiErrorException exception = (ApiErrorException) throwable;
                                    if (exception.getErrorMessage() != null) {
                                        // A failed unbind puts the switch back
                                        // to on.
                                        mView.showPrivilegesServiceBindDialog(exception.getErrorMessage(), true, mCarInfo);
                                        return;
                                    }
                                }
                                RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                            });
        }
    }

    /**
     * Refreshes the switch from the server's list of privileged cars. The car counts as privileged
     * if any entry's VIN equals this car's VIN; for example, a list of three with one match gives
     * true. A null or empty list leaves the switch and flag unchanged.
     */
    public void checkPrivilegesStatus() {
        RepositoryProvider.provideCarsRepository().getUserPrivilegesAuto()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                .subscribe(
                        results -> {
                            if (results != null && !results.isEmpty()){
                                boolean isPrivileged = false;
                                for (int i =0; i < results.size(); i++) {
                                    if (results.get(i).getVin().equals(mCarInfo.getVehicleIdentificationNumber())) {
                                        isPrivileged = true;
                                    }
                                }
                                mView.changePrivilegesStatusSwitch(isPrivileged, mCarInfo);
                            }
                        },
                        throwable -> {
                            // Errors are handled as for a failed bind: a message from the server
                            // shows the dialog with the switch off, and anything else goes to the
                            // generic handler.
                            if (throwable instanceof ApiErrorException) {
                                ApiErrorException exception = (ApiErrorException) throwable;
                                if (exception.getErrorMessage() != null) {
                                    mView.showPrivilegesServiceBindDialog(exception.getErrorMessage(), false, mCarInfo);
                                    return;
                                }
                            }
                            RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                        });
    }

    public void setCarInfo(CarShortInfo car) {
        mCarInfo = car;
    }

    public void setPrivileges(boolean isPrivileges) {
        hasPrivileges = isPrivileges;
    }
}
