/*
 * Runs the technical-service options screen: it keeps the chosen car, that car's service center
 * and the user's car list, loads maintenance, tire and standard-work options from the maintenance
 * repository, and tells the view which tabs to build. A car must first be stored through
 * saveFromPromotionInfo or saveFromGarageInfo before dispatchCreate is called. dispatchCreate
 * decides from the car's service center and database flag whether maintenance is requested at all.
 * Filtered results are cached in fields, so the show methods and saveTechServiceOptions replay
 * them without new requests. Changing the car or its service center updates these fields and
 * reloads through dispatchCreate.
 */
package com.melritix.mytts.features.technicalservicingnew.techserviceoptions;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.GetRecommendedMaintenanceResponse;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.techservice.ChosenServiceCenter;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Implements the retry listener so that the network-error stub can rerun the whole load for the
 * current car.
 */
public class TechServiceOptionsPresenter implements NetworkConnectionErrorClickListener {

    public static final int TECH_SERVICE_TYPE_TAB = 0;
    public static final int TIRE_SERVICE_TYPE_TAB = 1;
    /**
     * Request-type code that saveFromPromotionInfo compares against to set isPostWarrantyService.
     */
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";
    private TechServiceOptionsView mView;

    private final LifecycleHandler mLifecycleHandler;
    private ErrorView mErrorView;
    private NetworkConnectionErrorView mNetworkConnectionErrorView;

    /**
     * Reset to null whenever dispatchCreate finds maintenance unavailable, so a later show call
     * passes no recommendation.
     */
    private Maintenance mRecommenderMaintenance;
    /**
     * Null until the first maintenance load, and showTechServiceOptions does nothing while it is
     * null; it becomes an empty list when maintenance is unavailable.
     */
    private List<Maintenance> mMaintenanceList;
    private GetTireFittingWorksNewResponse mTireOptions;
    private List<GetStandardWorksResponse> mAdditionalOptions;
    private Car mChosenCar;
    /**
     * Index of mChosenCar inside mUserCars; changeChosenServiceCenter uses it to update the car in
     * the list.
     */
    private int mChosenCarPosition = 0;
    private ChosenServiceCenter mChosenServiceCenter;
    private List<Car> mUserCars;
    /**
     * Replaced only by a non-null, non-empty list from saveFromPromotionInfo; otherwise it stays
     * an empty list.
     */
    private List<ContactsItem> mContactCenters = new ArrayList<>();
    private String mComment;

    private boolean isFromPromotion = false;
    private boolean isPostWarrantyService = false;
    /**
     * True only when the chosen car has a service center, that center is not isGarant, and the car
     * isCarIn1cDatabase.
     */
    private boolean isTechServiceAvailable = false;
    private boolean isTabLayoutSetupNeeded = true;


    public TechServiceOptionsPresenter(TechServiceOptionsView view,
                                       LifecycleHandler lifecycleHandler,
                                       ErrorView errorView, NetworkConnectionErrorView networkConnectionErrorView) {
        mAdditionalOptions = new ArrayList<>();
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Retry reruns the full dispatch with the cars and service center already stored.
        dispatchCreate();
    }

    /**
     * With no car, only the add-car layout is shown. Otherwise maintenance, tire and standard
     * works are loaded together when tech service is available, and only tire and standard works
     * when it is not.
     */
    public void dispatchCreate() {
        if (mChosenCar != null) {
            mView.showUserCar(mUserCars, mChosenCarPosition);
            if (mChosenCar.getServiceCenter() == null || mChosenCar.getServiceCenter().isGarant() || !mChosenCar.isCarIn1cDatabase()) {
                isTechServiceAvailable = false;
                // An empty list, rather than null, lets showTechServiceOptions still render and
                // makes calculateTabs leave out the maintenance tab.
                mMaintenanceList = new ArrayList<>();
                mRecommenderMaintenance = null;
            } else {
                isTechServiceAvailable = true;
            }

            if (isTechServiceAvailable) {
                getTechServiceOptions();
            } else {
                getTireOptions();
            }
            isTabLayoutSetupNeeded = false;
        } else {
            mView.showAddCarLayout();
        }
    }

    public void saveFromPromotionInfo(Car userCar, String comment, List<ContactsItem> contactCenters, ContactsItem chosenContactCenter, boolean isFromPromotion, String requestType) {
        mChosenCar = userCar;
        // Wrapped in a mutable ArrayList so onCarClick can add to it, with the promoted car at
        // position 0 to match mChosenCarPosition.
        mUserCars = new ArrayList<>(Collections.singletonList(userCar));
        mComment = comment;
        if (contactCenters != null && !contactCenters.isEmpty()) {
            mContactCenters = contactCenters;
        }
        if (chosenContactCenter != null) {
            mChosenServiceCenter = new ChosenServiceCenter(chosenContactCenter);
            mView.setChosenServiceCenter(mChosenServiceCenter);
        }
        this.isFromPromotion = isFromPromotion;
        // A null or empty requestType leaves the previous isPostWarrantyService value unchanged.
        // Any non-empty value other than the constant sets it to false.
        if (requestType != null && !requestType.isEmpty()) {
            isPostWarrantyService = requestType.equals(POST_WARRANTY_SERVICES_TYPE);
        }

        mView.setChosenCar(mChosenCar);
    }

    /**
     * When userCars is non-empty, the chosenCar argument is ignored and chosenPosition must be a
     * valid index. When the list is null or empty, chosenCar must be non-null because its service
     * center is read. The list is stored as given, even if it is null.
     */
    public void saveFromGarageInfo(Car chosenCar, List<Car> userCars, int chosenPosition) {
        if (userCars != null && !userCars.isEmpty()) {
            mChosenCar = userCars.get(chosenPosition);
            mChosenServiceCenter = new ChosenServiceCenter(userCars.get(chosenPosition).getServiceCenter());
            mView.setChosenServiceCenter(mChosenServiceCenter);
        } else {
            mChosenCar = chosenCar;
            mChosenServiceCenter = new ChosenServiceCenter(chosenCar.getServiceCenter());
            mView.setChosenServiceCenter(mChosenServiceCenter);
        }
        mUserCars = userCars;
        mChosenCarPosition = chosenPosition;
        mView.setChosenCar(mChosenCar);
    }

    public void showTechServiceOptions() {
        if (mMaintenanceList != null) {
            loadTechServiceOptions();
        }
    }

    public void showTireOptions() {
        if (mTireOptions != null) {
            mView.showTireOptions(mTireOptions);
        }
    }

    public void showAdditionalOptions() {
        if (mAdditionalOptions != null) {
            mView.showAdditionalOptions(mAdditionalOptions);
        }
    }

    public void saveTechServiceOptions() {
        // Hands over the cached state as it is; any part may be null or empty if nothing has
        // loaded yet.
        mView.saveTechServiceOptions(mMaintenanceList, mRecommenderMaintenance, mTireOptions, mAdditionalOptions);
    }

    public void onCarClick() {
        if (mUserCars != null && !mUserCars.isEmpty()) {
            mView.openCarChooserDialog(mUserCars, mChosenCar);
        } else if (mUserCars != null) {
            mUserCars.add(mChosenCar);
            mView.openCarChooserDialog(mUserCars, mChosenCar);
        }
    }

    /**
     * position must index mUserCars. With no cars, the choice is cleared and the add-car layout is
     * shown.
     */
    public void changeChosenCar(int position) {
        if (mUserCars != null && !mUserCars.isEmpty()) {
            mChosenCar = mUserCars.get(position);
            mChosenCarPosition = position;
            mChosenServiceCenter = new ChosenServiceCenter(mChosenCar.getServiceCenter());
            mView.setChosenServiceCenter(mChosenServiceCenter);
            mView.setChosenCar(mChosenCar);
            // Reloads the options for the newly chosen car and its service center.
            dispatchCreate();
        } else {
            mChosenCar = null;
            mView.setChosenCar(null);
            mView.showAddCarLayout();
        }

    }

    public void changeChosenServiceCenter(ServiceCenter serviceCenter) {
        if (mChosenCar != null) {
            if (mUserCars != null && !mUserCars.isEmpty()) {
                // Updates the stored car itself, so the availability check in dispatchCreate sees
                // the new center.
                mUserCars.get(mChosenCarPosition).setServiceCenter(serviceCenter);
                mChosenServiceCenter = new ChosenServiceCenter(serviceCenter);
                mView.setChosenServiceCenter(new ChosenServiceCenter(serviceCenter));
                dispatchCreate();
            }
        }
    }

    /**
     * Each inner observable maps its errors to null, so a single failed request still lets zip
     * combine the other results. A null maintenance response leaves mMaintenanceList null, which
     * calculateTabs treats as no maintenance tab.
     */
    private void getTechServiceOptions() {
        Observable.zip(getMaintenanceObservable(),
                getTireOptionsObservable(),
                getStandardWorksObservable(),
                (recommendedMaintenanceResponse, tireFittingWorksNewResponse, standardWorksResponseList) -> {
                    mMaintenanceList = recommendedMaintenanceResponse != null ? recommendedMaintenanceResponse.getMaintenanceList() : null;
                    mRecommenderMaintenance = recommendedMaintenanceResponse != null ? recommendedMaintenanceResponse.getRecommendedMaintenance() : null;
                    filterTireFittingWorks(tireFittingWorksNewResponse);
                    filterAdditionalOptions(standardWorksResponseList);
                    // The Boolean only signals that the cached fields are filled; the subscriber
                    // then builds the tabs from those fields.
                    return true;
                }
        )
                .compose(RxDecor.loading(mView))
                .subscribe(aBoolean ->
                        calculateTabs(), RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    /**
     * Maintenance fields were already reset by dispatchCreate, so this path refreshes only the
     * tire and standard-work caches.
     */
    private void getTireOptions() {
        Observable.zip(getTireOptionsObservable(),
                getStandardWorksObservable(),
                (tireFittingWorksNewResponse, standardWorksResponseList) -> {
                    filterTireFittingWorks(tireFittingWorksNewResponse);
                    filterAdditionalOptions(standardWorksResponseList);
                    return true;
                }
        )
                .compose(RxDecor.loading(mView))
                .subscribe(aBoolean ->
                        calculateTabs(), RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    private void getAdditionalOptions() {
        RepositoryProvider
                .provideMaintenanceRepository().
                getStandardWorks(mChosenCar.getId())
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(standardWorksResponseList -> mView.showAdditionalOptions(standardWorksResponseList),
                        RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    private Observable<GetRecommendedMaintenanceResponse> getMaintenanceObservable() {
        // Requires mChosenCar to be non-null. It sends the car's mileage, while
        // calculateRecommendedMaintenance sends null, and it emits null on error.
        return RepositoryProvider
                .provideMaintenanceRepository()
                .getRecommendedMaintenance(mChosenCar.getId(), mChosenCar.getMileage())
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .onErrorReturn(throwable -> null);
    }

    private Observable<GetTireFittingWorksNewResponse> getTireOptionsObservable() {
        // Like the maintenance observable, it emits null instead of failing, so the zip in the
        // caller still completes.
        return RepositoryProvider
                .provideMaintenanceRepository()
                .getTireFittingWorksNew(mChosenCar.getId())
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .onErrorReturn(throwable -> null);
    }

    private Observable<List<GetStandardWorksResponse>> getStandardWorksObservable() {
        return RepositoryProvider
                .provideMaintenanceRepository()
                .getStandardWorks(mChosenCar.getId())
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .onErrorReturn(throwable -> null);
    }

    /**
     * Rebuilds the cache each time and keeps only works with a non-empty name and a non-empty uid.
     * A null input leaves an empty list, so the additional tab disappears.
     */
    private void filterAdditionalOptions(List<GetStandardWorksResponse> additionalOptions) {
        mAdditionalOptions = new ArrayList<>();
        if (additionalOptions != null) {
            for (int i = 0; i < additionalOptions.size(); i++) {
                if (additionalOptions.get(i).getNameStandardWork() != null && !additionalOptions.get(i).getNameStandardWork().isEmpty() &&
                        additionalOptions.get(i).getUidStandardWork() != null && !additionalOptions.get(i).getUidStandardWork().isEmpty()) {
                    mAdditionalOptions.add(additionalOptions.get(i));
                }
            }
        }
    }

    private void filterTireFittingWorks(GetTireFittingWorksNewResponse tireOptions) {
        // Always replaces the cache with a fresh response, so mTireOptions is non-null after any
        // load. Each list keeps only items with a non-empty radius and name, and a null input
        // yields two empty lists.
        mTireOptions = new GetTireFittingWorksNewResponse();
        List<TireFitting> tireFittingList = new ArrayList<>();
        List<TireTransfer> tireTransfers = new ArrayList<>();
        if (tireOptions != null && tireOptions.getTireFittingList() != null && !tireOptions.getTireFittingList().isEmpty()) {

            for (int i = 0; i < tireOptions.getTireFittingList().size(); i++) {
                if (tireOptions.getTireFittingList().get(i).getRadius() != null && !tireOptions.getTireFittingList().get(i).getRadius().isEmpty() &&
                        tireOptions.getTireFittingList().get(i).getName() != null && !tireOptions.getTireFittingList().get(i).getName().isEmpty()) {
                    tireFittingList.add(tireOptions.getTireFittingList().get(i));
                }
            }

        }
        if (tireOptions != null && tireOptions.getTireTransferList() != null && !tireOptions.getTireTransferList().isEmpty()) {
            for (int i = 0; i < tireOptions.getTireTransferList().size(); i++) {
                if (tireOptions.getTireTransferList().get(i).getRadius() != null && !tireOptions.getTireTransferList().get(i).getRadius().isEmpty() &&
                        tireOptions.getTireTransferList().get(i).getName() != null && !tireOptions.getTireTransferList().get(i).getName().isEmpty()) {
                    tireTransfers.add(tireOptions.getTireTransferList().get(i));
                }
            }
        }

        mTireOptions.setTireFittingList(tireFittingList);
        mTireOptions.setTireTransferList(tireTransfers);
    }

    /**
     * The caller guarantees that mMaintenanceList is non-null. With an empty list or no
     * recommendation, the list is shown as is with a null recommendation.
     */
    private void loadTechServiceOptions() {
        List<Maintenance> oldMaintenanceList = new ArrayList<>();
        if (!mMaintenanceList.isEmpty() && mRecommenderMaintenance != null) {
            // Only a 5-character first part of the parsed description enables filtering; any other
            // length shows the full list.
            String recommendedLifeTimeNew = mRecommenderMaintenance.parseDescriptionNew()[0];
            if (recommendedLifeTimeNew != null && recommendedLifeTimeNew.length() == 5) {
                String newValue = recommendedLifeTimeNew;
                // Descriptions are compared by their last two characters (positions 3..5)
                for (int i = 0; i < mMaintenanceList.size(); i++) {
                    if (mMaintenanceList.get(i).getDescription().length() == 5 && newValue.substring(3, 5).equals(mMaintenanceList.get(i).getDescription().substring(3, 5))) {
                        // A match at index 0 shows the whole list and stops. A later match adds
                        // the item before it and keeps scanning. For example, with suffixes
                        // 01,02,03,04 and a recommended 03, the result is [02,04].
                        if (i == 0) {
                            oldMaintenanceList = mMaintenanceList;
                            break;
                        }
                        oldMaintenanceList.add(mMaintenanceList.get(i - 1));
                    } else if (isMaintenanceIsOlderThanRecommended(newValue, mMaintenanceList.get(i))) {
                        oldMaintenanceList.add(mMaintenanceList.get(i));
                    }
                }
            } else {
                oldMaintenanceList = mMaintenanceList;
            }
            mView.showTechServiceOptions(oldMaintenanceList, mRecommenderMaintenance);
        } else {
            mView.showTechServiceOptions(mMaintenanceList, null);
        }
    }

    /**
     * Requests the recommendation without mileage and overwrites the cached one. It then passes
     * that same maintenance to the view as both the selected and the recommended option. Errors go
     * to the error view only, without the network stub.
     */
    public void calculateRecommendedMaintenance() {
        RepositoryProvider.provideMaintenanceRepository()
                .getRecommendedMaintenance(mChosenCar.getId(), null)
                .compose(RxDecor.loading(mView))
                .subscribe(getRecommendedMaintenanceResponse -> {
                    mRecommenderMaintenance = getRecommendedMaintenanceResponse.getRecommendedMaintenance();
                    mView.onTechServiceOptionClick(mRecommenderMaintenance, mRecommenderMaintenance);
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    public void getServiceCenters() {
        if (mChosenCar != null) {
            // Loads centers for the car's brand through the lifecycle handler under the
            // get_service_centers id. A null or empty result opens no dialog.
            RepositoryProvider.provideServiceCentersRepository().getServiceCentersByBrand(mChosenCar.getBrandId())
                    .compose(RxDecor.loading(mView))
                    .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                    .compose(mLifecycleHandler.reload(R.id.get_service_centers))
                    .subscribe(
                            serviceCenters -> {
                                if (serviceCenters != null && !serviceCenters.isEmpty()) {
                                    filterServiceCenters(serviceCenters);
                                }
                            }
                            , RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
        }
    }

    // Keeps only centers with a non-empty uid, dropping duplicates by uid
    private void filterServiceCenters(List<ServiceCenter> serviceCenters) {
        List<ServiceCenter> centers = new ArrayList<>();

        for (int i = 0; i < serviceCenters.size(); i++) {
            if (serviceCenters.get(i).getUid() != null && !serviceCenters.get(i).getUid().isEmpty()) {
                if (centers.isEmpty()) {
                    centers.add(serviceCenters.get(i));
                } else {
                    // Order is kept and the first occurrence wins. For example, uids A,B,A produce
                    // [A,B]: B is added after reaching the last entry without a match, and the
                    // second A breaks on j=0.
                    for (int j = 0; j < centers.size(); j++) {
                        if (centers.get(j).getUid() != null && centers.get(j).getUid().equals(serviceCenters.get(i).getUid())) {
                            break;
                        }
                        if (j == centers.size() - 1 && !centers.get(j).getUid().equals(serviceCenters.get(i).getUid())) {
                            centers.add(serviceCenters.get(i));
                        }
                    }
                }
            }
        }
        if (!centers.isEmpty()) {
            // The car's current center is passed along so the dialog can show it as chosen.
            mView.openServiceCenterChooserDialog(centers, mChosenCar.getServiceCenter());
        }
    }

    /**
     * Binds by the center uid and the car's identification number, and center must be non-null. On
     * success, changeChosenServiceCenter updates the car and reloads the options before the
     * message is shown.
     */
    public void bindCarToServiceCenter(ServiceCenter center) {
        if (mChosenCar != null && center.getUid() != null) {
            RepositoryProvider.provideCarsRepository()
                    .bindCarToServiceCenter(center.getUid(), mChosenCar.getVehicleIdentificationNumber())
                    .compose(RxDecor.loading(mView))
                    .subscribe(baseBody -> {
                        changeChosenServiceCenter(center);
                        mView.showCarSuccessfulBindMessage();
                    }, RxDecor.errorWithReturnOption(mErrorView));
        }
    }

    /**
     * Tab titles follow a fixed order of maintenance, tire fitting and additional options, and
     * each appears only if its data is non-empty. For example, a car without tech service that has
     * only transfer items gets just the tire tab.
     */
    private void calculateTabs() {
        ArrayList<String> tabs = new ArrayList<>();
        if (mMaintenanceList != null && !mMaintenanceList.isEmpty()) {
            tabs.add("ТО");
        }
        if (mTireOptions != null && ((mTireOptions.getTireFittingList() != null && !mTireOptions.getTireFittingList().isEmpty()) || (mTireOptions.getTireTransferList() != null && !mTireOptions.getTireTransferList().isEmpty()))) {
            tabs.add("Шиномонтаж");
        }
        if (mAdditionalOptions != null && !mAdditionalOptions.isEmpty()) {
            tabs.add("Дополнительные опции");
        }
        mView.setupTabLayout(tabs);
    }

    /**
     * Returns true when the item's two-digit suffix is numerically larger than the recommended
     * one: with a recommended 03 and an item 05, 3<5 gives true. A short description or a
     * non-numeric suffix throws, and that is caught as false.
     */
    private boolean isMaintenanceIsOlderThanRecommended(String newValue, Maintenance maintenance) {
        boolean isOlder;

        try {
            int recommendedLifeTimeInt = Integer.parseInt(newValue.substring(3, 5));
            int descriptionLifeTime = Integer.parseInt(maintenance.getDescription().substring(3, 5));
            if (recommendedLifeTimeInt < descriptionLifeTime) {
                isOlder = true;
            } else {
                isOlder = false;
            }
        } catch (Exception e) {
            isOlder = false;
        }

        return isOlder;
    }

    /**
     * Null before any car is saved, or after changeChosenCar runs with no cars.
     */
    public Car getChosenCar() {
        return mChosenCar;
    }

}
