/*
 * Drives a service-booking screen from a shared UserTechServiceCart, which saveUserTechServiceCart
 * must supply before dispatchCreate runs. Most steps fetch data from RepositoryProvider
 * repositories as RxJava 1 Observables, write the result back into the cart and push it to
 * MasterChooserView. The data includes masters, maintenance types, work specifications, user info
 * and tire storage status. Behaviour branches on the cart's service type: 0 works with maintenance
 * and maintenance types, 1 with tire fitting or transfer works, and 2 with chosen standard works.
 * Each successful branch ends in openTimeChooserScreen with the same cart object, and loading and
 * error display come from RxDecor transformers.
 */
package com.melritix.mytts.features.technicalservicingnew.masterchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AdditionalOptionsWithPrice;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetMaintenanceTypesResponse;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTechnicalServiceMasterResponse;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles user actions and network results for the screen and keeps the cart in step with the
 * view. It implements NetworkConnectionErrorClickListener so that the repeat action on the network
 * error stub reruns the whole screen setup.
 */
public class MasterChooserPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Keys for the two maintenance types. They are passed to the view and accepted by
     * setChosenMaintenanceType and unselectChosenMaintenanceType, and any other string is ignored
     * by both.
     */
    public static final String ECO_TYPE = "eco_type";
    public static final String STANDARD_TYPE = "standard_type";
    /**
     * Codes stored as the chosen work type of an AdditionalOptionsWithPrice in
     * calculateSinglePriceForAdditionalOption. Only the first specification kind found sets the
     * code, in the order standard, eco, work with price, then work without price.
     */
    public static final int ADDITIONAL_OPTION_ECO_WORK = 0;
    public static final int ADDITIONAL_OPTION_STANDARD_WORK = 1;
    public static final int ADDITIONAL_OPTION_WORK_WITH_PRICE = 2;
    public static final int ADDITIONAL_OPTION_WORK_WITHOUT_PRICE = 3;

    private final MasterChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;

    /**
     * Filled only by the zip combiner in showChosenOptionsInfo and read back in its subscriber.
     */
    private GetTechnicalServiceMasterResponse mMastersResponse;
    private GetUserInfoResponse mUserInfo;
    private GetMaintenanceTypesResponse mMaintenanceTypesResponse;
    /**
     * Latest standard and economy types from a maintenance types response. A total price of -1 on
     * either marks a type with no cost, and onChooseTimeBtnClick reads both.
     */
    private MaintenanceType mStandardType;
    private MaintenanceType mEconomyType;
    /**
     * Cached masters list, so that onChooseMastersBtnClick can open the dialog without another
     * request.
     */
    private List<Master> mMasters;
    /**
     * Starts as an empty Master and is reset to a fresh empty Master whenever a response has no
     * last master, so showMaster never receives null from this class.
     */
    private Master mChosenMaster = new Master();
    /**
     * Null until saveUserTechServiceCart runs, and almost every method dereferences it without a
     * check.
     */
    private UserTechServiceCart mUserTechServiceCart;
    /**
     * Holds only the silent user info request, so clearing or unsubscribing it leaves every other
     * request running.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * First specification entry from the last tire work response, handed to the view together with
     * the work name.
     */
    private WorkSpecificationsResponse mTireWorkInfo;

    public MasterChooserPresenter(MasterChooserView view, LifecycleHandler lifecycleHandler,
                                  ErrorView errorView,
                                  NetworkConnectionErrorView networkConnectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Repeats the full setup, including title, options and every request for the current
        // service type.
        dispatchCreate();
    }

    /**
     * Entry point for the screen. The cart must already be saved, and for type 0 it must hold a
     * chosen maintenance and car, because changeTitle reads both without null checks.
     */
    public void dispatchCreate() {
        showChosenOptionsInfo();
    }

    /**
     * Sets the title, then configures the screen for the cart's service type, starting the
     * requests that type needs. Finally it restores a saved comment for types other than 1.
     */
    public void showChosenOptionsInfo() {
        changeTitle();
        if (mUserTechServiceCart.getServiceType() == 0) {
            mView.hideFirstButtonsLayout();

            // The list of maintenance options is built only when the cart carries a current
            // maintenance list.
            if (mUserTechServiceCart.getCurrentMaintenanceList() != null) {
                loadTechServiceOptions();
            }

            // Masters and maintenance types are requested together only when the car id,
            // maintenance uid and service center uid are all present.
            if (mUserTechServiceCart.getChosenUserCar() != null && mUserTechServiceCart.getChosenUserCar().getId() != null &&
                    mUserTechServiceCart.getChosenMaintenance() != null && mUserTechServiceCart.getChosenMaintenance().getUid() != null &&
                    mUserTechServiceCart.getChosenServiceCenter() != null && mUserTechServiceCart.getChosenServiceCenter()
                    .getUid() != null) {

                // zip subscribes to both requests and emits once after both respond, so the
                // subscriber sees both fields set. A failure in either request goes straight to
                // the error handler, and neither field is then updated.
                Observable.zip(getMastersObservable(), getMaintenanceTypesObservable(),
                        (mastersResponse, maintenanceTypesResponse) -> {
                            this.mMastersResponse = mastersResponse;
                            this.mMaintenanceTypesResponse = maintenanceTypesResponse;
                            return true;
                        })
                        .compose(RxDecor.loading(mView))
                        .subscribe(ok -> {
                            // Without a masters list the choose button is hidden, but an empty
                            // master is still written to the cart and shown.
                            if (mMastersResponse != null && mMastersResponse.getMasters() != null) {
                                mMasters = mMastersResponse.getMasters();
                                if (mMastersResponse.getLastMaster() != null) {
                                    mChosenMaster = mMastersResponse.getLastMaster();
                                } else {
                                    mChosenMaster = new Master();
                                }
                            } else {
                                mChosenMaster = new Master();
                                mView.hideChooseMasterBtn();
                            }
                            mUserTechServiceCart.setChosenMaster(mChosenMaster);
                            mView.showMaster(mChosenMaster);

                            // The no-cost dialog appears when both types exist and both cost -1,
                            // or when only one exists and it costs -1. For example, standard 1500
                            // with economy -1 loads the layout with both types, because the
                            // both-present branch tests only for both being -1. If neither type
                            // exists, nothing is shown.
                            mStandardType = mMaintenanceTypesResponse.getStandardType();
                            mEconomyType = mMaintenanceTypesResponse.getEconomyType();
                            if (mStandardType != null && mEconomyType != null) {
                                if (mStandardType.getTotalPrice() == -1 && mEconomyType.getTotalPrice() == -1) {
                                    mView.showMaintenanceWithoutCoastInfoDialog();
                                } else {
                                    mView.loadTechServiceTypeLayout(mStandardType, mEconomyType);
                                }
                            } else if (mStandardType != null || mEconomyType != null) {
                                if (mStandardType != null && mStandardType.getTotalPrice() == -1) {
                                    mView.showMaintenanceWithoutCoastInfoDialog();
                                } else if (mEconomyType != null && mEconomyType.getTotalPrice() == -1) {
                                    mView.showMaintenanceWithoutCoastInfoDialog();
                                } else {
                                    mView.loadTechServiceTypeLayout(mStandardType, mEconomyType);
                                }
                            }
                        }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
            } else if (mUserTechServiceCart.getChosenUserCar() != null && mUserTechServiceCart.getChosenUserCar().getId() != null &&
                    mUserTechServiceCart.getChosenServiceCenter() != null && mUserTechServiceCart.getChosenServiceCenter()
                    .getUid() != null) {
                getMasters(false);
            }
        } else if (mUserTechServiceCart.getServiceType() == 1) {
            // Type 1 loads the user info in the background so the later tire storage check can use
            // it. It then clears the comment and the master before requesting the tire work price.
            getUserInfoSilent();
            mView.hideFirstButtonsLayout();
            mUserTechServiceCart.setUserComment("");
            mChosenMaster = new Master();
            mUserTechServiceCart.setChosenMaster(mChosenMaster);
            mView.showMaster(mChosenMaster);
            getTireWorksPrice();
        } else if (mUserTechServiceCart.getServiceType() == 2) {

            // Type 2 shows the additional options and requests a price only for the first chosen
            // standard work, passing isItemRemoved as false.
            mView.loadAdditionalOptionsLayout(mUserTechServiceCart);
            mChosenMaster = new Master();
            mUserTechServiceCart.setChosenMaster(mChosenMaster);
            mView.showMaster(mChosenMaster);
            if (mUserTechServiceCart.getChosenStandardWorks() != null && !mUserTechServiceCart.getChosenStandardWorks().isEmpty()) {
                calculateSinglePriceForAdditionalOption(mUserTechServiceCart.getChosenStandardWorks().get(0), false, false);
            }

        }
        // Type 1 is skipped here because its comment was just cleared above.
        if (mUserTechServiceCart.getServiceType() != 1) {
            if (mUserTechServiceCart.getUserComment() != null && !mUserTechServiceCart.getUserComment().isEmpty()) {
                mView.changeComment(mUserTechServiceCart.getUserComment());
            }
        }
    }


    /**
     * In RxJava 1, once a CompositeSubscription is unsubscribed, any subscription added to it
     * later is unsubscribed at once. After this call getUserInfoSilent therefore has no effect.
     */
    public void closeDisposable() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Nothing happens while the user info has not loaded. Otherwise the storage status for this
     * user and service center is stored in the cart and the time chooser opens. Errors go to the
     * error view only, without the network stub.
     */
    public void onInStorageChosen() {
        if (mUserInfo != null) {
            RepositoryProvider.provideMaintenanceRepository()
                    .getWheelsOnStorageStatus(mUserInfo.getId(), mUserTechServiceCart.getChosenServiceCenter().getUid())
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_tire_storage_status))
                    .subscribe(response -> {
                        // A null or empty status is stored as "false", so the cart always carries
                        // a non-empty storage value when the time chooser opens from here.
                        if (response != null && response.getWheelsOnStorageStatus() != null && !response.getWheelsOnStorageStatus()
                                .isEmpty()) {
                            mUserTechServiceCart.setTireInStorage(response.getWheelsOnStorageStatus());
                        } else {
                            mUserTechServiceCart.setTireInStorage("false");
                        }
                        mView.openTimeChooserScreen(mUserTechServiceCart);
                    }, RxDecor.errorWithReturnOption(mErrorView));
        }
    }

    /**
     * Returns the cart's car. The cart must be saved first.
     */
    public Car getChosenCar() {
        return mUserTechServiceCart.getChosenUserCar();
    }

    /**
     * Picks the work to price, with the fitting work taking precedence when both the fitting and
     * transfer works are set. When neither is set the method returns without any request, and the
     * view keeps whatever tire work it showed before.
     */
    private void getTireWorksPrice() {
        String workUid;
        String workName;
        if (mUserTechServiceCart.getChosenTireFittingWork() != null) {
            workUid = mUserTechServiceCart.getChosenTireFittingWork().getUid();
            workName = mUserTechServiceCart.getChosenTireFittingWork().getName();
        } else if (mUserTechServiceCart.getChosenTireTransferWork() != null) {
            workUid = mUserTechServiceCart.getChosenTireTransferWork().getUid();
            workName = mUserTechServiceCart.getChosenTireTransferWork().getName();
        } else {
            return;
        }
        RepositoryProvider.provideMaintenanceRepository()
                .getWorkSpecification(mUserTechServiceCart.getChosenUserCar().getId(), workUid,
                        mUserTechServiceCart.getChosenServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.standard_works))
                .subscribe(response -> {
                    // The economy specification is checked first, then the standard one, then the
                    // plain work specification, and the first non-empty list's first entry becomes
                    // mTireWorkInfo. Only the plain work branch also attaches that entry to the
                    // cart's transfer work, or else to its fitting work.
                    if (response.getEconomSpecification() != null && !response.getEconomSpecification().isEmpty() &&
                            response.getEconomSpecification().size() != 0) {

                        String workPrice = Integer.toString((int) response.getEconomSpecification().get(0).getTotal());
                        mTireWorkInfo = response.getEconomSpecification().get(0);

                        mView.setTireWork(workName, mTireWorkInfo);
                    } else if (response.getStandardSpecification() != null && !response.getStandardSpecification().isEmpty() &&
                            response.getStandardSpecification().size() != 0) {

                        String workPrice = Integer.toString((int) response.getStandardSpecification().get(0).getTotal());
                        mTireWorkInfo = response.getStandardSpecification().get(0);

                        mView.setTireWork(workName, mTireWorkInfo);
                    } else if (response.getWorkSpecification() != null && !response.getWorkSpecification().isEmpty() &&
                            response.getWorkSpecification().size() != 0) {

                        String workPrice = Integer.toString((int) response.getWorkSpecification().get(0).getTotal());
                        mTireWorkInfo = response.getWorkSpecification().get(0);
                        if (mUserTechServiceCart.getChosenTireTransferWork() != null) {
                            mUserTechServiceCart.getChosenTireTransferWork().setWorkSpecificationResponse(mTireWorkInfo);
                        } else if (mUserTechServiceCart.getChosenTireFittingWork() != null) {
                            mUserTechServiceCart.getChosenTireFittingWork().setWorkSpecificationResponse(mTireWorkInfo);
                        }
                        mView.setTireWork(workName, mTireWorkInfo);

                    } else if ((response.getEconomSpecification() == null || response.getEconomSpecification().isEmpty()) &&
                            (response.getStandardSpecification() == null || response.getStandardSpecification().isEmpty()) &&
                            (response.getWorkSpecification() == null || response.getWorkSpecification().isEmpty())) {
                        mUserTechServiceCart.setUserComment(workName);
                        mUserTechServiceCart.setServiceType(2);
                        mView.setEmptyTireWork(workName);
                    }
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    /**
     * User info is requested once and then cached in mUserInfo. Both paths end in
     * checkTiresInStorage, which runs after the response arrives on the first call and immediately
     * on later calls.
     */
    public void getUserInfo(boolean skipShowChosenOptionsInfo) {
        if (mUserInfo == null) {
            // Clearing cancels the pending silent request but keeps the composite usable, so a
            // later add from getUserInfoSilent still runs.
            if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
                mCompositeSubscription.clear();
            }
            RepositoryProvider.provideUserRepository()
                    .getUserInfo()
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_user_info))
                    .subscribe(mUserInfo -> {
                        // The lambda parameter shadows the field, so the assignment needs this.
                        this.mUserInfo = mUserInfo;
                        checkTiresInStorage();
                    }, RxDecor.errorWithReturnOption(mErrorView));
        } else {
            checkTiresInStorage();
        }
    }


    /**
     * Runs without the loading indicator and ignores errors, and it only fills mUserInfo.
     * onInStorageChosen does nothing until this or getUserInfo has succeeded.
     */
    public void getUserInfoSilent() {
        mCompositeSubscription.add(
                RepositoryProvider.provideUserRepository()
                        .getUserInfo()
                        .compose(mLifecycleHandler.reload(R.id.get_user_info))
                        .subscribe(mUserInfo -> {
                            this.mUserInfo = mUserInfo;
                        }, error -> {
                        }));


    }

    /**
     * Fetches the masters for the chosen car and service center, with the network error stub in
     * front. It applies the same master selection as the zip path in showChosenOptionsInfo. When
     * the flag is true, the masters dialog also opens with the fresh list.
     */
    public void getMasters(boolean isChooseMasterDialogIsNeeded) {
        RepositoryProvider.provideMaintenanceRepository()
                .getTechnicalServicingMasters(mUserTechServiceCart.getChosenUserCar()
                        .getId(), mUserTechServiceCart.getChosenServiceCenter().getUid())
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_technical_service_masters))
                .subscribe(response -> {
                    if (response != null && response.getMasters() != null) {
                        mMasters = response.getMasters();
                        if (response.getLastMaster() != null) {
                            mChosenMaster = response.getLastMaster();
                        } else {
                            mChosenMaster = new Master();
                        }
                        mUserTechServiceCart.setChosenMaster(mChosenMaster);
                        mView.showMaster(mChosenMaster);
                        if (isChooseMasterDialogIsNeeded) {
                            mView.showMasters(response.getMasters());
                        }

                    } else {
                        // Without a masters list the choose button is hidden, and an empty master
                        // is stored and shown.
                        mChosenMaster = new Master();
                        mView.hideChooseMasterBtn();
                        mUserTechServiceCart.setChosenMaster(mChosenMaster);
                        mView.showMaster(mChosenMaster);

                    }
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    /**
     * Clears both type selections before the request, so the cart holds no chosen maintenance type
     * until a response selects one.
     */
    public void getMaintenanceTypes() {
        unselectChosenMaintenanceType(ECO_TYPE);
        unselectChosenMaintenanceType(STANDARD_TYPE);
        RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceTypes(mUserTechServiceCart.getChosenUserCar().getId(),
                        mUserTechServiceCart.getChosenMaintenance().getUid(), mUserTechServiceCart.getChosenServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .doOnError(throwable -> {
                    // The service-prices-not-filled error code also shows the no-cost dialog. The
                    // error still reaches the standard error handler passed to subscribe.
                    if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == RxDecor.SERVICE_PRICES_ARE_NOT_FILLED_ERROR) {
                        mView.showMaintenanceWithoutCoastInfoDialog();
                    }
                })
                .subscribe(response -> {
                    mStandardType = response.getStandardType();
                    mEconomyType = response.getEconomyType();
                    if (mStandardType != null && mEconomyType != null) {
                        if (mStandardType.getTotalPrice() == -1 && mEconomyType.getTotalPrice() == -1) {
                            mView.showMaintenanceWithoutCoastInfoDialog();
                        } else {
                            mView.loadTechServiceTypeLayout(mStandardType, mEconomyType);
                            // With both types present and at least one priced, the standard type
                            // is preselected, even when its own price is -1.
                            setChosenMaintenanceType(STANDARD_TYPE);
                        }
                    } else if (mStandardType != null || mEconomyType != null) {
                        if (mStandardType != null && mStandardType.getTotalPrice() == -1) {
                            mView.showMaintenanceWithoutCoastInfoDialog();
                        } else if (mEconomyType != null && mEconomyType.getTotalPrice() == -1) {
                            mView.showMaintenanceWithoutCoastInfoDialog();
                        } else {
                            mView.loadTechServiceTypeLayout(mStandardType, mEconomyType);
                            // With only one type present and it priced, that type is preselected
                            // directly. This skips setChosenMaintenanceType, so the other type's
                            // view selection is not cleared here.
                            if (mStandardType != null && mStandardType.getTotalPrice() != -1) {
                                mUserTechServiceCart.setChosenMaintenanceType(mStandardType);
                                mView.showChosenMaintenanceTypeInfo(mStandardType, STANDARD_TYPE);
                            } else if (mEconomyType != null && mEconomyType.getTotalPrice() != -1) {
                                mUserTechServiceCart.setChosenMaintenanceType(mEconomyType);
                                mView.showChosenMaintenanceTypeInfo(mEconomyType, ECO_TYPE);
                            }
                        }
                    }
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    /**
     * A request for a type that was not loaded is ignored. The other type is cleared first, and
     * the cart then gets the requested type, so at most one type is selected.
     */
    public void setChosenMaintenanceType(String maintenanceType) {
        if (maintenanceType.equals(ECO_TYPE) && mEconomyType != null) {
            unselectChosenMaintenanceType(STANDARD_TYPE);
            mUserTechServiceCart.setChosenMaintenanceType(mEconomyType);
            mView.showChosenMaintenanceTypeInfo(mEconomyType, ECO_TYPE);
        } else if (maintenanceType.equals(STANDARD_TYPE) && mStandardType != null) {
            unselectChosenMaintenanceType(ECO_TYPE);
            mUserTechServiceCart.setChosenMaintenanceType(mStandardType);
            mView.showChosenMaintenanceTypeInfo(mStandardType, STANDARD_TYPE);
        }
    }

    /**
     * Both keys clear the cart's chosen type the same way, and only the key passed to the view
     * differs.
     */
    public void unselectChosenMaintenanceType(String maintenanceType) {
        if (maintenanceType.equals(ECO_TYPE)) {
            mUserTechServiceCart.setChosenMaintenanceType(null);
            removeChosenMaintenanceType(ECO_TYPE);
        } else if (maintenanceType.equals(STANDARD_TYPE)) {
            mUserTechServiceCart.setChosenMaintenanceType(null);
            removeChosenMaintenanceType(STANDARD_TYPE);
        }
    }

    /**
     * A null cart makes this a no-op. Maintenance types are reloaded only when the car id,
     * maintenance uid and service center uid are all present.
     */
    public void setChosenMaintenance(Maintenance chosenMaintenance) {
        if (mUserTechServiceCart != null) {
            mUserTechServiceCart.setChosenMaintenance(chosenMaintenance);
            if (mUserTechServiceCart.getChosenUserCar() != null && mUserTechServiceCart.getChosenUserCar().getId() != null &&
                    mUserTechServiceCart.getChosenMaintenance() != null && mUserTechServiceCart.getChosenMaintenance().getUid() != null &&
                    mUserTechServiceCart.getChosenServiceCenter() != null && mUserTechServiceCart.getChosenServiceCenter()
                    .getUid() != null) {
                getMaintenanceTypes();
            }
        }
    }

    /**
     * Clears the cart's chosen type and tells the view to deselect the given key.
     */
    public void removeChosenMaintenanceType(String maintenanceType) {
        mUserTechServiceCart.setChosenMaintenanceType(null);
        mView.unselectChosenMaintenanceTypeInfo(maintenanceType);
    }

    /**
     * Delegates to the cart and returns its result unchanged.
     */
    public boolean removeStandardWork(GetStandardWorksResponse chosenStandardWork) {
        return mUserTechServiceCart.removeSelectedStandardWorkByUid(chosenStandardWork);
    }

    public boolean addStandardWork(GetStandardWorksResponse chosenStandardWork) {
        return mUserTechServiceCart.addSelectedStandardWorkByUid(chosenStandardWork);
    }

    /**
     * Stores the master both here and in the cart, then shows it.
     */
    public void setChosenMaster(Master chosenMaster) {
        mChosenMaster = chosenMaster;
        mUserTechServiceCart.setChosenMaster(chosenMaster);
        mView.showMaster(mChosenMaster);
    }

    public void setComment(String comment) {
        mUserTechServiceCart.setUserComment(comment);
    }

    /**
     * Checks, for the current service type, that enough is chosen to open the time chooser, and
     * otherwise shows the missing-works message with that type number.
     */
    public void onChooseTimeBtnClick() {
        if (mUserTechServiceCart.getServiceType() == 0) {
            if (mUserTechServiceCart.getChosenMaintenanceType() != null && mUserTechServiceCart.getChosenMaintenance() != null) {
                mView.openTimeChooserScreen(mUserTechServiceCart);
            } else if (((mStandardType == null) || (mStandardType != null && mStandardType.getTotalPrice() == -1))
                    && ((mEconomyType == null) || (mEconomyType != null && mEconomyType.getTotalPrice() == -1))) {
                String comment = "";
                if (mUserTechServiceCart.getUserComment() != null) {
                    comment = mUserTechServiceCart.getUserComment();
                }
                // The first parsed part of the maintenance description is appended on a new line,
                // so an empty comment becomes a newline followed by that name.
                String[] maintenanceName = mUserTechServiceCart.getChosenMaintenance().parseDescriptionNew();
                if (maintenanceName[0] != null) {
                    comment = comment + "\n" + maintenanceName[0];
                }
                mUserTechServiceCart.setUserComment(comment);
                mView.openTimeChooserScreen(mUserTechServiceCart);
            } else {
                mView.showMissingWorksMessage(0);
            }
        } else if (mUserTechServiceCart.getServiceType() == 1) {
            // Type 1 needs a fitting or transfer work, and then continues through the user info
            // and the tire storage check.
            if (mUserTechServiceCart.getChosenTireTransferWork() != null || mUserTechServiceCart.getChosenTireFittingWork() != null) {
                getUserInfo(true);
            } else {
                mView.showMissingWorksMessage(1);
            }
        } else if (mUserTechServiceCart.getServiceType() == 2) {
            // Type 2 proceeds with at least one chosen standard work, or failing that with a
            // non-empty comment.
            if (mUserTechServiceCart.getChosenStandardWorks() != null && !mUserTechServiceCart.getChosenStandardWorks()
                    .isEmpty()) {
                mView.openTimeChooserScreen(mUserTechServiceCart);
            } else if (mUserTechServiceCart.getUserComment() != null && !mUserTechServiceCart.getUserComment().isEmpty()) {
                mView.openTimeChooserScreen(mUserTechServiceCart);
            } else {
                mView.showMissingWorksMessage(2);
            }
        }
    }

    public void onChooseMastersBtnClick() {
        // The cached list is shown directly, and an empty or missing list triggers a fetch that
        // opens the dialog.
        if (mMasters != null && !mMasters.isEmpty()) {
            mView.showMasters(mMasters);
        } else {
            getMasters(true);
        }
    }

    public void onTiresInStorageVariantClick(String tireLocation) {
        // Any value other than "client" is stored as "service".
        if (tireLocation.equals("client")) {
            mUserTechServiceCart.setTireLocation("client");
            mView.setTireLocation("client");
        } else {
            mUserTechServiceCart.setTireLocation("service");
            mView.setTireLocation("service");
        }
    }

    /**
     * A missing location shows the message. "service" requests the storage status, which then
     * opens the time chooser. Any other location needs a non-empty storage value already in the
     * cart. For example, "client" with an empty storage value shows the message.
     */
    public void checkTiresInStorage() {
        if (mUserTechServiceCart.getTireLocation() == null || mUserTechServiceCart.getTireLocation().isEmpty()) {
            mView.showMissingWorksMessage(MasterChooserFragment.TIRES_IN_STORAGE);
        } else if (mUserTechServiceCart.getTireLocation() != null && !mUserTechServiceCart.getTireLocation()
                .isEmpty() && mUserTechServiceCart.getTireLocation().equals("service")) {
            onInStorageChosen();
        } else if (mUserTechServiceCart.getTireInStorage() == null || mUserTechServiceCart.getTireInStorage().isEmpty()) {
            mView.showMissingWorksMessage(MasterChooserFragment.TIRES_IN_STORAGE);
        } else {
            mView.openTimeChooserScreen(mUserTechServiceCart);
        }
    }

    /**
     * Requests the recommended maintenance for the chosen car with a null second argument. The
     * result goes through setChosenMaintenance, which can in turn reload the maintenance types.
     */
    public void calculateRecommendedMaintenance() {
        RepositoryProvider.provideMaintenanceRepository()
                .getRecommendedMaintenance(mUserTechServiceCart.getChosenUserCar().getId(), null)
                .compose(RxDecor.loading(mView))
                .subscribe(response -> {
                    setChosenMaintenance(response.getRecommendedMaintenance());
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    /**
     * An option whose price was already fetched is shown from its stored data. Otherwise a request
     * is made, which also updates the selection.
     */
    public void onAdditionalOptionClick(GetStandardWorksResponse chosenAdditionalOption, boolean isItemRemoved) {
        if (chosenAdditionalOption.getAdditionalOptionsWithPrice() != null && chosenAdditionalOption.getAdditionalOptionsWithPrice()
                .isWorksPriceRequestedAlready()) {
            mView.showAdditionalOptionPrice(chosenAdditionalOption);
        } else {
            calculateSinglePriceForAdditionalOption(chosenAdditionalOption, isItemRemoved, false);
        }
    }

    public Maintenance getChosenMaintenance() {
        return mUserTechServiceCart.getChosenMaintenance();
    }

    /**
     * Builds a fresh AdditionalOptionsWithPrice from the work specification response and replaces
     * the option's previous one. Unless the item is being removed, the previous chosen work
     * position is carried over, and the option must then already hold an
     * AdditionalOptionsWithPrice.
     */
    private void calculateSinglePriceForAdditionalOption(GetStandardWorksResponse chosenAdditionalOption,
                                                         boolean isItemRemoved, boolean isRepeatAction) {
        RepositoryProvider.provideMaintenanceRepository()
                .getWorkSpecification(mUserTechServiceCart.getChosenUserCar().getId(), chosenAdditionalOption.getUidStandardWork(),
                        mUserTechServiceCart.getChosenServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.standard_works))
                .subscribe(response -> {
                    AdditionalOptionsWithPrice additionalOptionsWithPrice = new AdditionalOptionsWithPrice();
                    if (!isItemRemoved) {
                        additionalOptionsWithPrice.setChosenWorkPosition(chosenAdditionalOption.getAdditionalOptionsWithPrice()
                                .getChosenWorkPosition());
                    }
                    if (response.getStandardSpecification() != null && !response.getStandardSpecification().isEmpty() &&
                            response.getStandardSpecification().size() != 0) {

                        additionalOptionsWithPrice.setStandardWork(response.getStandardSpecification().get(0));
                        // Each branch sets the work type only while it still reads -1, so the
                        // first kind found wins. For example, a response with both standard and
                        // economy entries gets code 1 and still stores the eco work.
                        if (!isItemRemoved && additionalOptionsWithPrice.getChosenWorkType() == -1) {
                            additionalOptionsWithPrice.setChosenWorkType(ADDITIONAL_OPTION_STANDARD_WORK);
                        }
                    }

                    if (response.getEconomSpecification() != null && !response.getEconomSpecification().isEmpty()) {
                        additionalOptionsWithPrice.setEcoWork(response.getEconomSpecification().get(0));
                        if (!isItemRemoved && additionalOptionsWithPrice.getChosenWorkType() == -1) {
                            additionalOptionsWithPrice.setChosenWorkType(ADDITIONAL_OPTION_ECO_WORK);
                        }
                    }

                    // The plain work entry is used only when both the standard and economy lists
                    // are null or empty.
                    if ((response.getStandardSpecification() == null || response.getStandardSpecification().isEmpty())
                            && (response.getEconomSpecification() == null || response.getEconomSpecification().isEmpty())
                            && response.getWorkSpecification() != null && !response.getWorkSpecification().isEmpty()) {

                        additionalOptionsWithPrice.setOnlyWork(response.getWorkSpecification().get(0));
                        if (!isItemRemoved && additionalOptionsWithPrice.getChosenWorkType() == -1) {
                            additionalOptionsWithPrice.setChosenWorkType(ADDITIONAL_OPTION_WORK_WITH_PRICE);
                        }
                    }
                    if (response.getEconomSpecification().isEmpty() && response.getStandardSpecification().isEmpty() &&
                            response.getWorkSpecification().isEmpty()) {
                        additionalOptionsWithPrice.setWorkContainsPrice(false);
                        // Like the ones above, this branch tests for -1.
                        if (!isItemRemoved && additionalOptionsWithPrice.getChosenWorkType() == -1) {
                            additionalOptionsWithPrice.setChosenWorkType(ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        }
                    }
                    // Marking the price as requested makes the next click on this option use
                    // onAdditionalOptionClick's cached path.
                    chosenAdditionalOption.setAdditionalOptionsWithPrice(additionalOptionsWithPrice);
                    chosenAdditionalOption.getAdditionalOptionsWithPrice().setWorksPriceRequestedAlready(true);
                    // Every call in this class passes false, so the view's selection is updated
                    // with the priced option.
                    if (isRepeatAction) {
                        mView.showAdditionalOptionPrice(chosenAdditionalOption);
                    } else {
                        mView.changeAdditionalOptionsSelection(chosenAdditionalOption, isItemRemoved);
                    }
                }, error -> {
                    // An API error removes the work from the cart and reports it to the view as
                    // removed. Other errors go to the standard error handler.
                    if (error instanceof ApiErrorException) {
                        removeStandardWork(chosenAdditionalOption);
                        mView.changeAdditionalOptionsSelection(chosenAdditionalOption, true);
                    } else {
                        RxDecor.errorWithReturnOption(mErrorView).call(error);
                    }
                });
    }

    /**
     * Narrows the maintenance list around the recommended maintenance by comparing the last two
     * characters of 5-character descriptions. If the recommended description is not exactly 5
     * characters, the whole list is shown.
     */
    private void loadTechServiceOptions() {
        List<Maintenance> chosenMaintenanceList = new ArrayList<>();
        if (!mUserTechServiceCart.getCurrentMaintenanceList().isEmpty() && mUserTechServiceCart.getCurrentRecommendedMaintenance() !=
                null) {
            String recommendedKm = "";
            String[] techServiceDilerName = mUserTechServiceCart.getCurrentRecommendedMaintenance().parseDescriptionNew();
            if (techServiceDilerName[0] != null && techServiceDilerName[0].length() == 5) {
                recommendedKm = techServiceDilerName[0];
            } else {
                chosenMaintenanceList = mUserTechServiceCart.getCurrentMaintenanceList();
            }
            // The reference comparison tells whether the whole-list fallback was taken above, and
            // the filter runs only when it was not.
            if (chosenMaintenanceList != mUserTechServiceCart.getCurrentMaintenanceList() && !recommendedKm.isEmpty()) {
                for (int i = 0; i < mUserTechServiceCart.getCurrentMaintenanceList().size(); i++) {
                    // Suppose the recommended suffix is "30" and the suffixes are "15", "30",
                    // "45". At index 0 nothing is added. At index 1 the suffix matches, so the
                    // entry at index 0 is added. At index 2, 30 < 45, so that entry is added,
                    // giving the "15" and "45" entries.
                    if (mUserTechServiceCart.getCurrentMaintenanceList().get(i).getDescription().length() == 5 &&
                            recommendedKm.substring(3, 5).equals(mUserTechServiceCart.getCurrentMaintenanceList().get(i)
                                    .getDescription()
                                    .substring(3, 5))) {
                        // A match at the first entry keeps the whole list and stops the loop.
                        if (i == 0) {
                            chosenMaintenanceList = mUserTechServiceCart.getCurrentMaintenanceList();
                            break;
                        } else {
                            // The previous entry can also have been added by the older-than branch
                            // on the earlier pass, so it is added only when not yet present.
                            if (!chosenMaintenanceList.contains(mUserTechServiceCart.getCurrentMaintenanceList().get(i - 1))) {
                                chosenMaintenanceList.add(mUserTechServiceCart.getCurrentMaintenanceList().get(i - 1));
                            }
                        }
                    } else if (isMaintenanceIsOlderThanRecommended(recommendedKm,
                            mUserTechServiceCart.getCurrentMaintenanceList().get(i))) {
                        chosenMaintenanceList.add(mUserTechServiceCart.getCurrentMaintenanceList().get(i));
                    }

                }
            }
            // The recommended maintenance is passed to the view only in this branch, and the else
            // branch passes null.
            mView.loadTechServiceOptions(chosenMaintenanceList, mUserTechServiceCart.getCurrentRecommendedMaintenance());
        } else {
            chosenMaintenanceList = mUserTechServiceCart.getCurrentMaintenanceList();
            mView.loadTechServiceOptions(chosenMaintenanceList, null);
        }
    }

    /**
     * Returns true when the recommended suffix is numerically smaller than the maintenance's
     * suffix, for example "20" against "40". Descriptions shorter than 5 characters also fall into
     * the catch and return false.
     */
    private boolean isMaintenanceIsOlderThanRecommended(String recommendedKm, Maintenance maintenance) {
        boolean isAppropriate = false;
        try {
            if (Integer.parseInt(recommendedKm.substring(3, 5)) < Integer.parseInt(maintenance.getDescription().substring(3,
                    5))) {
                isAppropriate = true;
            }
        } catch (Exception e) {
            // descriptions that can't be parsed count as not older
        }
        return isAppropriate;
    }


    /**
     * Builds the request without subscribing it, because zip in showChosenOptionsInfo subscribes
     * it together with the masters request.
     */
    private Observable<GetMaintenanceTypesResponse> getMaintenanceTypesObservable() {
        return RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceTypes(mUserTechServiceCart.getChosenUserCar().getId(),
                        mUserTechServiceCart.getChosenMaintenance().getUid(),
                        mUserTechServiceCart.getChosenServiceCenter().getUid()).compose(RxDecor.loading(mView));
    }

    /**
     * Same masters request as getMasters, returned unsubscribed for zip.
     */
    private Observable<GetTechnicalServiceMasterResponse> getMastersObservable() {
        return RepositoryProvider.provideMaintenanceRepository()
                .getTechnicalServicingMasters(mUserTechServiceCart.getChosenUserCar()
                        .getId(), mUserTechServiceCart.getChosenServiceCenter().getUid())
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_technical_service_masters));
    }

    /**
     * For type 0 the title comes from the first parsed part of the maintenance description and the
     * subtitle from the car. The car's license plate is appended after a comma only when it is
     * non-empty. Type 1 gets one fixed title and every other type another.
     */
    private void changeTitle() {
        if (mUserTechServiceCart.getServiceType() == 0) {
            String maintenanceName = mUserTechServiceCart.getChosenMaintenance().parseDescriptionNew()[0];
            if (maintenanceName != null) {
                mView.changeTitle(maintenanceName);
            }
            if (mUserTechServiceCart.getChosenUserCar().getLicensePlate() != null && !mUserTechServiceCart.getChosenUserCar()
                    .getLicensePlate()
                    .isEmpty()) {
                mView.changeSubtitle(String.format("%s %s, %s", mUserTechServiceCart.getChosenUserCar().getBrand(),
                        mUserTechServiceCart.getChosenUserCar().getModel(), mUserTechServiceCart.getChosenUserCar().getLicensePlate()));
            } else {
                mView.changeSubtitle(String.format("%s %s", mUserTechServiceCart.getChosenUserCar().getBrand(),
                        mUserTechServiceCart.getChosenUserCar().getModel()));
            }

        } else if (mUserTechServiceCart.getServiceType() == 1) {
            mView.changeTitle("Запись на шиномонтаж");
        } else {
            mView.changeTitle("Прочие услуги");
        }
    }

    /**
     * Must be called before dispatchCreate. Only the reference is kept, so every write through
     * mUserTechServiceCart is visible to whoever holds the same cart object.
     */
    public void saveUserTechServiceCart(UserTechServiceCart userTechServiceCart) {
        mUserTechServiceCart = userTechServiceCart;
    }
}
