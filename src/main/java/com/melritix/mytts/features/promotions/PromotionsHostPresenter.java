/*
 * Coordinates the promotions screens: it loads the promotion list and the list of promotion types
 * together, filters the list by chosen car brands, caches the user's cars as JSON in preferences,
 * and sends (type, from, to) events through the promotions repository. Callers first store context
 * through the save methods and setIsFromGarage, then dispatchCreate either opens a saved
 * promotion's details or fetches the list. Network results are written to fields (cars,
 * promotions, types) that later click handlers read, and each request is wrapped with loading,
 * connection-error stub and error-view decorators. The navigation flags are one-shot and are
 * cleared once the detail-screen event is decided.
 */
package com.melritix.mytts.features.promotions;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.models.modelcallback.GetIdCallback;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;

public class PromotionsHostPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Type ids compared with getTypeId() in handleOnHandsetClick to choose the service variant of
     * the feedback screen.
     */
    private static final String MAINTENANCE_SERVICES_TYPE = "9";
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";
    private final PromotionsHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;
    /**
     * Full unfiltered list from the last successful load; the brand filter always starts from it,
     * so a new selection never narrows an already filtered list.
     */
    private List<NewPromotionShortItem> mNewPromotionsList;
    /**
     * Set by openPromotionCarChooser so the next definePromotionDetailScreenEvent sends nothing;
     * it is reset there after one use.
     */
    private boolean mSkipDetailedActionEvent = false;
    private boolean mIsFromGarage;
    private boolean mIsNightTheme;
    private String mPromotionId;
    private String mPushId;
    /**
     * Set once a maintenance record succeeds; checkSuccessResult reads it to choose how the screen
     * closes.
     */
    private boolean mSuccessTechnicalServicingRecording = false;
    private NewPromotionResponse mNewPromotion;
    private List<PromotionsType> mPromotionsTypes;
    /**
     * Holds only the brand-filter subscription, which closeDisposable disposes; the other
     * subscriptions are not kept.
     */
    private Disposable mDisposable;
    private List<ShowcaseCarBrand> mSelectedBrands;
    private List<Car> mCarList;
    private GetActionStyleResponse mActionStyle;

    public PromotionsHostPresenter(PromotionsHostView view,
                                   LifecycleHandler lifecycleHandler,
                                   ErrorView errorView,
                                   NetworkConnectionErrorView connectionErrorView,
                                   PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
        mPrefs = prefs;
        mIsNightTheme = prefs.getTheme() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    public void dispatchCreate() {
        // Invalid cached JSON throws IllegalArgumentException here, while a missing or empty value
        // yields an empty list.
        if (readFromJson(mPrefs.getUserCarsJSON()) != null) {
            mCarList = readFromJson(mPrefs.getUserCarsJSON());
        } else {
            mCarList = new ArrayList<>();
        }
        // A promotion id saved beforehand skips the list and opens that promotion's details
        // directly with the cached cars.
        if (mPromotionId == null) {
            getPromotionData();
        } else {
            mView.openNewPromotionDetailsScreen(mPromotionId, mCarList);
        }
    }

    // read user cars list from JSON
    private List<Car> readFromJson(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            // The cars are written with their derived getters (e.g. the reversed service history);
            // read back as setters they fail, so they are skipped as unknown fields.
            return new ObjectMapper().disable(MapperFeature.USE_GETTERS_AS_SETTERS).readValue(json, new TypeReference<List<Car>>() {
            });
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid filter json");
        }
    }

    public void updateCarsAndOpenPromotion() {
        // The check runs once the reload finishes, so it sees the refreshed car list.
        updateCars(() -> {
            if (mPromotionId != null && mCarList != null) {
                mView.openNewPromotionDetailsScreen(mPromotionId, mCarList);
            } else {
                Log.e("Promo and Car", "PromotionId or Car List are null!");
            }
        });
    }

    /**
     * The source stream has already stored the cars in mCarList and written them to preferences
     * before this subscriber runs.
     */
    private void updateCars(Action0 action) {
        getUserCarsObservable()
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(carList -> {
                    mCarList = carList;
                    if (action != null) action.call();
                    // The details screen opens here only when no action is given; otherwise the
                    // action decides.
                    if (action == null && mPromotionId != null && mCarList != null) {
                        mView.openNewPromotionDetailsScreen(mPromotionId, mCarList);
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Each emitted list is kept in mCarList and persisted, so the cache that dispatchCreate reads
     * stays current.
     */
    private Observable<List<Car>> getUserCarsObservable() {
        return RepositoryProvider.provideCarsRepository().getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .doOnNext(carList -> mCarList = carList)
                .doOnNext(this::saveUserCars);
    }

    // save list with user cars in JSON
    private void saveUserCars(List<Car> carList) {
        // A null or empty list is not saved, so the previously cached cars stay in preferences.
        if (carList != null && !carList.isEmpty()) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mPrefs.saveUserCarsJSON(mapper.writeValueAsString(carList));
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("Wrong filter's arguments");
            }
        }
    }

    // maintenance and post-warranty promotions open the feedback screen with flag true
    public void handleOnHandsetClick() {
        // Example: a saved promotion with type id "158" gives true; no saved promotion, or any
        // other type, gives false.
        if (mNewPromotion != null && (mNewPromotion.getTypeId().equals(MAINTENANCE_SERVICES_TYPE)
                || mNewPromotion.getTypeId().equals(POST_WARRANTY_SERVICES_TYPE))) {
            mView.openPromotionFeedbackScreen(true);
        } else {
            mView.openPromotionFeedbackScreen(false);
        }
    }

    public void handleOnFilterClick() {
        // Creating an empty list on first use means the chooser never receives null.
        if (mSelectedBrands == null) mSelectedBrands = new ArrayList<>();
        mView.openBrandChooserScreen(mSelectedBrands);
    }

    public void handleBrandChooserResult(List<ShowcaseCarBrand> selectedCarBrands) {
        mSelectedBrands = selectedCarBrands;
        // getIds returns null for an empty selection, but brandIds is only read in the non-empty
        // branch.
        List<Long> brandIds = getIds(selectedCarBrands);
        if (!mSelectedBrands.isEmpty()) {
            mView.setActiveFilter(true);
            // Example: with selected brand ids [3], an item with brands [5, 3] is kept, one with
            // [5] is dropped, and one with no brands is kept.
            mDisposable = Flowable.fromIterable(mNewPromotionsList)
                    .filter(newPromotionShortItem -> {
                        // kept if any brand matches or the item has no brands
                        boolean result = true;
                        for (Long id : newPromotionShortItem.getBrandsId()) {
                            if (brandIds.contains(id)) return true;
                            // result turns false after the first non-matching brand, so only an
                            // item with no brands reaches the end still true.
                            result = false;
                        }
                        return (result);
                    }).toList()
                    .subscribe(list -> mView.updatePromotionsListScreen(list, mPromotionsTypes));
        } else {
            mView.setActiveFilter(false);
            mView.updatePromotionsListScreen(mNewPromotionsList, mPromotionsTypes);
        }
    }

    private List<Long> getIds(List<? extends GetIdCallback> entities) {
        List<Long> ids = new ArrayList<>();
        if (entities == null || entities.isEmpty()) return null;
        for (int i = 0; i < entities.size(); i++) ids.add(entities.get(i).getId());
        return ids;
    }

    public void handleOnAddCarClick(String promotionId) {
        // The id is kept so updateCarsAndOpenPromotion can open this promotion once the new car
        // list is loaded.
        mPromotionId = promotionId;
        mView.openAddCarScreen(promotionId);
    }

    public void handleOnPersonalOfferClick(String theme) {
        // Requires a promotion stored through saveNewPromotion or savePromotion, since its id,
        // contacts and brands are read without a null check.
        setEvent("jump", "action_detail", mNewPromotion.getId(), "form", null);
        mView.openPersonalOfferScreen(mNewPromotion.getContacts(), theme, mNewPromotion.getBrandsId(),
                mNewPromotion.getBrandsName(), mNewPromotion.getTypeId(), mNewPromotion.getName());
    }

    public void openNewPromotionDetails(String id) {
        mView.openNewPromotionDetailsScreen(id, mCarList);
    }

    public void openPromotionCarChooser(NewPromotionResponse promotion, List<Car> carList) {
        // Suppresses only the next detail-screen event.
        skipNextDetailedActionEventCall();
        mView.openPromotionCarChooserScreen(promotion, carList);
    }

    public void onCarAndNewPromotionChosen(Car car, NewPromotionResponse promotion) {
        // Both a service center and the binding flag are needed; otherwise the user is asked to
        // bind the car instead of recording.
        if (car.getServiceCenter() != null && car.isCarBindedToServiceCenter()) {
            setEvent("jump", "action_detail", promotion.getId(), "service_form", null);
            mView.openMaintenanceRecordScreen(car, promotion.getName(), true, promotion);
        } else {
            mView.showBindingToServiceDialog();
        }
    }

    public void handleOnClickRedirectOnServiceCenters() {
        mView.redirectOnServiceCenters();
    }

    // receiving short information about promotions
    private Observable<List<NewPromotionShortItem>> getNewPromotionsShortList() {
        return RepositoryProvider.providePromotionsRepository()
                .getNewPromotionsShortList(mPrefs.getUserBrands(), mPrefs.getUserCities())
                .compose(mLifecycleHandler.reload(R.id.get_promotions_short_list));
    }

    // receive list of actions types
    private Observable<List<PromotionsType>> getPromotionsType() {
        return RepositoryProvider.providePromotionsRepository().getPromotionsType()
                .compose(mLifecycleHandler.reload(R.id.get_promotions_type));
    }

    // open list of all relevant promotions
    private void getPromotionData() {
        // zip waits for one result from each request and stores both lists before the list screen
        // opens; an error in either goes to the error views, and the list screen is not opened.
        Observable.zip(
                getNewPromotionsShortList(),
                getPromotionsType(),
                ((newPromotionsList, promotionsType) -> {
                    mNewPromotionsList = newPromotionsList;
                    mPromotionsTypes = promotionsType;
                    return true;
                })
        )
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(areAllCallsComplete -> mView.openPromotionsListScreen(mNewPromotionsList, mPromotionsTypes),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void handleOnReceivePersonalOfferClick() {
        // Without a saved promotion an empty name is sent; failures reach only mErrorView, not the
        // connection stub.
        RepositoryProvider.provideUserRepository().callback(mNewPromotion != null ? mNewPromotion.getName() : "")
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.callback))
                .subscribe(baseBody -> mView.showSuccessCallBackView(), RxDecor.error(mErrorView));
    }

    public void openPromotionsList() {
    }

    public void checkIfIsMainEvent() {
        // The main-to-list event is sent at most once per setIsFromGarage call, because the flag
        // is cleared right after.
        if (mIsFromGarage) setEvent("jump", "main", null, "action_list", null);
        mIsFromGarage = false;
    }

    public void definePromotionDetailScreenEvent() {
        if (!mSkipDetailedActionEvent) {
            // Precedence is garage without push, then push, then a promotion saved from the list,
            // then a bare id. Example: coming from the garage with a push id set sends the push
            // event, since the first branch needs mPushId to be null.
            if (mIsFromGarage && (mPushId == null)) {
                setEvent("jump", "main", null, "action_detail", mPromotionId);
            } else if (mPushId != null) {
                setEvent("jump", "push", mPushId, "action_detail", mPromotionId);
            } else if (mNewPromotion != null) {
                setEvent("jump", "action_list", null, "action_detail", mNewPromotion.getId());
            } else if (mPromotionId != null) setEvent("jump", "push", null, "action_detail", mPromotionId);
        }
        // Clearing these afterwards makes each flag apply to a single detail-screen event, even
        // when that event was skipped.
        mIsFromGarage = false;
        mPushId = null;
        mSkipDetailedActionEvent = false;
    }

    public void setEvent(String type, String from, String fromId, String to, String toId) {
        // Events are sent only with a non-empty access token; results and errors are ignored, so a
        // failed event never reaches the UI.
        if (!mPrefs.getAccessToken().isEmpty()) {
            RepositoryProvider.providePromotionsRepository()
                    .setEvent(type, from, fromId, to, toId)
                    .compose(mLifecycleHandler.reload(R.id.set_event))
                    .subscribe(baseBody -> {
                    }, throwable -> {
                    });
        }
    }

    public void handleOnPersonalOfferSend() {
        // Like the other event senders here, it requires a saved promotion.
        setEvent("submit_form", "action_detail", mNewPromotion.getId(), null, null);
        mView.showSuccessCallBackView();
    }

    public void saveNewPromotion(NewPromotionResponse newPromotion) {
        mNewPromotion = newPromotion;
    }

    public void savePromotion(NewPromotionResponse promotion) {
        mNewPromotion = promotion;
    }

    public void savePromotionId(String promotionId) {
        mPromotionId = promotionId;
    }

    public void savePromotionIdFromNotification(String promotionId, String pushId) {
        mPromotionId = promotionId;
        mPushId = pushId;
    }

    public void successTechnicalServicingRecording() {
        // Clearing mIsFromGarage here stops a later detail-screen event from being sent with
        // "main" as its source.
        setEvent("service_order", "action_detail", mNewPromotion.getId(), null, null);
        mIsFromGarage = false;
        mSuccessTechnicalServicingRecording = true;
    }

    public void setIsFromGarage() {
        mIsFromGarage = true;
    }

    public void skipNextDetailedActionEventCall() {
        mSkipDetailedActionEvent = true;
    }

    public void checkSuccessResult() {
        // The success variant applies only after successTechnicalServicingRecording has run on
        // this presenter.
        if (mSuccessTechnicalServicingRecording) {
            mView.closeWithSuccessTechnicalRecording();
        } else {
            mView.closeScreen();
        }
    }

    public void closeDisposable() {
        if (mDisposable != null) mDisposable.dispose();
    }

    @Override
    public void onRepeatClicked() {
        // Retry after a connection error reruns the whole start sequence, re-reading the cached
        // cars.
        dispatchCreate();
    }

    public void handleOnCallClick() {
    }
}
