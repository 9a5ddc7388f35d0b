package com.melritix.mytts.features.garagenew.profilegarage;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.garagenew.adapters.ProfileGaragePagerAdapter;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.ServiceCenterChooserDialogFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CarShortInfo;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.startpage.Price;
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
 * Acts as the pager adapter's car listener, the connection-error retry listener and the service
 * center chooser callback, so events from all three arrive here and work on the same car list and
 * page index.
 */
public class ProfileGaragePresenter implements NetworkConnectionErrorClickListener, ProfileGaragePagerAdapter.ProfileGarageAutoListener, ServiceCenterChooserDialogFragment.ServiceCenterChooserDialogCallback {
    /**
     * Text for the success dialog of setPrivilegesService; the constant below plays the same role
     * for removePrivilegesService.
     */
    private static final String SUCCESS_BINDING_MESSAGE = "Постановка автомобиля на льготное обслуживание подтверждена";
    private static final String SUCCESS_UNBINDING_MESSAGE = "Автомобиль снят с льготного обслуживания";
    /**
     * Receives request errors through RxDecor.errorWithReturnOption; some requests pass it
     * together with mConnectionErrorView, while moveCarToArchive and the privilege calls' fallback
     * pass it alone.
     */
    private final ErrorView mErrorView;
    private final LifecycleHandler mLifecycleHandler;
    private final ProfileGarageView mView;
    /**
     * Null until the first getUserAuto response or a saveUserAuto call, then replaced as a whole
     * by each reload; mGaragePageSelected indexes into it.
     */
    private List<Car> mUserAutos;
    /**
     * Prices aligned by index with the list last passed to appraiseUserAutos. It is recreated
     * empty on each call and grows by one entry per response, so while requests are running it can
     * be shorter than mUserAutos.
     */
    private List<Price> mPrices;
    private String mUserName;
    /**
     * Read by onChangePrivilegesClick, which ignores the click when this is false, and passed to
     * the view each time getUserAuto receives cars.
     */
    private boolean isStaff = false;
    /**
     * Holds only the subscription made by appraiseUserAutos; closeDisposable ends it.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Index into mUserAutos and mPrices for the page the user is on. A reload of the car list sets
     * it back to 0, as the view's new pager adapter starts on the first page.
     */
    private int mGaragePageSelected = 0;

    /**
     * Only stores the collaborators; nothing is requested until dispatchCreate is called.
     */
    public ProfileGaragePresenter(ProfileGarageView view,
                                  LifecycleHandler lifecycleHandler,
                                  ErrorView errorView,
                                  NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // A retry from the connection-error view repeats the whole screen load: the saved name and
        // then the car list.
        dispatchCreate();
    }

    @Override
    public void onBindTechServiceClick() {
        // Starts the binding flow for the car on the current page; with no cars loaded,
        // getServiceCenters sends nothing.
        getServiceCenters();
    }

    @Override
    public void onSellAutoClick() {
        // Chooses where selling leads for the current car. If both the car and a price with a
        // non-null average exist at the page index, the feedback dialog is offered with that
        // price; otherwise the appraisal screen opens. Example: three cars on page 2, but only two
        // prices received so far; mPrices.size() - 1 is 1, which is less than 2, so the appraisal
        // screen opens.
        List<Car> userAutos = mUserAutos;
        String vin = "";
        // size() - 1 >= index is the same test as index < size(). A null or empty list falls
        // through to the last branch, which passes an empty list to the view instead of null.
        if (userAutos != null && !userAutos.isEmpty() && userAutos.size() - 1 >= mGaragePageSelected) {
            vin = mUserAutos.get(mGaragePageSelected).getVehicleIdentificationNumber();
            List<Price> prices = mPrices;
            // A price entry that exists but has a null average counts as no price, so the user
            // still reaches the appraisal screen.
            if (prices != null && !prices.isEmpty() && mPrices.size() - 1 >= mGaragePageSelected && mPrices.get(mGaragePageSelected).getAverage() != null) {
                Price price = mPrices.get(mGaragePageSelected);
                mView.showAppraiseFeedbackDialog(vin, price);
            } else mView.openAppraisalAutoScreen(mUserAutos, mGaragePageSelected);
        } else
            mView.openAppraisalAutoScreen(mUserAutos == null ? new ArrayList<>() : mUserAutos, mGaragePageSelected);
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> userAuto, int position) {
        // An empty list has no page to show, so the position is forced to 0 whatever was passed
        // in.
        if (!userAuto.isEmpty()) mView.openAppraisalAutoScreen(userAuto, position);
        else mView.openAppraisalAutoScreen(userAuto, 0);
    }

    @Override
    public void onAddAutoClick() {
        mView.onAddAutoClick();
    }

    @Override
    public void onAutoPolicyClick() {

    }

    @Override
    public void onChangePrivilegesClick() {
        // Non-staff users get no reaction. An empty list is skipped because there is no current
        // car to read the privilege value from.
        if (isStaff) {
            if (!mUserAutos.isEmpty()) {
                // A privilege value of 1 means the car is already on privileged service, so the
                // view is told false (offer to switch off). Any other value means true (offer to
                // switch on).
                if (mUserAutos.get(mGaragePageSelected).getAutoPrivileges() != 1)
                    mView.changePrivilegesStatus(true, new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
                else
                    mView.changePrivilegesStatus(false, new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
            }
        }
    }

    @Override
    public void onActivePrivilegesClick() {
        mView.openAutosWithPrivilegesDialog();
    }

    @Override
    public void onServiceCenterClick(ServiceCenter serviceCenter) {
        // Picking a center in the chooser only opens a confirmation; the binding request itself is
        // sent by bindCarToServiceCenter.
        mView.showBindToServiceCenterConfirmationDialog(serviceCenter);
    }

    @Override
    public void onCallClick() {
        // With no cars loaded, the view still receives a call request, with a newly created empty
        // Car in place of a loaded one.
        if (!mUserAutos.isEmpty()) {
            mView.onCallClick(mUserAutos.get(mGaragePageSelected));
        } else mView.onCallClick(new Car());
    }

    @Override
    public void onMoveToArchiveClick(String vin) {
        // Only asks for confirmation; the archive request itself is sent by moveCarToArchive with
        // the VIN.
        mView.showToArchiveDialogView(vin);
    }

    @Override
    public void onPolisInfoClick() {
        // Opens the policy screen with the car on the current page and the name saved by
        // saveUserName; a null entry at that index opens nothing.
        if (mUserAutos.get(mGaragePageSelected) != null) {
            mView.openProfilePolisScreen(mUserAutos.get(mGaragePageSelected), mUserName);
        }
    }

    public void dispatchCreate() {
        // The name shown is whatever saveUserName last stored, read right now; the car list
        // arrives asynchronously through getUserAuto. Successful changes elsewhere call this
        // method to refresh the screen.
        mView.showUserName(mUserName);
        getUserAuto();
    }

    public void getServiceCenters() {
        // Needs a loaded, non-empty list; the brand id of the car on the current page decides
        // which centers are fetched.
        if (mUserAutos != null && !mUserAutos.isEmpty()) {
            RepositoryProvider.provideServiceCentersRepository()
                    .getServiceCentersByBrand(mUserAutos.get(mGaragePageSelected).getBrandId())
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_service_centers))
                    .subscribe(serviceCenters -> {
                        // Runs when the response arrives and reads the current page again, so the
                        // car's present service center is passed on as the chosen one. A null or
                        // empty result opens no dialog.
                        if (serviceCenters != null && !serviceCenters.isEmpty()) {
                            filterServiceCenters(serviceCenters, mUserAutos.get(mGaragePageSelected).getServiceCenter());
                        }
                    }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
        }
    }

    /**
     * Keeps centers that have a non-empty uid, drops any later center whose uid is already kept,
     * and preserves the order of first appearance; the chooser opens only if at least one center
     * remains.
     */
    private void filterServiceCenters(List<ServiceCenter> serviceCenters, ServiceCenter chosenServiceCenter) {
        List<ServiceCenter> filteredServiceCenters = new ArrayList<>();
        for (int each = 0; each < serviceCenters.size(); each++) {
            // Centers with a null or empty uid are never kept, so every element of
            // filteredServiceCenters has a non-null uid. That is why the check on the append line
            // can call equals on it without a null test.
            if (serviceCenters.get(each).getUid() != null && !serviceCenters.get(each).getUid().isEmpty()) {
                if (filteredServiceCenters.isEmpty()) {
                    filteredServiceCenters.add(serviceCenters.get(each));
                } else {
                    // Scans the kept centers: a uid match ends the scan, and reaching the last
                    // kept center without a match appends the candidate. After an append the list
                    // has grown by one, so the loop moves on to the new element, matches it and
                    // breaks. Example: uids A, B, A and an empty one give A, B.
                    for (int j = 0; j < filteredServiceCenters.size(); j++) {
                        if (filteredServiceCenters.get(j).getUid() != null && filteredServiceCenters.get(j).getUid().equals(serviceCenters.get(each).getUid()))
                            break;
                        if (j == filteredServiceCenters.size() - 1 && !filteredServiceCenters.get(j).getUid().equals(serviceCenters.get(each).getUid())) {
                            filteredServiceCenters.add(serviceCenters.get(each));
                        }
                    }
                }
            }
        }
        if (!filteredServiceCenters.isEmpty()) {
            mView.openServiceCenterChooserDialog(filteredServiceCenters, this, chosenServiceCenter);
        }
    }

    public void bindCarToServiceCenter(ServiceCenter serviceCenter) {
        // Requires a loaded list and a center with a uid; the car is identified by the VIN of the
        // car on the current page at the moment of the call.
        if (mUserAutos != null && !mUserAutos.isEmpty() && serviceCenter.getUid() != null)
            RepositoryProvider.provideCarsRepository()
                    .bindCarToServiceCenter(serviceCenter.getUid(), mUserAutos.get(mGaragePageSelected).getVehicleIdentificationNumber())
                    .compose(RxDecor.loading(mView))
                    .subscribe(response -> {
                        // The success message comes first, then the list is reloaded, which also
                        // resets the page index to 0.
                        mView.showCarSuccessfulBindMessage();
                        dispatchCreate();
                    }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void changeChosenServiceCenter(ServiceCenter serviceCenter) {
        if (mUserAutos != null && !mUserAutos.isEmpty()) {
            // Sets the center on the in-memory car of the current page, then dispatchCreate
            // refetches the cars, and when that response arrives it replaces mUserAutos.
            mUserAutos.get(mGaragePageSelected).setServiceCenter(serviceCenter);
            dispatchCreate();
        }
    }

    public void closeDisposable() {
        // Only the appraisal subscription lives in this composite. In RxJava 1 an unsubscribed
        // CompositeSubscription also unsubscribes anything added afterwards, so appraiseUserAutos
        // calls made after this are cancelled at once.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void appraiseUserAutos(List<Car> carItemList) {
        // appraisalPrices carries the strings shown by the view, and mPrices keeps the Price
        // objects that onSellAutoClick needs. Each handled response adds exactly one entry to
        // both, so the two lists always have the same length and order.
        List<String> appraisalPrices = new ArrayList<>();
        mPrices = new ArrayList<>();
        // concatMap sends one calculation per car and starts each only after the previous one
        // completes, so the n-th response belongs to the n-th car and the indices match
        // carItemList. Each car's own mileage is sent, with the same fixed AppraisalCity for all
        // cars. An empty carItemList emits nothing, so the view is not updated and mPrices stays
        // empty.
        mCompositeSubscription.add(Observable.from(carItemList)
                .concatMap(car -> RepositoryProvider.provideAppraisalRepository()
                        .getCalculationByVin(car, car.getMileage(), new AppraisalCity(1724646L, "Казань"), false))
                .compose(RxDecor.<GetCalculationResponse>networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(getCalculationResponse -> {
                    // A null response, or a null, empty or "0" average, counts as no price: an
                    // empty string and a new Price fill the slot so that later indices stay
                    // aligned with the cars.
                    if (getCalculationResponse == null || getCalculationResponse.getAveragePrice() == null || getCalculationResponse.getAveragePrice().equals("0") || getCalculationResponse.getAveragePrice().isEmpty()) {
                        appraisalPrices.add("");
                        mPrices.add(new Price());
                    } else {
                        appraisalPrices.add(getCalculationResponse.getAveragePrice());
                        mPrices.add(getCalculationResponse.getPrice());
                    }
                    // The view receives the whole list only when its size reaches the number of
                    // cars. Example: three cars give three responses, and setAppraisalPrices runs
                    // once, after the third.
                    if (appraisalPrices.size() == carItemList.size()) {
                        mView.setAppraisalPrices(appraisalPrices);
                    }
                }, throwable -> {
                    // An ApiErrorException fills the failed car's slot with the same placeholders
                    // and publishes if the count is reached; any other error adds nothing.
                    if ((throwable instanceof ApiErrorException)) {
                        appraisalPrices.add("");
                        mPrices.add(new Price());
                        if (appraisalPrices.size() == carItemList.size()) {
                            mView.setAppraisalPrices(appraisalPrices);
                        }
                    }
                }));
    }

    public void saveUserAuto(List<Car> car) {
        // A null argument becomes an empty list, so the isEmpty checks in the handlers never meet
        // a null list after this call.
        mUserAutos = car == null ? new ArrayList<>() : car;
    }

    public void setPrivilegesService(String uid, String vin) {
        // The request is sent only when the current car's privilege value is not 1, the value that
        // means it is already on; removePrivilegesService guards the opposite way with 0.
        if (!mUserAutos.isEmpty() && mUserAutos.get(mGaragePageSelected).getAutoPrivileges() != 1)
            RepositoryProvider.provideCarsRepository()
                    .setPrivilegesService(uid, vin)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                    .subscribe(body -> {
                        // The dialog reads the car at the current page before dispatchCreate
                        // starts the reload that replaces the list and resets the index.
                        mView.showPrivilegesServiceBindDialog(SUCCESS_BINDING_MESSAGE, true, new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
                        dispatchCreate();
                    }, throwable -> {
                        // A server error that carries a message is shown in the same dialog,
                        // flagged false; any other error, including one without a message, goes to
                        // the generic handler with the error view only.
                        if ((throwable instanceof ApiErrorException) && ((ApiErrorException) throwable).getErrorMessage() != null) {
                            mView.showPrivilegesServiceBindDialog(((ApiErrorException) throwable).getErrorMessage(), false,  new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
                        } else {
                            RxDecor.<BaseBody>errorWithReturnOption(mErrorView).call(throwable);
                        }
                    });
    }

    public void removePrivilegesService(String uid, String vin) {
        // Sent only when the current car's privilege value is not 0. It uses the same lifecycle
        // id, change_privileges_service, as setPrivilegesService.
        if (!mUserAutos.isEmpty() && mUserAutos.get(mGaragePageSelected).getAutoPrivileges() != 0)
            RepositoryProvider.provideCarsRepository()
                    .removePrivilegesService(uid, vin)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.change_privileges_service))
                    .subscribe(body -> {
                        // Same order as in setPrivilegesService: the dialog is built from the
                        // current car first, then the list is reloaded.
                        mView.showPrivilegesServiceBindDialog(SUCCESS_UNBINDING_MESSAGE, false, new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
                        dispatchCreate();
                    }, throwable -> {
                        if ((throwable instanceof ApiErrorException) && ((ApiErrorException) throwable).getErrorMessage() != null) {
                            mView.showPrivilegesServiceBindDialog(((ApiErrorException) throwable).getErrorMessage(), false,  new CarShortInfo(mUserAutos.get(mGaragePageSelected)));
                        } else {
                            RxDecor.<BaseBody>errorWithReturnOption(mErrorView).call(throwable);
                        }
                    });
    }


    public void moveCarToArchive(String vin) {
        // The VIN is used as given, without checking mUserAutos. Success shows a dialog and
        // reloads the list; errors go to the error view without the connection-error view.
        RepositoryProvider.provideCarsRepository()
                .moveCarToArchive(vin)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.move_car_to_archive))
                .subscribe(body -> {
                    mView.showSuccessDialog();
                    dispatchCreate();
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    //- Получить авто пользователя и выставить отображение экрана
    private void getUserAuto() {
        // Each request is registered with the lifecycle handler under get_user_auto, shows loading
        // on the view, and uses the connection-error stub before the subscriber runs.
        RepositoryProvider.provideCarsRepository()
                .getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(userAuto -> {
                    mUserAutos = userAuto;
                    // Reset before the view rebuilds, so no handler uses an old page position
                    // against a new list that may be shorter.
                    mGaragePageSelected = 0;
                    mView.showUserAuto(userAuto, isStaff);
                }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void handleCarPageSelected(int pagePosition) {
        // Stored as given, without a bounds check; handlers use it as an index into mUserAutos and
        // mPrices.
        mGaragePageSelected = pagePosition;
    }

    public void saveUserName(String userName) {
        // Read by dispatchCreate as soon as it runs, so it has to be set first for the name to
        // appear.
        mUserName = userName;
    }

    public void setStaffStatus(boolean isStaff) {
        // Takes effect on the next car load, where it is passed to the view, and on the next
        // privileges click.
        this.isStaff = isStaff;
    }

    public void sendAppraisalFeedback(String vin, Price price) {
        // Sends feedback for one VIN and its Price. Success shows a snackbar with a fixed string
        // resource; failures go to the error handler with the connection-error view.
        RepositoryProvider.provideAppraisalRepository()
                .garageFeedbackRequest(vin,price)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_feedback))
                .subscribe(
                        response -> mView.showSnackbar(R.string.body_repair_success_result_message),
                        throwable -> RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView).call(throwable));
    }

    public void setTestCars() {
        // Replaces the car list with four cars parsed from fixed JSON literals. The page index is
        // not reset and the view is not told, so showUserAuto is not called here.
        mUserAutos = new ArrayList<>();
        // First car in the list; its JSON has privileges_on set to 1.
        Car c1 = Car.readFromJson("{\n" +
                "      \"id\": \"b49aba11-d510-11ed-bbc2-0050569627ab\",\n" +
                "      \"brand\": \"Chery\",\n" +
                "      \"brand_id\": 628,\n" +
                "      \"model\": \"Chery Tiggo 7 Pro (2020-...) 1,5 (147 \u0420\u00bb.\u0421\u0403.) \u0420\u2019\u0420\u00b0\u0421\u0402\u0420\u0451\u0420\u00b0\u0421\u201a\u0420\u0455\u0421\u0402 \u0420\u0406\u0420\u0405\u0420\u00b5\u0420\u0491\u0420\u0455\u0421\u0402\u0420\u0455\u0420\u00b6\u0420\u0405\u0420\u0451\u0420\u0454 5-\u0420\u0491\u0420\u0406. \u0420\u045f\u0421\u0402\u0420\u0451\u0420\u0406\u0420\u0455\u0420\u0491 \u0420\u0457\u0420\u00b5\u0421\u0402\u0420\u00b5\u0420\u0491\u0420\u0405\u0420\u0451\u0420\u2116\",\n" +
                "      \"complectation\": \"TIGGO7 PRO MAX 1.5T CVT Prestige\",\n" +
                "      \"gosnomer\": \"\u0420\u0405959\u0421\u0402\u0420\u0406116\",\n" +
                "      \"year\": 2023,\n" +
                "      \"vin\": \"LVVDB21B1PD729592\",\n" +
                "      \"mileage\": 17729,\n" +
                "      \"upload_1c\": 1,\n" +
                "      \"next_to_date\": null,\n" +
                "      \"next_kasko_date\": null,\n" +
                "      \"next_osago_date\": null,\n" +
                "      \"image\": \"https://my.dealer.example/upload/auto.png\",\n" +
                "      \"service_center\": {\n" +
                "        \"id\": 1412544,\n" +
                "        \"name\": \"\u0420\u040e\u0420\u00a6 \u0420\u00a7\u0420\u00b5\u0421\u0402\u0420\u0451-\u0420\u00ad\u0420\u0454\u0421\u0403\u0420\u0451\u0420\u0491 (\u0420\u0408\u0420\u0459\u0420\u045e\u0420\u045e\u0420\u040e \u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a \u0421\u201e\u0420\u0451\u0420\u00bb\u0420\u0451\u0420\u00b0\u0420\u00bb \u0432\u201e\u20131 \u0420\u201d\u0420\u00b5\u0420\u0454\u0420\u00b0\u0420\u00b1\u0421\u0402\u0420\u0451\u0421\u0403\u0421\u201a\u0420\u0455\u0420\u0406)\",\n" +
                "        \"address\": \"\u0421\u0453\u0420\u00bb. \u0420\u201d\u0420\u00b5\u0420\u0454\u0420\u00b0\u0420\u00b1\u0421\u0402\u0420\u0451\u0421\u0403\u0421\u201a\u0420\u0455\u0420\u0406, 81\u0420\u0406\",\n" +
                "        \"phone\": \"+7 (900) 000-00-01\",\n" +
                "        \"coordinates_latitude\": \"55.818837\",\n" +
                "        \"coordinates_longitude\": \" 49.093577\",\n" +
                "        \"working_time\": [\n" +
                "          \"\u0420\u0457\u0420\u0405-\u0421\u0403\u0420\u00b1: 08.00-20.00\",\n" +
                "          \"\u0420\u0406\u0421\u0403: 09.00-19.00\"\n" +
                "        ],\n" +
                "        \"recipients\": \"manager1@dealer.example, manager2@dealer.example, manager3@dealer.example, manager4@dealer.example\",\n" +
                "        \"city_id\": 5407,\n" +
                "        \"city_name\": \"\u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a\",\n" +
                "        \"uid\": \"8637969c-bbc1-11ec-bbe9-005056963a32\",\n" +
                "        \"image\": \"https://my.dealer.example/upload/service.png\",\n" +
                "        \"more_images\": null,\n" +
                "        \"service_brands_list\": [\n" +
                "          {\n" +
                "            \"id\": 628,\n" +
                "            \"name\": \"Chery\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"garant\": false,\n" +
                "        \"brand_id\": 628,\n" +
                "        \"brand_name\": \"Chery\",\n" +
                "        \"brand_image\": \"https://www.dealer.example/upload/iblock/a73/Chery.png\",\n" +
                "        \"service_list\": [\n" +
                "          \"\u0420\u040e\u0420\u00b5\u0421\u0402\u0420\u0406\u0420\u0451\u0421\u0403\u0420\u0405\u0420\u0455\u0420\u00b5 \u0420\u0455\u0420\u00b1\u0421\u0403\u0420\u00bb\u0421\u0453\u0420\u00b6\u0420\u0451\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u040e\u0421\u201a\u0421\u0402\u0420\u00b0\u0421\u2026\u0420\u0455\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u045b\u0421\u2020\u0420\u00b5\u0420\u0405\u0420\u0454\u0420\u00b0 \u0420\u00b0\u0420\u0406\u0421\u201a\u0420\u0455\"\n" +
                "        ]\n" +
                "      },\n" +
                "      \"records\": [],\n" +
                "      \"1c\": 1,\n" +
                "      \"end_warranty_date\": null,\n" +
                "      \"privileges_on\": 1,\n" +
                "      \"osago_data\": {\n" +
                "        \"current_police\": {\n" +
                "          \"police_id\": \"3ce88738-3048-4336-bbd5-16c9ec75c273\",\n" +
                "          \"police_number\": \"\u0420\u0490\u0420\u0490\u0420\u04900310979678\",\n" +
                "          \"start_date\": \"2023-05-28\",\n" +
                "          \"end_date\": \"2024-07-24\",\n" +
                "          \"uid_subdivision\": \"3037f3cd-d3b9-11e9-bbcd-005056963a32\"\n" +
                "        },\n" +
                "        \"prolongation_police\": {\n" +
                "          \"police_id\": \"3ce88738-3048-4336-bbd5-16c9ec75c273\",\n" +
                "          \"police_number\": \"2test111111111\",\n" +
                "          \"start_date\": \"2024-08-20\",\n" +
                "          \"end_date\": \"2025-08-20\",\n" +
                "          \"uid_subdivision\": \"3037f3cd-d3b9-11e9-bbcd-005056963a32\"\n" +
                "        },\n" +
                "        \"prolongation_price\": \"6000.23\"\n" +
                "      },\n" +
                "      \"brand_image\": \"https://www.dealer.example/upload/iblock/a73/Chery.png\"\n" +
                "    }");
        // Second car; its JSON has privileges_on set to 0.
        Car c2 = Car.readFromJson("{\n" +
                "      \"id\": \"da4cf46b-3253-11e7-ab43-005056813f65\",\n" +
                "      \"brand\": \"Hyundai\",\n" +
                "      \"brand_id\": 446,\n" +
                "      \"model\": \"Hyundai Solaris (2011-2013) 1,6 \u0420\u045a\u0420\u0459\u0420\u045f\u0420\u045f \u0421\u0403\u0420\u00b5\u0420\u0491\u0420\u00b0\u0420\u0405 4-\u0420\u0491\u0420\u0406. \u0420\u045f\u0421\u0402\u0420\u0451\u0420\u0406\u0420\u0455\u0420\u0491 \u0420\u0457\u0420\u00b5\u0421\u0402\u0420\u00b5\u0420\u0491\u0420\u0405\u0420\u0451\u0420\u2116\",\n" +
                "      \"complectation\": \"Hyundai Solaris 1.6 Classic MT DRS4D2615DG140\",\n" +
                "      \"gosnomer\": \"\u0420\u00b5733\u0421\u0403\u0421\u202621\",\n" +
                "      \"year\": 2011,\n" +
                "      \"vin\": \"Z94CT41DABR003745\",\n" +
                "      \"mileage\": 112630,\n" +
                "      \"upload_1c\": 1,\n" +
                "      \"next_to_date\": null,\n" +
                "      \"next_kasko_date\": null,\n" +
                "      \"next_osago_date\": null,\n" +
                "      \"image\": \"https://my.dealer.example/upload/auto.png\",\n" +
                "      \"service_center\": {\n" +
                "        \"id\": 1528053,\n" +
                "        \"name\": \"\u0420\u040e\u0420\u00a6 \u0420\u0490\u0420\u00b5\u0420\u0405\u0420\u0491\u0421\u040c-\u0420\u0459\u0420\u00b0\u0420\u0451 (\u0420\u0408\u0420\u0459\u0420\u045e\u0420\u045e\u0420\u040e \u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a \u0421\u201e\u0420\u0451\u0420\u00bb\u0420\u0451\u0420\u00b0\u0420\u00bb \u0432\u201e\u20131 \u0420\u045f\u0420\u0455\u0420\u00b1\u0420\u00b5\u0420\u0491\u0420\u00b0)\",\n" +
                "        \"address\": \"\u0420\u045f\u0421\u0402\u0420\u0455\u0421\u0403\u0420\u0457\u0420\u00b5\u0420\u0454\u0421\u201a \u0420\u045f\u0420\u0455\u0420\u00b1\u0420\u00b5\u0420\u0491\u0421\u2039, 194\",\n" +
                "        \"phone\": \"+7 (900) 000-00-02\",\n" +
                "        \"coordinates_latitude\": \"55.795035335622\",\n" +
                "        \"coordinates_longitude\": \"49.220418338622\",\n" +
                "        \"working_time\": [\n" +
                "          \"\u0420\u0457\u0420\u0405-\u0421\u0403\u0420\u00b1: 08.00-20.00\",\n" +
                "          \"\u0420\u0406\u0421\u0403: 09:00-19:00\"\n" +
                "        ],\n" +
                "        \"recipients\": null,\n" +
                "        \"city_id\": 5407,\n" +
                "        \"city_name\": \"\u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a\",\n" +
                "        \"uid\": \"3dadbc0c-ecc7-11e9-bbcf-005056963a32\",\n" +
                "        \"image\": \"https://my.dealer.example/upload/service.png\",\n" +
                "        \"more_images\": null,\n" +
                "        \"service_brands_list\": [\n" +
                "          {\n" +
                "            \"id\": 446,\n" +
                "            \"name\": \"Hyundai\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": 1536,\n" +
                "            \"name\": \"Kaiyi\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"garant\": false,\n" +
                "        \"brand_id\": 1536,\n" +
                "        \"brand_name\": \"Kaiyi\",\n" +
                "        \"brand_image\": \"https://www.dealer.example/upload/iblock/903/cmj7l0vu6r0zld3aw3ns8w7fkq2jj0zt/kaiyi-logo-140.png\",\n" +
                "        \"service_list\": [\n" +
                "          \"\u0420\u040e\u0420\u00b5\u0421\u0402\u0420\u0406\u0420\u0451\u0421\u0403\u0420\u0405\u0420\u0455\u0420\u00b5 \u0420\u0455\u0420\u00b1\u0421\u0403\u0420\u00bb\u0421\u0453\u0420\u00b6\u0420\u0451\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u040e\u0421\u201a\u0421\u0402\u0420\u00b0\u0421\u2026\u0420\u0455\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u045b\u0421\u2020\u0420\u00b5\u0420\u0405\u0420\u0454\u0420\u00b0 \u0420\u00b0\u0420\u0406\u0421\u201a\u0420\u0455\"\n" +
                "        ]\n" +
                "      },\n" +
                "      \"records\": [],\n" +
                "      \"1c\": 1,\n" +
                "      \"end_warranty_date\": null,\n" +
                "      \"privileges_on\": 0,\n" +
                "      \"osago_data\": {\n" +
                "        \"current_police\": {\n" +
                "          \"police_id\": \"3ce88738-3048-4336-bbd5-16c9ec75c273\",\n" +
                "          \"police_number\": \"\u0420\u0490\u0420\u0490\u0420\u04900310979678\",\n" +
                "          \"start_date\": \"2023-05-28\",\n" +
                "          \"end_date\": \"2024-06-27\",\n" +
                "          \"uid_subdivision\": \"3037f3cd-d3b9-11e9-bbcd-005056963a32\"\n" +
                "        },\n" +
                "        \"prolongation_police\": {\n" +
                "          \"police_id\": \"3ce88738-3048-4336-bbd5-16c9ec75c273\",\n" +
                "          \"police_number\": \"2test111111111\",\n" +
                "          \"start_date\": \"2024-08-20\",\n" +
                "          \"end_date\": \"2025-08-20\",\n" +
                "          \"uid_subdivision\": \"3037f3cd-d3b9-11e9-bbcd-005056963a32\"\n" +
                "        },\n" +
                "        \"prolongation_price\": \"6000.23\"\n" +
                "      },\n" +
                "      \"brand_image\": \"https://www.dealer.example/upload/iblock/820/Hyundai.png\"\n" +
                "    }");
        // Third car; its JSON has privileges_on set to 0 and osago_data set to null.
        Car c3 = Car.readFromJson("{\n" +
                "      \"id\": \"64fcbe7d-4495-11dc-82ad-001a9204312e\",\n" +
                "      \"brand\": \"Suzuki\",\n" +
                "      \"brand_id\": 451,\n" +
                "      \"model\": \"Suzuki (\u0421\u0403\u0420\u00b5\u0421\u0402\u0420\u0406\u0420\u0451\u0421\u0403) \u0420\u045c\u0420\u00b5\u0420\u0455\u0420\u0457\u0421\u0402\u0420\u00b5\u0420\u0491\u0420\u00b5\u0420\u00bb\u0420\u00b5\u0420\u0405\u0420\u0405\u0420\u00b0\u0421\u040f \u0420\u0454\u0420\u0455\u0420\u0458\u0420\u0457\u0420\u00bb\u0420\u00b5\u0420\u0454\u0421\u201a\u0420\u00b0\u0421\u2020\u0420\u0451\u0421\u040f\",\n" +
                "      \"complectation\": \"\",\n" +
                "      \"gosnomer\": \"\",\n" +
                "      \"year\": 2001,\n" +
                "      \"vin\": \"00000000000000000\",\n" +
                "      \"mileage\": 285000,\n" +
                "      \"upload_1c\": 1,\n" +
                "      \"next_to_date\": null,\n" +
                "      \"next_kasko_date\": null,\n" +
                "      \"next_osago_date\": null,\n" +
                "      \"image\": \"https://my.dealer.example/upload/auto.png\",\n" +
                "      \"service_center\": {\n" +
                "        \"id\": 1586811,\n" +
                "        \"name\": \"\u0420\u040e\u0420\u00a6 \u0420\u045a\u0420\u0451\u0421\u2020\u0421\u0453\u0420\u00b1\u0420\u0451\u0421\u20ac\u0420\u0451-\u0420\u040e\u0421\u0453\u0420\u00b1\u0420\u00b0\u0421\u0402\u0421\u0453-\u0420\u00a4\u0420\u0455\u0421\u0402\u0420\u0491-\u0420\u045b\u0420\u0458\u0420\u0455\u0420\u0491\u0420\u00b0-\u0420\u201d\u0420\u00b6\u0420\u00b5\u0420\u2116\u0420\u0454\u0421\u0453 (\u0420\u045e\u0420\u045e\u0420\u040e \u0420\u00a7\u0420\u00b5\u0420\u00bb\u0420\u0405\u0421\u2039 \u0420\u0408\u0420\u0459)\",\n" +
                "        \"address\": \"\u0420\u045a\u0420\u00b0\u0421\u20ac\u0420\u0451\u0420\u0405\u0420\u0455\u0421\u0403\u0421\u201a\u0421\u0402\u0420\u0455\u0420\u0451\u0421\u201a\u0420\u00b5\u0420\u00bb\u0421\u040a\u0420\u0405\u0420\u00b0\u0421\u040f, 108\",\n" +
                "        \"phone\": null,\n" +
                "        \"coordinates_latitude\": \"55.741374\",\n" +
                "        \"coordinates_longitude\": \" 52.449431\",\n" +
                "        \"working_time\": [\n" +
                "          \" \"\n" +
                "        ],\n" +
                "        \"recipients\": null,\n" +
                "        \"city_id\": 5414,\n" +
                "        \"city_name\": \"\u0420\u045c\u0420\u00b0\u0420\u00b1\u0420\u00b5\u0421\u0402\u0420\u00b5\u0420\u00b6\u0420\u0405\u0421\u2039\u0420\u00b5 \u0420\u00a7\u0420\u00b5\u0420\u00bb\u0420\u0405\u0421\u2039\",\n" +
                "        \"uid\": \"3d6c17c4-1dde-11eb-bbe2-005056963a32\",\n" +
                "        \"image\": \"https://my.dealer.example/upload/service.png\",\n" +
                "        \"more_images\": null,\n" +
                "        \"service_brands_list\": null,\n" +
                "        \"garant\": false,\n" +
                "        \"brand_id\": 1614,\n" +
                "        \"brand_name\": \"Jaecoo\",\n" +
                "        \"brand_image\": \"https://my.dealer.example/upload/api/default.png\",\n" +
                "        \"service_list\": [\n" +
                "          \"\u0420\u040e\u0420\u00b5\u0421\u0402\u0420\u0406\u0420\u0451\u0421\u0403\u0420\u0405\u0420\u0455\u0420\u00b5 \u0420\u0455\u0420\u00b1\u0421\u0403\u0420\u00bb\u0421\u0453\u0420\u00b6\u0420\u0451\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u040e\u0421\u201a\u0421\u0402\u0420\u00b0\u0421\u2026\u0420\u0455\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u045b\u0421\u2020\u0420\u00b5\u0420\u0405\u0420\u0454\u0420\u00b0 \u0420\u00b0\u0420\u0406\u0421\u201a\u0420\u0455\"\n" +
                "        ]\n" +
                "      },\n" +
                "      \"records\": [],\n" +
                "      \"1c\": 1,\n" +
                "      \"end_warranty_date\": null,\n" +
                "      \"privileges_on\": 0,\n" +
                "      \"osago_data\": null,\n" +
                "      \"brand_image\": \"https://www.dealer.example/upload/iblock/15f/suzuki.png\"\n" +
                "    }");
        // Fourth car; its JSON has privileges_on set to 1 and osago_data set to null.
        Car c4 = Car.readFromJson("{\n" +
                "      \"id\": \"270cfc13-224c-11e1-8797-0050569a231d\",\n" +
                "      \"brand\": \"Mitsubishi\",\n" +
                "      \"brand_id\": 447,\n" +
                "      \"model\": \"Mitsubishi Lancer X (2010-2017) 1,6 \u0420\u0452\u0420\u0459\u0420\u045f\u0420\u045f \u0421\u0403\u0420\u00b5\u0420\u0491\u0420\u00b0\u0420\u0405 5-\u0420\u0491\u0420\u0406. \u0420\u045f\u0421\u0402\u0420\u0451\u0420\u0406\u0420\u0455\u0420\u0491 \u0420\u0457\u0420\u00b5\u0421\u0402\u0420\u00b5\u0420\u0491\u0420\u0405\u0420\u0451\u0420\u2116\",\n" +
                "      \"complectation\": \"Mitsubishi Lancer NEW 1,6 Invite+ AT\",\n" +
                "      \"gosnomer\": \"\u0421\u2026899\u0420\u0406\u0421\u2026116\",\n" +
                "      \"year\": 2011,\n" +
                "      \"vin\": \"JMBSRCY1ACU000374\",\n" +
                "      \"mileage\": 189623,\n" +
                "      \"upload_1c\": 1,\n" +
                "      \"next_to_date\": null,\n" +
                "      \"next_kasko_date\": null,\n" +
                "      \"next_osago_date\": null,\n" +
                "      \"image\": \"https://my.dealer.example/upload/auto.png\",\n" +
                "      \"service_center\": {\n" +
                "        \"id\": 50203,\n" +
                "        \"name\": \"\u0420\u040e\u0420\u00a6 \u0420\u045a\u0420\u0451\u0421\u2020\u0421\u0453\u0420\u00b1\u0420\u0451\u0421\u20ac\u0420\u0451 (\u0420\u0408\u0420\u0459\u0420\u045e\u0420\u045e\u0420\u040e \u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a \u0421\u201e\u0420\u0451\u0420\u00bb\u0420\u0451\u0420\u00b0\u0420\u00bb \u0432\u201e\u20131 \u0420\u0098\u0420\u00b1\u0421\u0402\u0420\u00b0\u0420\u0456\u0420\u0451\u0420\u0458\u0420\u0455\u0420\u0406\u0420\u00b0)\",\n" +
                "        \"address\": \"\u0420\u045f\u0421\u0402\u0420\u0455\u0421\u0403\u0420\u0457\u0420\u00b5\u0420\u0454\u0421\u201a \u0420\u0098\u0420\u00b1\u0421\u0402\u0420\u00b0\u0420\u0456\u0420\u0451\u0420\u0458\u0420\u0455\u0420\u0406\u0420\u00b0, 48\",\n" +
                "        \"phone\": \"+7 (900) 000-00-03\",\n" +
                "        \"coordinates_latitude\": \"55.823152880612\",\n" +
                "        \"coordinates_longitude\": \"49.092712439148\",\n" +
                "        \"working_time\": [\n" +
                "          \"\u0420\u0457\u0420\u0405-\u0421\u0403\u0420\u00b1: 08.00-20.00\",\n" +
                "          \"\u0420\u0406\u0421\u0403: 09.00-19.00\"\n" +
                "        ],\n" +
                "        \"recipients\": \"manager5@dealer.example\",\n" +
                "        \"city_id\": 5407,\n" +
                "        \"city_name\": \"\u0420\u0459\u0420\u00b0\u0420\u00b7\u0420\u00b0\u0420\u0405\u0421\u040a\",\n" +
                "        \"uid\": \"2117d3cd-1dda-11eb-bbe2-005056963a32\",\n" +
                "        \"image\": \"https://my.dealer.example/upload/service.png\",\n" +
                "        \"more_images\": null,\n" +
                "        \"service_brands_list\": [\n" +
                "          {\n" +
                "            \"id\": 447,\n" +
                "            \"name\": \"Mitsubishi\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"garant\": false,\n" +
                "        \"brand_id\": 447,\n" +
                "        \"brand_name\": \"Mitsubishi\",\n" +
                "        \"brand_image\": \"https://www.dealer.example/upload/iblock/436/Mitsubishi.png\",\n" +
                "        \"service_list\": [\n" +
                "          \"\u0420\u040e\u0420\u00b5\u0421\u0402\u0420\u0406\u0420\u0451\u0421\u0403\u0420\u0405\u0420\u0455\u0420\u00b5 \u0420\u0455\u0420\u00b1\u0421\u0403\u0420\u00bb\u0421\u0453\u0420\u00b6\u0420\u0451\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u040e\u0421\u201a\u0421\u0402\u0420\u00b0\u0421\u2026\u0420\u0455\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5\",\n" +
                "          \"\u0420\u045b\u0421\u2020\u0420\u00b5\u0420\u0405\u0420\u0454\u0420\u00b0 \u0420\u00b0\u0420\u0406\u0421\u201a\u0420\u0455\"\n" +
                "        ]\n" +
                "      },\n" +
                "      \"records\": [],\n" +
                "      \"1c\": 1,\n" +
                "      \"end_warranty_date\": \"07.01.2015\",\n" +
                "      \"privileges_on\": 1,\n" +
                "      \"osago_data\": null,\n" +
                "      \"brand_image\": \"https://www.dealer.example/upload/iblock/436/Mitsubishi.png\"\n" +
                "    }\n");
        // Added in the order c1 to c4, so page positions 0 to 3 map to them in that order.
        mUserAutos.add(c1);
        mUserAutos.add(c2);
        mUserAutos.add(c3);
        mUserAutos.add(c4);
    }
}
