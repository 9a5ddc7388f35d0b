/*
 * Loads the user's privileged cars from the cars repository and removes the privilege from the
 * selected car, reporting each outcome to the view. Both requests show the loading indicator and
 * run through the lifecycle handler under the same id, change_privileges_service. The presenter
 * keeps the loaded list and a selected car; after a load or a removal that leaves cars, the first
 * one becomes selected. API errors that carry a message are shown in the success dialog. Other
 * errors go to the error view.
 */
package com.melritix.mytts.features.carinfo;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class AutosWithPrivilegesPresenter {

    /**
     * The fragment compares the dialog text with this constant to tell a successful removal from
     * an API error message.
     */
    public static final String SUCCESS_UNBINDING_MESSAGE = "Автомобиль снят с льготного обслуживания";

    private final AutosWithPrivilegesView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    /**
     * Null until a non-empty load; the list object received from the repository is stored here and
     * later shortened in place by removePrivilegesService.
     */
    private List<UserPrivilegesAuto> mAutosWithPrivileges;
    /**
     * Preselected to the first car so that delete works without a tap; the adapter's visual
     * selection is not set by this class.
     */
    private UserPrivilegesAuto mSelectedAuto;

    public AutosWithPrivilegesPresenter(AutosWithPrivilegesView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        // Creation only triggers the initial load.
        getUserAutosWithPrivileges();
    }
    public void getUserAutosWithPrivileges() {
        RepositoryProvider.provideCarsRepository().getUserPrivilegesAuto()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                .subscribe(
                        userAutos -> {
                            // On null or an empty list the stored list and selection stay as they
                            // were, and the view switches to the empty state.
                            if (userAutos == null || userAutos.isEmpty()) {
                                mView.showEmptyAutoList();
                            } else {
                                mSelectedAuto = userAutos.get(0);
                                mAutosWithPrivileges = userAutos;
                                mView.showUserAutosWithPrivileges(userAutos);
                            }
                        },
                        throwable -> {
                            // An API error message is shown through the dialog; because it differs
                            // from SUCCESS_UNBINDING_MESSAGE, pressing OK only closes the dialog.
                            if (throwable instanceof ApiErrorException) {
                                ApiErrorException error = (ApiErrorException) throwable;
                                if (error.getErrorMessage() != null) {
                                    mView.showSuccessPrivilegesRemovalDialog(error.getErrorMessage());
                                    mView.showEmptyAutoList();
                                    return;
                                }
                            }
                            // Errors without an API message go to the generic error view, and the
                            // list area falls back to the empty state.
                            RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                            mView.showEmptyAutoList();
                        });
    }

    public void removePrivilegesService(UserPrivilegesAuto userAuto) {
        RepositoryProvider.provideCarsRepository()
                .removePrivilegesService(userAuto.getAutoUid(), userAuto.getVin())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                .subscribe(
                        baseBody -> {
                            // Removal matches by equals on the stored list. For example, with [A,
                            // B] and A removed, the list becomes [B], B is selected and the
                            // adapter is refreshed; with [A] alone, the view shows the empty
                            // state.
                            mAutosWithPrivileges.remove(userAuto);
                            if (!mAutosWithPrivileges.isEmpty()) {
                                mSelectedAuto = mAutosWithPrivileges.get(0);
                                mView.refreshAutoList(mAutosWithPrivileges);
                            } else {
                                mView.showEmptyAutoList();
                            }
                            // Shown after the list update; pressing OK posts the fragment result
                            // to the parent.
                            mView.showSuccessPrivilegesRemovalDialog(SUCCESS_UNBINDING_MESSAGE);
                        },
                        throwable -> {
                            // The empty state is shown on failure only when no cars are stored,
                            // before the error message is handled.
                            if (mAutosWithPrivileges == null || mAutosWithPrivileges.isEmpty()) {
                                mView.showEmptyAutoList();
                            }
                            if (throwable instanceof ApiErrorException) {
                                ApiErrorException error = (ApiErrorException) throwable;
                                if (error.getErrorMessage() != null) {
                                    mView.showSuccessPrivilegesRemovalDialog(error.getErrorMessage());
                                    return;
                                }
                            }
                            RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                        });
    }

    public void onRemoveAutoClick() {
        // Does nothing when no car was ever loaded or selected.
        if (mSelectedAuto != null) {
            removePrivilegesService(mSelectedAuto);
        }
    }

    public void setSelectedAuto(UserPrivilegesAuto userPrivilegesAuto) {
        mSelectedAuto = userPrivilegesAuto;
    }
}
