/*
 * Loads one promotion's details and decides which service-record flow its buttons offer.
 * dispatchCreate first fetches an action style for the saved theme; when it arrives, the promotion
 * is fetched either by the saved short item's id or by the saved promotion id. The promotion's
 * content is mapped to list items and passed to the view together with flags for its type. The
 * view then asks for a car eligibility check, and the button handlers open an error, the record
 * screen for a single car, or a car chooser. mPromotion, set by the load, is read by all of those
 * handlers. disposeConnect ends the stored subscriptions.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.DateType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.DisclaimerType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.ImageListType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.MainImageType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TableType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TextDescriptionType;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TextHeaderType;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.ContentItem;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class NewPromotionDetailsPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Sent as the type argument of every details request.
     */
    private static final String TYPE = "0";
    /**
     * Compared with the promotion's type id to choose the post-warranty or maintenance flow; any
     * other id gets the personal offer button.
     */
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";
    private static final String MAINTENANCE_SERVICES_TYPE = "9";
    /**
     * Filled before the details request starts, so every textarea item built from the response
     * receives it.
     */
    private GetActionStyleResponse mActionStyle;
    private NewPromotionShortItem mPromotionShortItem;
    /**
     * When null, loading falls back to mPromotionShortItem, so one of the two save methods must
     * run before dispatchCreate.
     */
    private String mPromotionId;
    private List<Car> mCarList;
    private NewPromotionResponse mPromotion;
    /**
     * Fixed at construction from saved preferences; it picks the style theme and is passed to
     * textarea items.
     */
    boolean mIsNightTheme;

    private Disposable mPromotionIsPostWarrantyObserver;
    private Disposable mPromotionIsMaintenanceServices;
    private final NewPromotionDetailsView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private Disposable mDisposable;
    /**
     * The action style request returns an RxJava 1 Subscription, unlike the RxJava 2 disposables
     * used for the car filters.
     */
    private Subscription mActionStyleSubscription;

    public NewPromotionDetailsPresenter(NewPromotionDetailsView view,
                                        LifecycleHandler lifecycleHandler,
                                        ErrorView errorView,
                                        PrefsService prefs,
                                        NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mPrefs = prefs;
        mConnectionErrorView = connectionErrorView;
        // Only an explicit night setting counts as night; every other saved mode is treated as
        // day.
        mIsNightTheme = prefs.getTheme() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    public void dispatchCreate() {
        String theme;
        boolean isNightTheme = mIsNightTheme;
        if (isNightTheme) {
            theme = "black";
        } else {
            theme = "white";
        }
        // Details are requested only after the style arrives, so content is never mapped without a
        // fetched style on this path.
        getActionStyleResponse(theme);
    }

    public void getActionStyleResponse(String theme) {
        mActionStyleSubscription = RepositoryProvider.providePromotionsRepository()
                .getActionStyleResponse(theme)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(actionStyle -> {
                    mActionStyle = actionStyle;
                    // A saved promotion id takes precedence; otherwise the short item's id is
                    // used.
                    if (mPromotionId == null) {
                        getNewPromotionDetailsWithContacts();
                    } else {
                        getNewPromotionDetailsWithContacts(mPromotionId);
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getNewPromotionDetailsWithContacts() {
        // The request shows a loading indicator, switches to the network stub on connection
        // errors, and goes through the lifecycle handler under the get_additional_options id.
        RepositoryProvider.providePromotionsRepository()
                .getNewPromotionDetailsWithContacts(mPromotionShortItem.getId(), TYPE)
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_additional_options))
                .subscribe(promotion -> {
                    mPromotion = promotion;
                    // The parent receives the promotion before the list is shown. For example,
                    // type id "9" gives the combined flag true, maintenance true and post-warranty
                    // false.
                    mView.transferPromotionToParent(mPromotion);
                    mView.setEventToDetailsScreen();
                    boolean typeIsPostWarrantyOrMaintenance = promotion.getTypeId().equals(MAINTENANCE_SERVICES_TYPE)
                            || promotion.getTypeId().equals(POST_WARRANTY_SERVICES_TYPE);
                    boolean typeIsPostWarranty = promotion.getTypeId().equals(POST_WARRANTY_SERVICES_TYPE);
                    boolean typeMaintenance = promotion.getTypeId().equals(MAINTENANCE_SERVICES_TYPE);
                    List<ResultItem> result = mapToResultItems(promotion.getContent());
                    mView.showData(promotion, typeIsPostWarrantyOrMaintenance, typeIsPostWarranty, typeMaintenance, result);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void  handleOnMaintenanceServiceRecordClick(List<Car> allCars) {
        // With a brand list, only cars of those brands count: none gives an error, one opens its
        // record screen directly, and more open the chooser. For example, brands [A] and cars of
        // brands A and B leave one car, which is opened directly. With an empty brand list, the
        // saved car list is used instead of the argument.
        if (!mPromotion.getBrandsId().isEmpty()) {
            // Runs synchronously over an in-memory list; the disposable is kept so disposeConnect
            // can end it.
            mDisposable = Flowable.fromIterable(allCars)
                    .filter(car -> mPromotion.getBrandsId().contains(car.getBrandId()))
                    .toList()
                    .subscribe(cars -> {

                        if (cars.isEmpty()) {
                            mView.showEmptyCarListError();
                        } else if (cars.size() == 1) {
                            mView.openNewMaintenanceRecordingScreen(cars.get(0), mPromotion);
                        } else {
                            mView.openCarChooserScreen(mPromotion, cars);
                        }
                    });
        } else {
            if (!mCarList.isEmpty()) {
                if (mCarList.size() == 1) {
                    mView.openNewMaintenanceRecordingScreen(mCarList.get(0), mPromotion);
                } else {
                    mView.openCarChooserScreen(mPromotion, mCarList);
                }

            } else {
                mView.showEmptyCarListError();
            }
        }
    }

    public void disposeConnect() {
        // Each handle is checked for null, since any of these flows may never have started.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mActionStyleSubscription != null) {
            mActionStyleSubscription.unsubscribe();
        }
        if (mPromotionIsPostWarrantyObserver != null) {
            mPromotionIsPostWarrantyObserver.dispose();
        }

        if (mPromotionIsMaintenanceServices != null) {
            mPromotionIsMaintenanceServices.dispose();
        }
    }

    @Override
    public void onRepeatClicked() {
        if (mPromotionId == null) {
            getNewPromotionDetailsWithContacts();
        } else {
            getNewPromotionDetailsWithContacts(mPromotionId);
        }
    }

    public void handleOnDisclaimerClick(String termsText) {
        mView.openDisclaimerScreen(termsText);
    }

    public void handleOnPromotionNotAvailableClick(@Nullable String brandsText, String promotionId) {
        mView.openPromotionNotAvailableScreen(brandsText, promotionId);
    }

    public void handleOnPostWarrantyServiceRecordClick(List<Car> postWarrantyCars) {
        // The record button gets this listener only when the list is non-empty, so one car opens
        // directly and several open the chooser.
        if (postWarrantyCars.size() == 1) {
            mView.openNewMaintenanceRecordingScreen(postWarrantyCars.get(0), mPromotion);
        } else {
            mView.openCarChooserScreen(mPromotion, postWarrantyCars);
        }
    }

    public void handleOnReceivePersonalOfferClick(String title) {
        // The title argument plays no part; the view supplies its own.
        mView.openPersonalOfferScreen();
    }

    /**
     * Same pipeline as the no-argument load, but keyed by an explicit promotion id.
     */
    public void getNewPromotionDetailsWithContacts(String promotionId) {
        RepositoryProvider.providePromotionsRepository()
                .getNewPromotionDetailsWithContacts(promotionId, TYPE)
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_additional_options))
                .subscribe(promotion -> {
                    mPromotion = promotion;
                    mView.transferPromotionToParent(mPromotion);
                    mView.setEventToDetailsScreen();
                    boolean typeIsPostWarrantyOrMaintenance = promotion.getTypeId().equals(MAINTENANCE_SERVICES_TYPE)
                            || promotion.getTypeId().equals(POST_WARRANTY_SERVICES_TYPE);
                    boolean typeIsPostWarranty = promotion.getTypeId().equals(POST_WARRANTY_SERVICES_TYPE);
                    boolean typeMaintenance = promotion.getTypeId().equals(MAINTENANCE_SERVICES_TYPE);
                    List<ResultItem> result = mapToResultItems(promotion.getContent());
                    mView.showData(promotion, typeIsPostWarrantyOrMaintenance, typeIsPostWarranty, typeMaintenance, result);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    private List<ResultItem> mapToResultItems(List<ContentItem> promotionResponses) {
        List<ResultItem> resultItems = new ArrayList<>();
        // Walks the content in order and keeps only known types, so unknown types are dropped
        // without error. header_1 to header_3 all become headers, and hero_img and image both
        // become main images. For example, [hero_img, header_2, video] gives [MainImageType,
        // TextHeaderType].
        for (int i = 0; i < promotionResponses.size(); i++) {
            String type = promotionResponses.get(i).getType();

            if (type.equals("hero_img")) {
                resultItems.add(new MainImageType(promotionResponses.get(i).getNewPromotionStringItem()));
            } else if (type.equals("date")) {
                resultItems.add(new DateType(promotionResponses.get(i).getNewPromotionStringItem()));
            } else if (type.equals("icons")) {
                resultItems.add(new ImageListType(promotionResponses.get(i).getNewPromotionArrayItem()));
            } else if (type.equals("header_1")) {
                resultItems.add(new TextHeaderType(promotionResponses.get(i).getNewPromotionStringItem()));
            } else if (type.equals("header_2")) {
                resultItems.add(new TextHeaderType(promotionResponses.get(i).getNewPromotionStringItem()));
            }else if (type.equals("header_3")) {
                resultItems.add(new TextHeaderType(promotionResponses.get(i).getNewPromotionStringItem()));
            } else if (type.equals("textarea")) {
                // Only text areas need the action style and theme flag to render.
                resultItems.add(new TextDescriptionType(promotionResponses.get(i).getNewPromotionStringItem(), mActionStyle, mIsNightTheme));
            } else if (type.equals("spoiler")) {
                resultItems.add(new TableType(promotionResponses.get(i).getNewPromotionArrayInArrayItem()));
            } else if(type.equals("image")){
                resultItems.add(new MainImageType(promotionResponses.get(i).getNewPromotionStringItem()));
            } else if (type.equals("disclaimer")) {
                resultItems.add(new DisclaimerType(promotionResponses.get(i).getNewPromotionStringItem()));
            }
        }

        return resultItems;
    }

    /**
     * Records the id source; the short item from any earlier call is left in place, but the id
     * takes precedence when loading.
     */
    public void savePromotionIdAndCars(String promotionId, List<Car> cars) {
        mPromotionId = promotionId;
        mCarList = cars;
    }

    public void saveSelectedScreenData(NewPromotionShortItem promotion, List<Car> cars) {
        mPromotionShortItem = promotion;
        mCarList = cars;
    }

    /**
     * Eligible cars have a service center that is not a guarantee center and whose brand is in the
     * promotion's brands. When none qualify, the first brand name is passed on, or null when the
     * brand name list is empty.
     */
    public void handleOnPromotionIsMaintenanceServices() {
        // Runs synchronously over the saved car list. mPromotionId is passed as is and is null
        // when the promotion came from a short item. The qualifying cars are later filtered again
        // by brand when the button is tapped.
        mPromotionIsMaintenanceServices = Flowable.fromIterable(mCarList).filter(car -> car.getServiceCenter() != null && !car.getServiceCenter().isGarant() && mPromotion.getBrandsId().contains(car.getBrandId())).toList()
                .subscribe(maintenanceCarList -> {
                    if (maintenanceCarList.isEmpty()) {
                        mView.showPromotionIsNotAvailable(true, mPromotion.getBrandsName().isEmpty() ? null : mPromotion.getBrandsName().get(0), mPromotionId);
                    } else {
                        mView.setBtnMaintenanceServicesRecordIsAvailable(maintenanceCarList);
                    }
                });
    }

    public void handleOnPromotionIsPostWarranty() {
        // Only the guarantee flag of the service center counts here, with no brand check. When no
        // car qualifies, the not-available view gets no brand text.
        mPromotionIsPostWarrantyObserver = Flowable.fromIterable(mCarList).filter(car -> car.getServiceCenter() != null && car.getServiceCenter().isGarant()).toList().subscribe(garantCar -> {
            if (garantCar.isEmpty()) {
                mView.showPromotionIsNotAvailable(false, null, mPromotionId);
            } else {
                mView.setBtnPostWarrantyServiceRecordIsAvailable(garantCar);
            }
        });
    }
}
