/*
 * Drives the garage screen: it loads the user profile, cars, notification count, promotions, polls
 * and button settings together, keeps the results in fields, and pushes them to GarageView. The
 * click callbacks from the car pager, the call dialog, both button adapters and the network stub
 * all arrive here and turn into view navigation or repository calls. Several handlers read the
 * cached car list and the selected page index, so they only do useful work after a car load has
 * filled mCarList. getData starts everything, and maintenance bookings on the user's cars are
 * copied into the device calendar once the cars have loaded.
 */
package com.melritix.mytts.features.garage;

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
import com.melritix.mytts.features.garage.adapters.BottomButtonsAdapter;
import com.melritix.mytts.features.garage.adapters.TopButtonsAdapter;
import com.melritix.mytts.features.garage.adapters.holders.GarageCallDialogHolder;
import com.melritix.mytts.models.BottomButton;
import com.melritix.mytts.models.CalendarEvent;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.TopButton;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.api.response.GetMainButtonsResponse;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Actions;

/**
 * One instance acts as the listener for every interactive part of the garage screen, so each
 * callback below may run whenever the user taps, including before getData has finished.
 */
public class GaragePresenter implements GarageCarClickListener, GarageCallDialogHolder.GarageCallDialogClickListener,
        BottomButtonsAdapter.BottomButtonsClickListener, TopButtonsAdapter.TopButtonsClickListener,
        NetworkConnectionErrorClickListener {

    /**
     * Passed by onTireShowcaseClick to the one-argument openTireShowcaseScreen, whereas the
     * tire_new action calls the overload with no argument.
     */
    public static final String TIRE_SHOWCASE_CHOOSER = "tire_showcase_chooser";
    /**
     * Passed by onCarShowcaseClick (auto_catalog), whereas used_car opens the car showcase through
     * the overload with no argument.
     */
    public static final String CAR_SHOWCASE_CHOOSER = "car_showcase_chooser";
    private final GarageView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;
    private final PrefsService mPrefs;
    private final Context mContext;
    /**
     * Set by getUserInfoObservable and by getUserInfo; onBonusClick ignores taps while this is
     * still null.
     */
    private GetUserInfoResponse mUserInfo;
    /**
     * Starts as an empty list rather than null and is replaced by each car load; handlers index it
     * by pager position.
     */
    private List<Car> mCarList = new ArrayList<>();
    /**
     * Raw bonus string from the server; formatBonuses strips the fractional part before display.
     */
    private String mBonuses;
    /**
     * Pager index reported by handlePageSelected, read by updateCars, removeCurrentCar and
     * getMaintenanceRecordInfo.
     */
    private int mGaragePageSelected;
    private List<PromotionMainPage> mPromotions;
    private List<Poll> mPolls;

    private String mNotificationCount;
    private GetMainButtonsResponse mGarageButtons;
    /**
     * Used both as the title of inserted events and as the exact-match filter in
     * getMaintenancesFromCalendar, so changing it stops earlier inserted events from being
     * recognised as duplicates.
     */
    private final String CALENDAR_EVENT_TITLE = "ЗАЕХАТЬ В СЕРВИС АВТОЦЕНТРА";



    /**
     * Only stores its collaborators; no request starts until getData or another public loader is
     * called.
     */
    public GaragePresenter(GarageView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                           NetworkConnectionErrorView networkConnectionErrorView, PrefsService prefs,
                           Context context) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
        mPrefs = prefs;
        mContext = context;

    }

    /**
     * setUsedDate runs as its own subscription, and the garage load neither waits for it nor
     * depends on its result.
     */
    public void getData() {
        setUsedDate();
        getGarageInfo();
    }

    private void getGarageInfo() {

        // zip emits once, after each of the six sources has emitted; if any source fails, the
        // whole zip fails and the success block below does not run. Each source's own doOnNext
        // side effects, such as saving the name or updating the toolbar badge, still run as its
        // value arrives.
        Observable
                .zip(getUserInfoObservable(),
                        getUserCarsObservable(),
                        getNotificationsCountObservable(),
                        getPromotions(),
                        getPollsObservable(),
                        getGarageButtons(),
                        (response, cars, notificationCount, promotions, polls, garageButtons) -> {

                            // A user with no name gets the name input screen and no bonus level;
                            // the bonuses are kept either way, as formatBonuses in the success
                            // handler reads them.
                            mBonuses = response.getBonuses();
                            if (response.getName() == null || response.getName().isEmpty()) {
                                mView.openNameInputScreen();
                            } else {
                                int bonusLevel;
                                if (response.getLevelLoyaltyCard() != null) {
                                    // A non-numeric loyalty level makes parseInt throw inside the
                                    // zip function, and RxJava then sends that to the error
                                    // handler instead of the success block.
                                    bonusLevel = Integer.parseInt(response.getLevelLoyaltyCard());
                                } else {
                                    bonusLevel = 0;
                                }
                                mView.saveBonusLevel(bonusLevel);
                            }

                            // Results go into fields because the zip result is only a Boolean; the
                            // success block reads them back from these fields.
                            this.mCarList = cars;
                            this.mPromotions = promotions;
                            this.mPolls = polls;
                            this.mGarageButtons = garageButtons;
                            this.mNotificationCount = notificationCount;

                            return true;
                        })
                .compose(RxDecor.loading(mView))
                .subscribe(s -> {
                    setButtons(mGarageButtons);
                    formatBonuses();
                    // Calendar writing happens before the cars are shown, and it is skipped
                    // silently when WRITE_CALENDAR is not granted.
                    checkAndAddCalendarEvents(mCarList);
                    mView.setCarsAndBonuses(mCarList, mBonuses);
                    // The second argument is true only when at least one poll was loaded, so a
                    // null poll list counts as none.
                    mView.setPromotions(mPromotions, mPolls != null && !mPolls.isEmpty());
                    mView.setBottomBtnNotificationsCount(mNotificationCount);
                }, RxDecor.error(mErrorView, mNetworkConnectionErrorView));

    }

    private void setButtons(GetMainButtonsResponse garageButtons) {

    }

    @Override
    public void onGarageButtonClick(String action) {
        // Action strings come from the server button settings; an unknown action matches no case
        // and does nothing. tire_fitting and service_order both open the maintenance record flow.
        switch (action) {
            case "used_car":
                mView.openCarShowcaseScreen();
                break;
            case "auto_catalog":
                onCarShowcaseClick();
                break;
            case "auto_appraisal":
                // Not guarded like the maintenance cases, because handleOnAppraisalAutoClick
                // handles an empty car list itself.
                handleOnAppraisalAutoClick(mView.getCurrentAutoPosition());
                break;
            case "tires_catalog":
                onTireShowcaseClick();
                break;
            case "tire_new":
                mView.openTireShowcaseScreen();
                break;
            case "tire_used":
                onTireBuShowcaseClick();
                break;
            case "tire_fitting":
                // The guard is needed because handleOnServiceMaintenanceClick indexes mCarList
                // directly; with no cars the tap is ignored.
                if (mCarList != null && !mCarList.isEmpty()) {
                    handleOnServiceMaintenanceClick(mView.getCurrentAutoPosition());
                }
                break;
            case "services_address":
                onServicesClick();
                break;
            case "new_car":
                onNewCarShowcaseClick();
                break;
            case "actions":
                onPromotionsClick();
                break;
            case "history":
                onCarHistoryClick();
                break;
            case "chat":
                mView.openChatScreen();
                break;
            case "cart":
                onCartClick();
                break;
            case "notifications":
                mView.openNotificationScreen();
                break;
            case "service_order":
                if (mCarList != null && !mCarList.isEmpty()) {
                    handleOnServiceMaintenanceClick(mView.getCurrentAutoPosition());
                }
                break;
            case "body_repair":
                // handleBodyRepairClick also indexes mCarList, so body repair needs at least one
                // car.
                if (mCarList != null && !mCarList.isEmpty()) {
                    handleBodyRepairClick(mView.getCurrentAutoPosition());
                }
                break;
            case "invoice":
                onBillsClick();
                break;
            case "bonus":
                onBonusClick();
                break;
        }
    }

    @Override
    public void onSellCarClick() {

    }

    @Override
    public void onAboutBonusButtonClick() {
        mView.openAboutBonusProgramScreen();
    }

    private void checkLaunchAfterUpdate() {
        // The flag is cleared before the screen opens, so the what's-new screen appears once after
        // each update.
        if (PrefsUtils.isFirstLaunchAfterUpdate(mContext)) {
            PrefsUtils.setFirstLaunchAfterUpdate(mContext, false);
            mView.openWhatsNewScreen();
        }
    }

    private void formatBonuses() {
        // Splits on a literal dot into at most two parts and keeps the first: "1250.75" becomes
        // "1250", and "300" has no dot and stays "300".
        String bonuses = mBonuses.split("\\.", 2)[0];
        mView.setBonuses(bonuses);
    }

    private Observable<GetMainButtonsResponse> getGarageButtons() {
        // Each source goes through mLifecycleHandler.reload under its own id, and then through the
        // network stub so a connection failure can show the stub view.
        return RepositoryProvider
                .provideGarageRepository()
                .getButtons()
                .compose(mLifecycleHandler.reload(R.id.get_garage_buttons))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    private Observable<GetUserInfoResponse> getUserInfoObservable() {

        // Unlike the other zip sources, this one has no network stub, so its failures reach only
        // the error handler passed to subscribe.
        return RepositoryProvider
                .provideUserRepository()
                .getUserInfo()
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .doOnNext(getUserInfoResponse -> {
                    // Cached so onBonusClick can check the card number later.
                    this.mUserInfo = getUserInfoResponse;

                })
                .doOnNext(response -> {
                    // При несоблюдении пользователем данных условий, ему необходимо дойти до регистрации,
                    // который  включает в себя указание его имени
                    if (response.getName() == null || response.getName().isEmpty()) {
                        // A missing name is sent to name entry once, by the zip in getGarageInfo.
                        return;
                    }

                    // Only a user with a name reaches this point, so the name and phone are
                    // written to prefs only for named users.
                    mView.setName(response.getName());
                    mPrefs.saveName(response.getName());
                    mPrefs.saveUserPhone(response.getPhoneNumber());
                });
    }

    private Observable<List<Car>> getUserCarsObservable() {
        // The doOnNext steps run in order for each emission: cache the list, save brand and city
        // ids, set the title, then save the cars as JSON.
        return RepositoryProvider
                .provideCarsRepository()
                .getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .doOnNext(ownAuto -> mCarList = ownAuto)
                .doOnNext(this::saveUserBrandsAndCities)
                .doOnNext(this::setupGarageTitle)
                .doOnNext(this::saveUserCars);

    }

    private Observable<String> getNotificationsCountObservable() {
        return RepositoryProvider
                .provideUserRepository()
                .getNotificationsCount()
                .compose(mLifecycleHandler.reload(R.id.get_notifications_count))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .doOnNext(mView::setToolbarNotificationsCount);
    }

    private Observable<List<PromotionMainPage>> getPromotions() {
        // getUserBrands is read when this observable is built, so inside getGarageInfo it uses
        // brands saved by an earlier car load, not by the one running alongside it.
        return RepositoryProvider
                .providePromotionsRepository()
                .getPromotionsMainPageList(mPrefs.getUserBrands())
                .compose(mLifecycleHandler.reload(R.id.get_promotion_main_page))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    private Observable<List<Poll>> getPollsObservable() {
        return RepositoryProvider
                .providePollsRepository()
                .getPoll()
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    /**
     * Refreshes only the bonus data: the cached user info, the saved bonus level and the displayed
     * bonuses. The name and prefs are left unchanged, and errors go only to mErrorView.
     */
    public void getUserInfo() {
        RepositoryProvider
                .provideUserRepository()
                .getUserInfo()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(getUserInfoResponse -> {
                    mUserInfo = getUserInfoResponse;
                    mBonuses = mUserInfo.getBonuses();
                    int bonusLevel;
                    if (mUserInfo.getLevelLoyaltyCard() != null) {
                        bonusLevel = Integer.parseInt(mUserInfo.getLevelLoyaltyCard());
                    } else {
                        bonusLevel = 0;
                    }
                    mView.saveBonusLevel(bonusLevel);
                    formatBonuses();
                }, RxDecor.error(mErrorView));
    }

    /**
     * Re-sends the promotions held from the last full load together with the new poll flag; if no
     * full load has finished, mPromotions is still null.
     */
    public void getPolls() {
        RepositoryProvider
                .providePollsRepository()
                .getPoll()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(polls -> {
                    mPolls = polls;
                    mView.setPromotions(mPromotions, mPolls != null && !mPolls.isEmpty());
                }, RxDecor.error(mErrorView));
    }

    /**
     * The result is discarded through Actions.empty; only a failure is visible, through both error
     * views.
     */
    public void setUsedDate() {
        RepositoryProvider
                .provideUserRepository()
                .setUsedDate()
                .compose(mLifecycleHandler.reload(R.id.set_used_date))
                .subscribe(Actions.empty(),
                        RxDecor.error(mErrorView, mNetworkConnectionErrorView));
    }


    /**
     * Reads the matching calendar events once, then tries every booking of every car against that
     * snapshot. Cars whose booking list is null are skipped, and a single ContentValues is reused
     * for each insert, with every key overwritten each time.
     */
    private void checkAndAddCalendarEvents(List<Car> carList) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            ContentValues event = new ContentValues();
            String myUriString = "content://com.android.calendar/events";
            List<CalendarEvent> calendarEvents = getMaintenancesFromCalendar();
            for (Car car : carList) {
                if (car.getMaintenanceRecordingInfos() == null) {
                    continue;
                }
                for (MaintenanceRecordingInfoShort mris :
                        car.getMaintenanceRecordingInfos()) {
                    insertToCalendar(event, myUriString, mris, calendarEvents);
                }
            }
        }
    }

    private void insertToCalendar(ContentValues event, String myUriString, MaintenanceRecordingInfoShort mris,
                                  List<CalendarEvent> calendarEvents) {
        // The duplicate check uses List.contains, so whether an existing entry matches depends on
        // CalendarEvent.equals for the title and start time.
        CalendarEvent calendarEvent = new CalendarEvent(CALENDAR_EVENT_TITLE, mris.getFromDate().getTime());
        if (!calendarEvents.contains(calendarEvent)) {
            // Events always go to the calendar with id 1.
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
            event.put(CalendarContract.Events.TITLE, CALENDAR_EVENT_TITLE);
            event.put(CalendarContract.Events.EVENT_LOCATION, mris.getServiceCenter().getAddress());
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // The start is the booking's fromDate in epoch milliseconds, and the end adds
            // 5,400,000 ms, so a 10:00 booking ends at 11:30.
            event.put(CalendarContract.Events.DTSTART, calendarEvent.getDateTime());
            // the event lasts an hour and a half
            event.put(CalendarContract.Events.DTEND, calendarEvent.getDateTime() + 90 * 60 * 1000L);
            // Marks a timed event rather than an all-day one; status 1 is the confirmed status in
            // CalendarContract, and HAS_ALARM flags the event as having reminders.
            event.put(CalendarContract.Events.ALL_DAY, 0);
            event.put(CalendarContract.Events.STATUS, 1);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The insert goes through the application context's ContentResolver, and the returned
            // Uri is not used.
            mContext.getApplicationContext().
                    getContentResolver().insert(Uri.parse(myUriString), event);
        }
    }

    private List<CalendarEvent> getMaintenancesFromCalendar() {
        List<CalendarEvent> calendarEventList = new ArrayList<>();
        // The column order here fixes the cursor indexes read below: 1 is the title and 2 is the
        // start time.
        String[] projection = new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART};
        Cursor calendarCursor = mContext.getContentResolver()
                .query(Uri.parse("content://com.android.calendar/events"),
                        projection, CalendarContract.Events.TITLE + " = ?", new String[]{CALENDAR_EVENT_TITLE}, null);
        try {
            if (calendarCursor != null) {
                if (calendarCursor.getCount() > 0) {
                    while (calendarCursor.moveToNext()) {
                        calendarEventList.add(new CalendarEvent(calendarCursor.getString(1), calendarCursor.getLong(2)));
                    }
                }
            }
        } catch (AssertionError error) {
            Log.e("Error", "CalendarEvents not found");
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
        // The list is empty when the query returns a null cursor or no rows.
        return calendarEventList;
    }

    private void saveUserBrandsAndCities(List<Car> ownAutoList) {
        // A null or empty car list leaves the previously saved brand and city sets in place.
        if (ownAutoList == null || ownAutoList.isEmpty()) {
            //do nothing
        } else {
            // The sets remove duplicate ids: two cars of brand 7 store "7" once. A car without a
            // service center adds no city.
            Set<String> userBrands = new HashSet<>();
            Set<String> userCities = new HashSet<>();

            for (int i = 0; i < ownAutoList.size(); i++) {
                userBrands.add(Long.toString(ownAutoList.get(i).getBrandId()));
                if (ownAutoList.get(i).getServiceCenter() != null) {
                    userCities.add(Long.toString(ownAutoList.get(i).getServiceCenter().getCityId()));
                }
            }

            mPrefs.saveUserBrands(userBrands);
            mPrefs.saveUserCities(userCities);
        }

    }

    /**
     * A null list leaves the stored JSON untouched, an empty list stores an empty string, and any
     * other list is serialised with Jackson.
     */
    private void saveUserCars(List<Car> ownAutoList) {
        if (ownAutoList == null) {
            return;
        }
        if (!ownAutoList.isEmpty()) {
            try {
                ObjectMapper jacksonObjectMapper = new ObjectMapper();
                mPrefs.saveUserCarsJSON(jacksonObjectMapper.writeValueAsString(ownAutoList));
            } catch (JsonProcessingException e) {
                // A serialisation failure is rethrown as an unchecked exception, so it surfaces in
                // the Rx error path of whichever load called this.
                throw new IllegalArgumentException("Wrong filter's arguments");
            }
        } else {
            mPrefs.saveUserCarsJSON("");
        }
    }

    @Override
    public void onAddCarClick() {
        mView.openAddCarScreen();
    }

    @Override
    public void onCarShowcaseClick() {
        mView.openCarShowcaseScreen(CAR_SHOWCASE_CHOOSER);
    }

    public void onNewCarShowcaseClick() {
        mView.openNewCarShowcaseScreen();
    }

    public void onTireShowcaseClick() {
        mView.openTireShowcaseScreen(TIRE_SHOWCASE_CHOOSER);
    }

    public void onTireBuShowcaseClick() {
        mView.openTireBuShowcaseScreen();
    }

    @Override
    public void onBonusClick() {
        // Taps before user info has loaded are ignored; a missing or empty card number sends the
        // user to sign-up for the bonus program.
        if (mUserInfo != null) {
            if (mUserInfo.getCardNum() == null || mUserInfo.getCardNum().isEmpty()) {
                mView.openSignUpBonusProgram();
            } else {
                mView.openBonusUserInfoScreen();
            }
        }
    }

    public void onCartClick() {
        mView.openCartScreen();
    }

    /**
     * Перейти на страницу акций
     */
    @Override
    public void onPromotionsClick() {
        mView.openPromotionsScreen();
    }

    /**
     * Перейти на страницу акции
     */
    @Override
    public void onPromotionsClick(String promotionId) {
        mView.openPromotionScreen(promotionId);
    }

    @Override
    public void onFeedbackClick() {
        // Feedback opens only when polls have loaded and at least one exists.
        if (mPolls != null && !mPolls.isEmpty()) {
            mView.openFeedbackScreen(mPolls);
        }
    }

    public void onCarHistoryClick() {
        mView.openCarHistoryScreen();
    }

    public void onServicesClick() {
        mView.openServicesScreen();
    }

    public void onBillsClick() {
        mView.openBillsScreen();
    }

    @Override
    public void onPhoneClick(String title, String phoneNumber, String serviceId) {
        mView.showPhoneDialog(title, phoneNumber, serviceId);
    }

    @Override
    public void onMaintenanceRecordingClick(String maintenanceId) {
        getMaintenanceRecordInfo(maintenanceId);
    }

    @Override
    public void showCarInfo(Car car) {
        mView.showCarInfoDialog(car);
    }

    @Override
    public void onCallBackClick(String serviceId) {
        handleCallBackToMeClick(serviceId);
        mView.closeCallDialog();
    }

    @Override
    public void onCallClick(String phoneNumber) {
        mView.callPhoneNumber(phoneNumber);
        mView.closeCallDialog();
    }


    @Override
    public void onRepeatClicked() {
        // Retrying from the network stub reruns the combined load but does not call setUsedDate
        // again.
        getGarageInfo();
    }

    public void onUndoMaintenanceRecord() {
        updateCars();
    }

    public void onTechnicalServicingRecordCreating(String message) {
        // The message is shown only after the car reload succeeds, through the follow-up action.
        updateCars(() -> mView.showRecordingResultsMessage(message));
    }

    public void onNewCarAdded() {
        updateCars();
    }

    public void onBodyRepairRecordCreating() {
        mView.showRecordingResultsMessage(R.string.body_repair_success_result_message);
    }

    public void onValuationCarRecordCreating() {
        mView.showRecordingResultsMessage(R.string.valuation_car_success_result_message);
    }

    public void onCartSuccessResult() {
        mView.showRecordingResultsMessage(R.string.cart_success_result_message);
    }
    public void onAppraisalSuccessResult(){
        mView.showRecordingResultsMessage(R.string.body_repair_success_result_message);
    }

    public void handlePageSelected(int pageNumber) {
        // Used later as an index into mCarList, so it must match the pager's current page.
        mGaragePageSelected = pageNumber;
    }


    private void setupGarageTitle(List<Car> cars) {

    }

    public void updateCars() {
        // A null action means nothing extra runs after the reload.
        updateCars(null);
    }

    public void getNotificationsCount() {
        // Unlike the zip source, this sets both the toolbar badge and the bottom-button badge from
        // the same count.
        RepositoryProvider
                .provideUserRepository()
                .getNotificationsCount()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_notifications_count))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(s -> {
                    mView.setToolbarNotificationsCount(s);
                    mView.setBottomBtnNotificationsCount(s);
                }, RxDecor.error(mErrorView));
    }

    /**
     * getUserCarsObservable has already replaced mCarList in its own doOnNext, so
     * setCarsAndBonuses shows the new list after the pager is moved back to the saved page. On
     * success, calendar events are added for the new cars and then the optional action runs.
     */
    private void updateCars(Action0 action) {
        getUserCarsObservable()
                .doOnNext(ownAutoList -> mView.setPage(mGaragePageSelected))
                .doOnNext(ownAutoList -> mView.setCarsAndBonuses(mCarList, mBonuses))
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(cards -> {
                    checkAndAddCalendarEvents(cards);
                    setButtons(mGarageButtons);
                    mCarList = cards;
                    if (action != null) {
                        action.call();
                    }
                }, RxDecor.error(mErrorView, mNetworkConnectionErrorView));
    }

    public void removeCurrentCar() {
        // This removes the car only from the local list and prefs. For example, with three cars
        // and page 1 selected, the second car is removed, two are saved, and the pager resets to
        // page 0. If no cars remain, saveUserCars stores an empty string.
        mCarList.remove(mGaragePageSelected);
        saveUserCars(mCarList);
        mGaragePageSelected = 0;
        mView.setCarsAndBonuses(mCarList, mBonuses);
        setButtons(mGarageButtons);
        setupGarageTitle(mCarList);
    }

    /**
     * Keeps, in their original order, only buttons whose action is in the accepted set; null and
     * unknown actions are dropped, and tire_fitting is kept only when the user has a car.
     */
    private List<BottomButton> filterBottomButtons(List<BottomButton> bottomButtons) {
        List<BottomButton> bottomButtonList = new ArrayList<>();
        for (BottomButton button :
                bottomButtons) {
            if (button.getAction() != null) {
                switch (button.getAction()) {
                    case "auto_catalog":
                    case "used_car":
                    case "tires_catalog":
                    case "tire_new":
                    case "tire_used":
                    case "services_address":
                    case "new_car":
                    case "actions":
                    case "history":
                    case "chat":
                    case "cart":
                    case "notifications":
                    case "invoice":
                    case "bonus":
                        bottomButtonList.add(button);
                        break;
                    case "tire_fitting":
                        if (mCarList != null && !mCarList.isEmpty()) {
                            bottomButtonList.add(button);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return bottomButtonList;
    }

    /**
     * The accepted set differs from the bottom one: service_order, body_repair and auto_appraisal
     * are kept without a car check, while tire_fitting and notifications are dropped.
     */
    private List<TopButton> filterTopButtons(List<TopButton> topButtons) {

        List<TopButton> topButtonList = new ArrayList<>();
        for (TopButton button :
                topButtons) {
            if (button.getAction() != null) {
                switch (button.getAction()) {
                    case "auto_catalog":
                    case "service_order":
                    case "body_repair":
                    case "auto_appraisal":
                    case "used_car":
                    case "tires_catalog":
                    case "tire_new":
                    case "tire_used":
                    case "services_address":
                    case "new_car":
                    case "actions":
                    case "history":
                    case "chat":
                    case "cart":
                    case "invoice":
                    case "bonus":
                        topButtonList.add(button);
                        break;
                    default:
                        break;
                }
            }
        }
        return topButtonList;
    }

    public void handleTtsConnectClick() {
        mView.openTtsConnect();
    }

    public void handleBodyRepairClick(int currentPosition) {
        // currentPosition must be a valid index into mCarList; the caller in onGarageButtonClick
        // only checks that the list is not empty.
        mView.openBodyRepairScreen(mCarList.get(currentPosition).getId());
    }

    public void handleOnServiceMaintenanceClick(int currentPosition) {
        // The screen receives only cars that have a service center and are bound to it, with the
        // index taken inside that filtered list. For cars [A unbound, B bound, C bound] and
        // position 2, it gets [B, C] and index 1.
        if (mCarList.get(currentPosition).getServiceCenter() != null && mCarList.get(currentPosition).isCarBindedToServiceCenter()) {
            List<Car> binnedCars = new ArrayList<>();
            for (Car car : mCarList) {
                if (car.getServiceCenter() != null && car.isCarBindedToServiceCenter()) {
                    binnedCars.add(car);
                }
            }
            mView.openMaintenanceRecordScreen(binnedCars, binnedCars.indexOf(mCarList.get(currentPosition)));
        } else {
            // When the current car is not bound, the user sees a message and is offered the
            // binding dialog instead.
            mView.showMessage(R.string.garage_car_not_bounded_to_service_center);
            mView.showBindingToServiceDialog();
        }
    }

    public void handleServiceMaintenanceClick(Car car) {

    }

    public void handleOnAppraisalAutoClick(int currentPosition) {
        if (mCarList!=null && !mCarList.isEmpty()){
            // indexOf on the element at currentPosition gives currentPosition unless an earlier
            // element is equal to it under Car.equals.
            mView.openAppraisalAutoScreen(mCarList, mCarList.indexOf(mCarList.get(currentPosition)));

        }
        else {
            // With no cars the appraisal screen still opens, with an empty list and page 0.
            List<Car> carList = new ArrayList<>();
            mView.openAppraisalAutoScreen(carList, 0);
        }

    }


    public void handleCarValuationClick() {
        mView.openValuationCarScreen();
    }

    public void handleCallBackToMeClick(String serviceId) {
        // Requests a callback for the given service with an empty second argument; success shows
        // the confirmation view and errors go only to mErrorView.
        RepositoryProvider
                .provideUserRepository()
                .callback(serviceId, "")
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.callback))
                .subscribe(body -> mView.showSuccessCallBackView(), RxDecor.error(mErrorView));
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> carList, int currentPageNumber) {

    }

    @Override
    public void onStoryClick(List<GarageStory> stories, int checkedPage) {

    }

    private void getMaintenanceRecordInfo(String maintenanceId) {
        // Loads the booking, wraps it in the DTO, adds the brand image and plate of the car on the
        // selected page, and opens the info screen.
        RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceRecordingInfo(maintenanceId)
                .compose(RxDecor.loading(mView))
                .map(MaintenanceRecordingInfoDto::new)
                .doOnNext(maintenanceRecordingInfoDto -> {
                    // The check covers a null entry at that index, but mGaragePageSelected must
                    // still be within the list's range.
                    if (mCarList.get(mGaragePageSelected) != null) {
                        maintenanceRecordingInfoDto.setCarBrandImage(mCarList.get(mGaragePageSelected).getBrandImageUrl());
                        maintenanceRecordingInfoDto.setLicensePlate(mCarList.get(mGaragePageSelected).getLicensePlate());
                    }
                })
                .doOnNext(mView::openMaintenanceRecordingInfoScreen)
                .subscribe(Actions.empty(), throwable -> {
                    // error code 28: the record no longer exists, so the car list is refreshed
                    if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == 28) {
                        updateCars();
                        mErrorView.showToastErrorMessage(R.string.error_maintenance_record_does_not_exist);
                    } else {
                        // Any other failure goes through the standard error handler for
                        // mErrorView.
                        RxDecor.error(mErrorView).call(throwable);
                    }
                });
    }

}
