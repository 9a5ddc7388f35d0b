/*
 * Drives the main garage screen: it loads data through repository observables, keeps the latest
 * results in fields, pushes them to the view, and turns view clicks into navigation. getData picks
 * the path. Signed-in users get a six-way zip of user info, cars, notification count, promotions,
 * polls and buttons, whose success handler fans out into separate requests for favorites, offers,
 * cars for sale and stories. Unsigned users get only promotions and buttons before the same
 * fan-out. The car list, selected page indexes and appraisal prices are shared state that the
 * click handlers read, so those handlers act on whatever the last load left behind. Loaded cars
 * are also mirrored into preferences and, with permission, into the device calendar as maintenance
 * events.
 */
package com.melritix.mytts.features.garagenew;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.features.garagenew.adapters.MainScreenOffersAdapter;
import com.melritix.mytts.features.garagenew.adapters.ServiceButtonsAdapter;
import com.melritix.mytts.models.CalendarEvent;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.api.request.SendFavoriteRequest;
import com.melritix.mytts.models.api.response.GetMainButtonsResponse;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.models.garage.MainScreenOffer;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.models.garage.UsedCarForSale;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Actions;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the main garage screen.
 */
public class GaragePresenter implements ServiceButtonsAdapter.ServiceButtonsClickListener,
        GarageCarClickListener, MainScreenOffersAdapter.MainScreenOffersClickListener,
        NetworkConnectionErrorClickListener {

    /**
     * Passed to the view as a chooser key when the car catalog is opened from onCarShowcaseClick;
     * TIRE_SHOWCASE_CHOOSER plays the same role for onTireShowcaseClick.
     */
    public static final String CAR_SHOWCASE_CHOOSER = "car_showcase_chooser";
    public static final String TIRE_SHOWCASE_CHOOSER = "tire_showcase_chooser";
    private final GarageView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;
    private final PrefsService mPrefs;
    private final Context mContext;
    /**
     * Raw bonus string from user info; formatBonuses cuts it at the first dot, so it must be set
     * before that runs.
     */
    private String mBonuses;
    /**
     * Cars of the signed-in user as last loaded, replaced wholesale by each cars response; it
     * starts empty so size checks and filterServiceButtons work before any load.
     */
    private List<Car> mCarList = new ArrayList<>();
    private List<PromotionMainPage> mPromotions;
    private String mNotificationCount;
    private final LifecycleHandler mLifecycleHandler;
    /**
     * Stays null for users who are not signed in unless getPolls runs, which keeps the feedback
     * entry hidden.
     */
    private List<Poll> mPolls;
    /**
     * Index of the car page shown; the same index is read from both mCarList and mPrices, so both
     * lists must stay in car order.
     */
    private int mGaragePageSelected;
    private int mCarForSalePageSelected;
    private int mPromotionPageSelected;
    /**
     * Buttons response reused by setServiceButtons whenever the car list changes, because the
     * car-dependent buttons are filtered again each time.
     */
    private GetMainButtonsResponse mGarageButtons;
    /**
     * Fixed title given to every inserted calendar event and also used as the query filter that
     * finds them again, which is how earlier inserts are recognised.
     */
    private final String CALENDAR_EVENT_TITLE = "ЗАЕХАТЬ В СЕРВИС АВТОЦЕНТРА";

    /**
     * These lists start empty so getCarsForSale can test them even when a response is null.
     */
    private List<NewCarForSale> mNewCarsForSale = new ArrayList<>();
    private List<UsedCarForSale> mUsedCarsForSale = new ArrayList<>();

    private List<MainScreenOffer> mCarsForSale = new ArrayList<>();
    private List<MainScreenOffer> mMainScreenOffers = new ArrayList<>();
    /**
     * Car ids currently liked; the like handlers toggle on membership in this list, and
     * getFavoriteCarIds rebuilds it from the database.
     */
    private List<Long> mFavoriteCarIds = new ArrayList<>();
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Set in getData; the like handlers and getFavoriteCarIds call it directly, so getData must
     * run before any like click.
     */
    private DatabaseRepository mDatabaseRepository;
    private List<ShowcaseFavoriteCars> mFavoriteCarsList;
    /**
     * Appraisal prices in the same order as the cars passed to appraiseUserAutos, one per car; an
     * empty Price stands for a car without an estimate.
     */
    private List<Price> mPrices = new ArrayList<>();
    private Disposable mDisposable;
    /**
     * Null until a user info response arrives; onBonusClick ignores clicks while it is null.
     */
    private GetUserInfoResponse mUserInfo;


    /**
     * Only stores collaborators; no request starts until getData is called.
     */
    public GaragePresenter(GarageView garageView, LifecycleHandler lifecycleHandler, ErrorView errorView,
                    NetworkConnectionErrorView networkConnectionErrorView, PrefsService prefsService, Context context) {
        mView = garageView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
        mPrefs = prefsService;
        mContext = context;
    }

    /**
     * Entry point for the first load and for retries through onRepeatClicked; the sign-in check
     * decides which set of requests runs.
     */
    public void getData() {
        // The database repository is created here on every load, before any favorites read or like
        // click can use it.
        mDatabaseRepository = RepositoryProvider.provideDatabaseRepository(mContext);
        if (mView.isUserSignedIn()) {
            getGarageInfo();
            // Signed-in loads also report usage through setUsedDate, whose success is ignored;
            // only errors reach the error views.
            setUsedDate();
        } else {
            getUnsignedUserData();
        }
    }

    public void getUnsignedUserData() {
        mView.hideSignedUserInfo();
        getUnsignedGarageInfo();
    }

    /**
     * The promotions request is built when this method runs, so getPromotions reads the brand set
     * saved by an earlier cars load, not the one this zip is fetching.
     */
    private void getGarageInfo() {
        // Zip waits for all six requests, so one failing request fails the whole screen through
        // errorWithReturnOption, and nothing is shown until the slowest one answers.
        mCompositeSubscription.add(Observable.zip(
                getUserInfoObservable(),
                getUserCarsObservable(),
                getNotificationsCountObservable(),
                getPromotions(),
                getPollsObservable(),
                getGarageButtons(),
                (userInfo, userCars, notificationsCount, promotions, polls, garageButtons) -> {
                    // A missing name sends the user to name entry and skips the loyalty level;
                    // the bonuses are kept either way, as formatBonuses in the success handler
                    // reads them.
                    mBonuses = userInfo.getBonuses();
                    if (userInfo.getName() == null || userInfo.getName().isEmpty()) {
                        mView.openNameInputScreen();
                    } else {
                        int bonusLevel = 0;
                        if (userInfo.getLevelLoyaltyCard() != null) {
                            // The loyalty level arrives as text; a null level counts as 0,
                            // otherwise it is parsed as a decimal integer, so "2" gives level 2.
                            bonusLevel = Integer.parseInt(userInfo.getLevelLoyaltyCard());
                        }
                        mView.saveBonusLevel(bonusLevel);
                    }
                    // The fields are filled inside the combiner so the success handler below can
                    // read them, since that handler only receives true.
                    mCarList = userCars;
                    mPromotions = promotions;
                    mPolls = polls;
                    mGarageButtons = garageButtons;
                    mNotificationCount = notificationsCount;
                    return true;
                }
        )
                .compose(RxDecor.loading(mView))
                .subscribe(it -> {
                    // Buttons are set first, then bonuses and calendar events; setCarsAndRecords
                    // reads mCarList, which the cars observable's doOnNext has already replaced.
                    setServiceButtons(mGarageButtons);
                    formatBonuses();
                    checkAndAddCalendarEvents(mCarList);
                    setCarsAndRecords(mCarList);
                    // The second argument tells the view whether any poll exists; for example, an
                    // empty poll list gives false.
                    mView.setPromotions(mPromotions, mPolls != null && !mPolls.isEmpty());
                    // These four requests start only after the zip succeeds and run independently,
                    // each with its own error handler.
                    getFavoriteCars();
                    getSpecialOffers();
                    getCarsForSale();
                    getStories();
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView)));
    }

    private void getUnsignedGarageInfo() {
        // Only promotions and buttons are loaded; user fields such as mCarList and mPolls keep
        // their previous values, which are empty and null on a first load.
        Observable.zip(
                getPromotions(),
                getGarageButtons(),
                (promotions, garageButtons) -> {
                    mPromotions = promotions;
                    mGarageButtons = garageButtons;
                    return true;
                }
        )
                .compose(RxDecor.loading(mView))
                .subscribe(it -> {
                    getFavoriteCars();
                    getSpecialOffers();
                    getCarsForSale();
                    getStories();
                    // Buttons are filtered against mCarList, so with no cars the service_order,
                    // tire_fitting and body_repair buttons are dropped.
                    setServiceButtons(mGarageButtons);
                    mView.setPromotions(mPromotions, mPolls != null && !mPolls.isEmpty());
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    /**
     * Requests one appraisal per car through concatMap, which keeps responses in car order, and
     * fills prices (display strings) and mPrices (Price objects) side by side. The view gets the
     * strings only once there is one entry per car. With two cars, the first response adds one
     * entry and nothing is shown; the second brings the count to 2 and triggers
     * setAppraisalPrices.
     */
    public void appraiseUserAutos(List<Car> cars) {
        // A local list created fresh on each call, so counting against cars.size() starts over
        // every time.
        List<String> prices = new ArrayList<>();
        mPrices = new ArrayList<>();
        // The same city is used for every car, and the last argument is always false.
        mCompositeSubscription.add(Observable.from(cars)
                .concatMap(car -> RepositoryProvider.provideAppraisalRepository()
                        .getCalculationByVin(car, car.getMileage(), new AppraisalCity(1724646L, "Казань"), false))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(getCalculationResponse -> {
                    // An average that is null, empty or exactly "0" counts as no estimate; an
                    // empty string and an empty Price are stored instead so positions still match
                    // the cars.
                    if (getCalculationResponse != null && getCalculationResponse.getAveragePrice() != null && !getCalculationResponse.getAveragePrice().equals("0") && !getCalculationResponse.getAveragePrice().isEmpty()) {
                        prices.add(getCalculationResponse.getAveragePrice());
                        mPrices.add(getCalculationResponse.getPrice());
                    } else {
                        prices.add("");
                        mPrices.add(new Price());
                    }
                    if (prices.size() == cars.size()) {
                        mView.setAppraisalPrices(prices);
                    }
                }, throwable -> {
                    // An API error on one car still fills that car's slot with blanks so the count
                    // can reach cars.size(); other errors add nothing.
                    if (throwable instanceof ApiErrorException) {
                        prices.add("");
                        mPrices.add(new Price());
                        if (prices.size() == cars.size()) {
                            mView.setAppraisalPrices(prices);
                        }
                    }
                }));
    }

    /**
     * Shows the feedback dialog when the selected car has a stored price with an average, and
     * otherwise opens the appraisal screen. Example: with three cars, mPrices of size 2 and page
     * 2, the check 1 >= 2 fails, so the appraisal screen opens at page 2.
     */
    @Override
    public void onSellCarClick() {
        if (mCarList != null && !mCarList.isEmpty()) {
            // Guards the page index against a list that has shrunk, for example after
            // removeCurrentCar.
            if (mCarList.size() - 1 >= mGaragePageSelected) {
                String vin = mCarList.get(mGaragePageSelected).getVehicleIdentificationNumber();
                if (mPrices != null && !mPrices.isEmpty()) {
                    if (mPrices.size() - 1 >= mGaragePageSelected && mPrices.get(mGaragePageSelected).getAverage() != null) {
                        Price price = mPrices.get(mGaragePageSelected);
                        mView.showAppraiseFeedbackDialog(vin, price);
                        return;
                    }
                }
                mView.openAppraisalAutoScreen(mCarList, mGaragePageSelected);
                return;
            }
        }
        // Reached when there are no cars; a null list is replaced by an empty one so the view does
        // not receive null from here.
        mView.openAppraisalAutoScreen(mCarList == null ? new ArrayList<>() : mCarList, mGaragePageSelected);
    }

    /**
     * Sends the chosen price back together with the car's VIN; on success a fixed result message
     * is shown.
     */
    public void sendAppraisalFeedback(String vin, Price price) {
        RepositoryProvider.provideAppraisalRepository()
                .garageFeedbackRequest(vin, price)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_feedback))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(baseBody -> mView.showRecordingResultsMessage(R.string.body_repair_success_result_message), RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    /**
     * Routes a button action string to its handler. A checkAuth of exactly "Y" sends unsigned
     * users to login first; any other value, including null, skips the check. Action strings not
     * listed below do nothing.
     */
    @Override
    public void onGarageButtonClick(String action, String checkAuth) {
        if (checkAuth != null && checkAuth.equals("Y") && !mView.isUserSignedIn()) {
            mView.openLoginScreen();
            return;
        }
        switch (action) {
            case "actions":
                onPromotionsClick();
                break;
            case "bonus":
                onBonusClick();
                break;
            case "auto_catalog":
                onCarShowcaseClick();
                break;
            case "new_car":
                onNewCarShowcaseClick();
                break;
            case "used_car":
                mView.openCarShowcaseScreen();
                break;
            case "tires_catalog":
                onTireShowcaseClick();
                break;
            case "tire_used":
                onTireBuShowcaseClick();
                break;
            case "tire_new":
                mView.openTireShowcaseScreen();
                break;
            case "services_address":
                onServicesClick();
                break;
            case "history":
                onCarHistoryClick();
                break;
            case "invoice":
                onBillsClick();
                break;
            case "tire_fitting":
            case "service_order":
                // Car-dependent actions ask the user to add a car when the list is empty, instead
                // of indexing into it.
                if (mCarList == null || mCarList.isEmpty()) {
                    mView.showAddCarDialog();
                } else {
                    // The position comes from the view, not from mGaragePageSelected.
                    handleOnServiceMaintenanceClick(mView.getCurrentAutoPosition());
                }
                break;
            case "notifications":
                mView.openNotificationScreen();
                break;
            case "body_repair":
                if (mCarList == null || mCarList.isEmpty()) {
                    mView.showAddCarDialog();
                } else {
                    handleBodyRepairClick(mView.getCurrentAutoPosition());
                }
                break;
            case "auto_body_work_appraisal":
                mView.openBodyRepairWatsAppDialogFragment();
                break;
            case "cart":
                onCartClick();
                break;
            case "auto_appraisal":
                handleOnAppraisalAutoClick(mView.getCurrentAutoPosition());
                break;
            case "chat":
                mView.openChatScreen();
                break;
        }
    }

    @Override
    public void onPromotionsClick(String promotionId) {
        mView.openPromotionScreen(promotionId);
    }

    @Override
    public void onFeedbackClick() {
        // Does nothing until polls have loaded and at least one exists.
        if (mPolls != null && !mPolls.isEmpty()) {
            mView.openFeedbackScreen(mPolls);
        }
    }

    @Override
    public void onAddCarClick() {
        mView.openAddCarScreen();
    }

    @Override
    public void onMaintenanceRecordingClick(String id) {
        getMaintenanceRecordInfo(id);
    }

    @Override
    public void showCarInfo(Car car) {
        mView.showCarInfoDialog(car, mUserInfo.isStaff());
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> car, int currentPage) {
        // An empty list always opens at page 0, whatever page was passed.
        if (!car.isEmpty()) {
            mView.openAppraisalAutoScreen(car, currentPage);
            return;
        }
        mView.openAppraisalAutoScreen(car, 0);
    }

    @Override
    public void onNewCarClick(Long id) {
        mView.openNewCarDescriptionScreen(id);
    }

    @Override
    public void onUsedCarClick(Long id) {
        mView.openUsedCarDescriptionScreen(id);
    }

    /**
     * Toggles on whether id is already in mFavoriteCarIds, not on isLike; isLike only decides
     * whether a favorite event is sent for signed-in users. Unliking marks the database row as not
     * liked instead of deleting it, and getFavoriteCarIds later deletes rows that are neither
     * liked nor commented.
     */
    @Override
    public void onOfferLikeClick(boolean isLike, Long id, int position, MainScreenOffer offer) {
        if (mFavoriteCarIds.contains(id)) {
            mDatabaseRepository.updateLikeFavoriteCar(id, false);
            mFavoriteCarIds.remove(id);
            mView.setOfferDislike(id, position);
        } else {
            mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(id, true, ""));
            mFavoriteCarIds.add(id);
            mView.setOfferLike(id, position);
        }
        if (mView.isUserSignedIn() && isLike) {
            sendFavoriteEvent(null, null, offer);
        }
    }

    @Override
    public void onStoryClick(List<GarageStory> stories, int pos) {
        // Stories without a name are saved as an empty string.
        mPrefs.saveViewedStories(stories.get(pos).getName() != null ?
                stories.get(pos).getName() : "");
        mView.onStoryClick(mCarList, stories, pos);
    }

    @Override
    public void onRepeatClicked() {
        getData();
    }

    /**
     * A new car triggers a full cars refresh, which also reruns calendar insertion and button
     * filtering.
     */
    public void onNewCarAdded() {
        updateCars();
    }

    /**
     * Only subscriptions added to the composite are cancelled; the update and request chains
     * subscribed directly are not.
     */
    public void closeDisposable() {
        // Once unsubscribed, an RxJava CompositeSubscription unsubscribes anything added later
        // straight away, so the subscriptions this presenter adds afterwards are cancelled at
        // once.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Moves forward one car and stops at the last, with no wrap; with three cars the page goes 0,
     * 1, 2 and then stays at 2.
     */
    public void handleOnUserCarsNavigationArrowClick() {
        if (mCarList != null && !mCarList.isEmpty()) {
            if (mGaragePageSelected < mCarList.size() - 1) {
                mGaragePageSelected++;
                mView.changeUserCarPageSelected(mGaragePageSelected);
            }
        }
    }

    /**
     * Uses the same forward-only stepping for promotions, bounded by the loaded promotions list.
     */
    public void handleOnPromotionNavigationArrowClick() {
        if (mPromotions != null && !mPromotions.isEmpty()) {
            if (mPromotionPageSelected < mPromotions.size() - 1) {
                mPromotionPageSelected++;
                mView.changePromotionPageSelected(mPromotionPageSelected);
            }
        }
    }

    /**
     * Removes the car on the selected page from the local list, mirrors the list to preferences,
     * resets to the first page, and redraws cars and buttons, because car-dependent buttons
     * disappear when the last car is removed. No request is sent here.
     */
    public void removeCurrentCar() {
        mCarList.remove(mGaragePageSelected);
        saveUserCars(mCarList);
        mGaragePageSelected = 0;
        setCarsAndRecords(mCarList);
        setServiceButtons(mGarageButtons);
    }

    /**
     * Flattens every car's maintenance records into one list and tags each record with its car's
     * license plate, or "" when there is none. Example: car A with two records and car B with none
     * gives two entries, both tagged with A's plate. The view receives mCarList, and every caller
     * here passes mCarList itself.
     */
    private void setCarsAndRecords(List<Car> carList) {
        List<ServiceRecordingInfoGarage> records = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).getMaintenanceRecordingInfos() != null && !carList.get(i).getMaintenanceRecordingInfos().isEmpty()) {
                String carName = carList.get(i).getLicensePlate() == null ? "" : carList.get(i).getLicensePlate();
                List<MaintenanceRecordingInfoShort> recordingInfo = new ArrayList<>(carList.get(i).getMaintenanceRecordingInfos());
                for (int j = 0; j < recordingInfo.size(); j++) {
                    records.add(new ServiceRecordingInfoGarage(recordingInfo.get(j), carName));
                }
            }
        }
        mView.setCarsAndRecords(mCarList, records);
    }

    private void setServiceButtons(GetMainButtonsResponse garageButtons) {
        // An empty or missing button list hides the container; otherwise the buttons are filtered
        // against the current cars.
        if (garageButtons.getServiceButtons() == null || garageButtons.getServiceButtons().isEmpty()) {
            mView.hideServiceContainer();
        } else {
            mView.setServiceButtons(filterServiceButtons(garageButtons.getServiceButtons()), mCarList);
        }
    }

    /**
     * Keeps only what comes before the first dot, so "1250.75" becomes "1250"; a value without a
     * dot passes through unchanged. mBonuses must be non-null.
     */
    private void formatBonuses() {
        String formattedBonuses = mBonuses.split("\\.", 2)[0];
        mView.setBonuses(formattedBonuses);
    }

    /**
     * Like the other request builders below, this only assembles the observable; nothing is sent
     * until something subscribes.
     */
    private Observable<GetMainButtonsResponse> getGarageButtons() {
        return RepositoryProvider.provideGarageRepository()
                .getButtons()
                .compose(mLifecycleHandler.reload(R.id.get_garage_buttons))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    /**
     * Stores the response in mUserInfo before the zip combines it, so click handlers can see it as
     * soon as it arrives. Unlike the other builders, it applies no network-error stub here.
     */
    private Observable<GetUserInfoResponse> getUserInfoObservable() {
        return RepositoryProvider.provideUserRepository().getUserInfo()
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .doOnNext(userInfo -> {
                    mUserInfo = userInfo;
                })
                .doOnNext(userInfo -> {
                            // A missing name is sent to name entry once, by the zip in getGarageInfo.
                            if (userInfo.getName() != null && !userInfo.getName().isEmpty()) {
                                mView.setName(userInfo.getName());
                                mPrefs.saveName(userInfo.getName());
                                mPrefs.saveUserPhone(userInfo.getPhoneNumber());
                            }
                        }
                );
    }

    /**
     * Each cars response first replaces mCarList, then saves brand and city ids and the cars JSON
     * to preferences, in that order, before downstream code sees it; updateCars relies on this.
     */
    private Observable<List<Car>> getUserCarsObservable() {
        return RepositoryProvider.provideCarsRepository().getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .doOnNext(carList -> mCarList = carList)
                .doOnNext(this::saveUserBrandsAndCities)
                .doOnNext(this::saveUserCars);
    }

    /**
     * The toolbar count is set as soon as this response arrives, without waiting for the zip.
     */
    private Observable<String> getNotificationsCountObservable() {
        return RepositoryProvider.provideUserRepository().getNotificationsCount()
                .compose(mLifecycleHandler.reload(R.id.get_notifications_count))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .doOnNext(mView::setToolbarNotificationsCount);
    }

    /**
     * User brands are read from preferences when this method is called, not when the request runs.
     */
    private Observable<List<PromotionMainPage>> getPromotions() {
        return RepositoryProvider.providePromotionsRepository().getPromotionsMainPageList(mPrefs.getUserBrands())
                .compose(mLifecycleHandler.reload(R.id.get_promotion_main_page))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    private Observable<List<Poll>> getPollsObservable() {
        return RepositoryProvider.providePollsRepository()
                .getPoll()
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    /**
     * A standalone refresh of user info, bonuses and loyalty level, without the name handling done
     * in getUserInfoObservable.
     */
    public void getUserInfo() {
        RepositoryProvider.provideUserRepository().getUserInfo()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(userInfo -> {
                    mUserInfo = userInfo;
                    mBonuses = mUserInfo.getBonuses();
                    int bonusLevel = 0;
                    if (mUserInfo.getLevelLoyaltyCard() != null) {
                        bonusLevel = Integer.parseInt(mUserInfo.getLevelLoyaltyCard());
                    }
                    mView.saveBonusLevel(bonusLevel);
                    formatBonuses();
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    /**
     * Reloads polls on their own and redraws promotions with the new poll flag.
     */
    public void getPolls() {
        RepositoryProvider.providePollsRepository()
                .getPoll()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(polls -> {
                    mPolls = polls;
                    mView.setPromotions(mPromotions, mPolls != null && !mPolls.isEmpty());
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    public void setUsedDate() {
        RepositoryProvider.provideUserRepository()
                .setUsedDate()
                .compose(mLifecycleHandler.reload(R.id.set_used_date))
                .subscribe(Actions.empty(),
                        RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    public void getNotificationsCount() {
        RepositoryProvider.provideUserRepository().getNotificationsCount()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_notifications_count))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(mView::setToolbarNotificationsCount, RxDecor.errorWithReturnOption(mErrorView));
    }

    public void onUndoMaintenanceRecord() {
        updateCars();
    }

    public void updateCars() {
        updateCars(null);
    }

    /**
     * Refetches cars. By the time the doOnNext steps redraw the page and records, the cars
     * observable has already replaced mCarList and saved preferences. The subscriber then inserts
     * calendar events, filters the buttons again, and runs the optional action after the view is
     * updated.
     */
    private void updateCars(Action0 action) {
        getUserCarsObservable()
                .doOnNext(userCars -> mView.setCarPage(mGaragePageSelected))
                .doOnNext(userCars -> setCarsAndRecords(mCarList))
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(userCars -> {
                    checkAndAddCalendarEvents(userCars);
                    setServiceButtons(mGarageButtons);
                    mCarList = userCars;
                    if (action != null) {
                        action.call();
                    }
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    /**
     * The same toggle as onOfferLikeClick, for the cars-for-sale carousel, but no favorite event
     * is sent.
     */
    public void onCarForSaleLikeClick(boolean isLike, Long id, int position) {
        if (mFavoriteCarIds.contains(id)) {
            mDatabaseRepository.updateLikeFavoriteCar(id, false);
            mFavoriteCarIds.remove(id);
            mView.setCarForSaleDislike(id, position);
        } else {
            mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(id, true, ""));
            mFavoriteCarIds.add(id);
            mView.setCarForSaleLike(id, position);
        }
    }

    /**
     * The first non-null argument decides which request is sent and later ones are ignored; if all
     * are null, nothing is sent. Responses and errors are both ignored.
     */
    public void sendFavoriteEvent(NewCarForSale newCar, UsedCarForSale usedCarForSale, MainScreenOffer offer) {
        if (newCar != null) {
            mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                    .sendFavoriteEvent(new SendFavoriteRequest(newCar.getAutoType(), newCar.getVin(), newCar.getBrand(), newCar.getModel(), newCar.getSalonUid()))
                    .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                    .subscribe(baseBody -> {

                    }, throwable -> {

                    }));
        } else if (usedCarForSale != null) {
            mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                    .sendFavoriteEvent(new SendFavoriteRequest(usedCarForSale.getAutoType(), usedCarForSale.getVin(), usedCarForSale.getBrand(), usedCarForSale.getModel(), usedCarForSale.getSalonUid()))
                    .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                    .subscribe(baseBody -> {

                    }, throwable -> {

                    }));
        } else if (offer != null) {
            mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                    .sendFavoriteEvent(new SendFavoriteRequest(offer))
                    .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                    .subscribe(baseBody -> {

                    }, throwable -> {

                    }));
        }
    }

    @Override
    public void onPhoneClick(String name, String phone, String id) {

    }

    @Override
    public void onBonusClick() {
        // Ignored until user info has loaded; a non-empty card number opens the bonus account,
        // otherwise the sign-up for the program opens.
        if (mUserInfo != null) {
            if (mUserInfo.getCardNum() != null && !mUserInfo.getCardNum().isEmpty()) {
                mView.openBonusUserInfoScreen();
            } else {
                mView.openSignUpBonusProgram();
            }
        }
    }

    @Override
    public void onCarShowcaseClick() {
        mView.openCarShowcaseScreen(CAR_SHOWCASE_CHOOSER);
    }

    public void updateFavoriteCars() {
        getFavoriteCars();
    }

    private void onTireShowcaseClick() {
        mView.openTireShowcaseScreen(TIRE_SHOWCASE_CHOOSER);
    }

    private void onServicesClick() {
        mView.openServicesScreen();
    }

    @Override
    public void onPromotionsClick() {
        mView.openPromotionsScreen();
    }

    /**
     * A car counts as bound only when it has a service center and isCarBindedToServiceCenter is
     * true. The screen gets just the bound cars and the index of the chosen car among them. With
     * cars A (bound), B (not bound) and C (bound) and position 2, it receives [A, C] and index 1.
     */
    private void handleOnServiceMaintenanceClick(int position) {
        if (mCarList.get(position).getServiceCenter() == null || !mCarList.get(position).isCarBindedToServiceCenter()) {
            mView.showMessage(R.string.garage_car_not_bounded_to_service_center);
            mView.showBindingToServiceDialog();
        } else {
            List<Car> cars = new ArrayList<>();
            for (Car car : mCarList) {
                if (car.getServiceCenter() != null && car.isCarBindedToServiceCenter()) {
                    cars.add(car);
                }
            }
            mView.openMaintenanceRecordScreen(cars, cars.indexOf(mCarList.get(position)));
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

    /**
     * With no cars the appraisal screen opens empty at page 0; otherwise it gets the first index
     * in mCarList equal to the chosen car.
     */
    private void handleOnAppraisalAutoClick(int position) {
        if (mCarList == null || mCarList.isEmpty()) {
            List<Car> car = new ArrayList<>();
            mView.openAppraisalAutoScreen(car, 0);
        } else {
            mView.openAppraisalAutoScreen(mCarList, mCarList.indexOf(mCarList.get(position)));
        }
    }

    /**
     * Runs only with calendar write permission. Existing events are read once and reused for every
     * record; cars whose getMaintenanceRecordingInfos is null are skipped.
     */
    private void checkAndAddCalendarEvents(List<Car> cars) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // One ContentValues is reused for every insert; each insert writes the same keys
            // again, so no values carry over from the previous record.
            ContentValues eventValues = new ContentValues();
            String eventUriString = "content://com.android.calendar/events";
            List<CalendarEvent> maintenances = getMaintenancesFromCalendar();
            for (Car car : cars) {
                if (car.getMaintenanceRecordingInfos() == null) {
                    continue;
                }
                for (MaintenanceRecordingInfoShort maintenanceRecordingInfo : car.getMaintenanceRecordingInfos()) {
                    insertToCalendar(eventValues, eventUriString, maintenanceRecordingInfo, maintenances);
                }
            }
        }
    }

    private void insertToCalendar(ContentValues eventValues, String eventUriString,
                                  MaintenanceRecordingInfoShort maintenances, List<CalendarEvent> events) {
        // A record matches an existing event by title and start time, through CalendarEvent's
        // equals.
        CalendarEvent event = new CalendarEvent(CALENDAR_EVENT_TITLE, maintenances.getFromDate().getTime());
        if (!events.contains(event)) {
            eventValues.put(CalendarContract.Events.CALENDAR_ID, 1);
            eventValues.put(CalendarContract.Events.TITLE, CALENDAR_EVENT_TITLE);
            // The location comes from the record's own service center.
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, maintenances.getServiceCenter().getAddress());
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            long startDate = event.getDateTime();
            // Events last 90 minutes: 90 * 60 * 1000 = 5,400,000 ms added to the start.
            long endDate = event.getDateTime() + 90 * 60 * 1000;

            eventValues.put(CalendarContract.Events.DTSTART, startDate);
            eventValues.put(CalendarContract.Events.DTEND, endDate);
            eventValues.put(CalendarContract.Events.ALL_DAY, 0);
            eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
            mContext.getApplicationContext().getContentResolver().insert(Uri.parse(eventUriString), eventValues);
        }
    }

    /**
     * Reads every event with the fixed title and collects its title and start time; column indexes
     * 1 and 2 follow the projection order.
     */
    private List<CalendarEvent> getMaintenancesFromCalendar() {
        List<CalendarEvent> events = new ArrayList<>();
        String eventUriString = "content://com.android.calendar/events";
        String[] projection =
                new String[]{
                        CalendarContract.Events._ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART
                };

        Cursor cursor = mContext.getContentResolver().query(Uri.parse(eventUriString), projection,
                CalendarContract.Events.TITLE + " = ?", new String[]{CALENDAR_EVENT_TITLE}, null);

        try {
            // A null cursor or zero rows yields an empty list, so every record will be inserted.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    events.add(new CalendarEvent(cursor.getString(1), cursor.getLong(2)));
                }
            }
        } catch (AssertionError e) {
            Log.e("Error", "CalendarEvents not found");
        } finally {
            // The cursor is closed whether or not reading succeeded.
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Collects distinct brand ids, plus the city ids of cars that have a service center, as
     * strings, and saves both sets; two cars of the same brand give one brand entry. A null or
     * empty list leaves the saved sets as they were.
     */
    private void saveUserBrandsAndCities(List<Car> carList) {
        if (carList != null && !carList.isEmpty()) {
            Set<String> brands = new HashSet<>();
            Set<String> cities = new HashSet<>();
            for (int i = 0; i < carList.size(); i++) {
                brands.add(Long.toString(carList.get(i).getBrandId()));
                if (carList.get(i).getServiceCenter() != null) {
                    cities.add(Long.toString(carList.get(i).getServiceCenter().getCityId()));
                }
            }
            mPrefs.saveUserBrands(brands);
            mPrefs.saveUserCities(cities);
        }
    }

    /**
     * Null leaves preferences untouched and an empty list stores an empty string; otherwise the
     * list is stored as Jackson JSON. A serialization failure is rethrown as
     * IllegalArgumentException, which fails the cars observable it runs in.
     */
    private void saveUserCars(List<Car> cars) {
        if (cars == null) return;
        if (!cars.isEmpty()) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                String userCarsJSON = objectMapper.writeValueAsString(cars);
                mPrefs.saveUserCarsJSON(userCarsJSON);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("Wrong filter's arguments");
            }
        } else {
            mPrefs.saveUserCarsJSON("");
        }
    }

    /**
     * Stories go straight to the view with no filtering.
     */
    private void getStories() {
        mCompositeSubscription.add(RepositoryProvider.provideGarageRepository()
                .getStories()
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(mView::showStories, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView)));
    }

    /**
     * Fetches a push code on demand and hands it to the view.
     */
    public void getBonusPaymentPushCode() {
        mCompositeSubscription.add(RepositoryProvider.provideGarageRepository()
                .getPushCode()
                .compose(mLifecycleHandler.reload(R.id.get_payment_push_code))
                .subscribe(mView::showBonusPaymentPushCode, RxDecor.errorWithReturnOption(mErrorView)));
    }

    /**
     * Offers are stored before the null check, so mMainScreenOffers may hold null or an empty
     * list; the view either shows the offers with the current liked ids or hides the section.
     */
    private void getSpecialOffers() {
        mCompositeSubscription.add(RepositoryProvider.provideGarageRepository()
                .getMainScreenOffers()
                .doOnNext(mainScreenOffers -> mMainScreenOffers = mainScreenOffers)
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(mainScreenOffers -> {
                    if (mainScreenOffers != null && !mainScreenOffers.isEmpty()) {
                        mView.showSpecialOffers(mainScreenOffers, mFavoriteCarIds);
                    } else {
                        mView.hideSpecialOffers();
                    }
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView)));
    }

    /**
     * The section is shown only when both the new and used lists are non-empty. A null response
     * keeps the previous lists, which are empty at first, so the section hides. The favorites
     * passed along are whatever the favorites read has set in mFavoriteCarsList by then.
     */
    private void getCarsForSale() {
        mCompositeSubscription.add(RepositoryProvider.provideGarageRepository()
                .getCarsForSale()
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_cars_for_sale))
                .subscribe(response -> {
                    if (response != null) {
                        mNewCarsForSale = response.getNewCarsForSale();
                        mUsedCarsForSale = response.getUsedCarsForSale();
                    }
                    if (mUsedCarsForSale.isEmpty() || mNewCarsForSale.isEmpty()) {
                        mView.hideCarsForSale();
                    } else {
                        mView.showCarsForeSale(mNewCarsForSale, mUsedCarsForSale, mFavoriteCarsList);
                    }
                }, RxDecor.errorWithReturnOption(mErrorView)));
    }

    /**
     * Does nothing before getData has created the repository; otherwise it gathers the stored
     * favorites into one list for getFavoriteCarIds.
     */
    private void getFavoriteCars() {
        if (mDatabaseRepository != null) {
            mDatabaseRepository.getFavoriteCars()
                    .flatMap(Observable::from)
                    .toList()
                    .subscribe(this::getFavoriteCarIds);
        }
    }

    /**
     * Rebuilds mFavoriteCarIds from scratch so the liked ids follow the database result. Rows with
     * no comment and no like are deleted from the database and from the in-memory list, and the
     * ids of the remaining rows become the liked ids. An empty result leaves mFavoriteCarsList as
     * it was but still clears the ids.
     */
    private void getFavoriteCarIds(List<ShowcaseFavoriteCars> showcaseFavoriteCars) {
        mFavoriteCarIds = new ArrayList<>();
        if (!showcaseFavoriteCars.isEmpty()) {
            // Drop entries that are neither liked nor commented
            Observable.from(showcaseFavoriteCars).forEach(
                    favoriteCars -> {
                        if ((favoriteCars.getComment() == null || favoriteCars.getComment().isEmpty()) && !favoriteCars.isLike()) {
                            mDatabaseRepository.deleteFavoriteCar(favoriteCars);
                        }
                    }
            );
            // Stepping i back after a removal re-checks the element that shifted into that slot:
            // in [x, y, z] with x and y stale, removing x at 0 moves y to 0, and i-- makes the
            // next pass look at 0 again.
            for (int i = 0; i < showcaseFavoriteCars.size(); i++) {
                if ((showcaseFavoriteCars.get(i).getComment() == null || showcaseFavoriteCars.get(i).getComment().isEmpty()) && !showcaseFavoriteCars.get(i).isLike()) {
                    showcaseFavoriteCars.remove(showcaseFavoriteCars.get(i));
                    i--;
                }
            }
            for (int i = 0; i < showcaseFavoriteCars.size(); i++) {
                mFavoriteCarIds.add(showcaseFavoriteCars.get(i).getCarId());
            }
            mFavoriteCarsList = showcaseFavoriteCars;
        }
        // The view is updated even when nothing is stored, and then receives an empty id list.
        mView.updateFavoriteCarsData(mFavoriteCarIds);
    }

    /**
     * Keeps only actions this presenter knows and drops unknown or null actions. Service order,
     * tire fitting and body repair also need at least one car, because their click handlers index
     * into mCarList.
     */
    private List<ServiceButton> filterServiceButtons(List<ServiceButton> serviceButtons) {
        List<ServiceButton> buttons = new ArrayList<>();
        for (ServiceButton serviceButton : serviceButtons) {
            if (serviceButton.getAction() != null) {
                switch (serviceButton.getAction()) {
                    case "actions":
                    case "bonus":
                    case "auto_catalog":
                    case "new_car":
                    case "used_car":
                    case "tires_catalog":
                    case "tire_used":
                    case "tire_new":
                    case "history":
                    case "invoice":
                    case "notifications":
                    case "cart":
                    case "auto_appraisal":
                    case "chat":
                    case "services_address":
                    case "auto_body_work_appraisal":
                        buttons.add(serviceButton);
                        break;
                    case "tire_fitting":
                    case "service_order":
                    case "body_repair":
                        if (mCarList != null && !mCarList.isEmpty()) {
                            buttons.add(serviceButton);
                        }
                        break;
                }
            }
        }
        return buttons;
    }

    /**
     * Loads a maintenance record and opens its screen, adding the brand image and plate of the car
     * on the selected page.
     */
    private void getMaintenanceRecordInfo(String id) {
        RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceRecordingInfo(id)
                .compose(RxDecor.loading(mView))
                .map(MaintenanceRecordingInfoDto::new)
                .doOnNext(maintenanceRecordingInfoDto -> {
                    if (mCarList.get(mGaragePageSelected) != null) {
                        maintenanceRecordingInfoDto.setCarBrandImage(mCarList.get(mGaragePageSelected).getBrandImageUrl());
                        maintenanceRecordingInfoDto.setLicensePlate(mCarList.get(mGaragePageSelected).getLicensePlate());
                    }
                })
                .doOnNext(mView::openMaintenanceRecordingInfoScreen)
                .subscribe(Actions.empty(), throwable -> {
                    if (throwable instanceof ApiErrorException) {
                        // A record that no longer exists triggers a cars refresh, so the stale
                        // record leaves the list, and shows a toast; any other error goes to the
                        // generic handler.
                        if (((ApiErrorException) throwable).getErrorCode() == RxDecor.MAINTENANCE_RECORD_DOES_NOT_EXIST_ERROR) {
                            updateCars();
                            mErrorView.showToastErrorMessage(R.string.error_maintenance_record_does_not_exist);
                        } else {
                            RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                        }
                    } else {
                        RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                    }
                });
    }

    /**
     * The view reports swipes through these setters, which store the index as given;
     * onSellCarClick checks it against the list sizes before using it.
     */
    public void handleCarPageSelected(int i) {
        mGaragePageSelected = i;
    }

    public void handleCarsForSalePageSelected(int i) {
        mCarForSalePageSelected = i;
    }

    public void handlePromotionPageSelected(int i) {
        mPromotionPageSelected = i;
    }
}
