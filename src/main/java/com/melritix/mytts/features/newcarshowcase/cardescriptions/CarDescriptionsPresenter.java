/*
 * Drives the new-car description screen. getCarDetails loads the car for the id stored through
 * saveScreenData and caches it in mCarDescriptions. The sharing, calling, booking, credit,
 * personal-offer and gallery handlers then read that cache to build what they hand to the view.
 * Favourite state lives in isLike and mComment: checkCommentAndLike seeds it from the local
 * database, and saveFavoriteCar writes it back as one record whenever the like or the note
 * changes. saveScreenData must run before any load, and handlers that dereference mCarDescriptions
 * assume the load has succeeded.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import rx.Observable;
import rx.functions.Func1;

public class CarDescriptionsPresenter implements NetworkConnectionErrorClickListener,
        CarDescriptionsAdapter.ClickListener {

    private static final String DEPOSITE_TYPE = "new";
    /**
     * Set only by saveScreenData; every database and network call keys on it.
     */
    private Long mCarId;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final LifecycleHandler mLifecycleHandler;
    private CarDescriptionsView mView;
    /**
     * Null until getCarDetails succeeds; each reload replaces it whole.
     */
    private NewCarDescriptions mCarDescriptions;
    /**
     * Reused for every delete; only its car id is set before each call.
     */
    private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();
    private DatabaseRepository mDatabaseRepository;
    /**
     * Reused across credit clicks; each click overwrites all of its fields before the view
     * receives it.
     */
    private GetCreditCarfinRequest mGetCreditCarfinRequest = new GetCreditCarfinRequest();
    /**
     * Mirrors the stored like flag; the database read can only turn it on, while handleOnClickLike
     * toggles it.
     */
    private boolean isLike;

    private String mComment;

    public CarDescriptionsPresenter(CarDescriptionsView view,
                                    LifecycleHandler lifecycleHandler,
                                    ErrorView errorView,
                                    NetworkConnectionErrorView connectionErrorView,
                                    DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
    }

    public void shareUrl() {
        mView.shareUrl(mCarDescriptions.getShareUrl());
    }

    public void showCallingDialog() {
        mView.showCallingDialog(mCarDescriptions.getPhoneNumbers());
    }

    public void callToServiceCenter() {
        mView.callPhoneNumber(mCarDescriptions.getPhoneNumbers());
    }

    /**
     * Reads the saved record for mCarId; a non-empty note is pushed to the view and revealed, and
     * a stored like sets isLike. The flatMap with Observable::just re-emits each value unchanged.
     * mComment is not filled from here; it only changes through setComment.
     */
    public void checkCommentAndLike() {
        mDatabaseRepository.getFavoriteCarById(mCarId)
                .flatMap((Func1<ShowcaseFavoriteCars, Observable<ShowcaseFavoriteCars>>) Observable::just)
                .subscribe(
                        showcaseFavoriteCars -> {
                            if (showcaseFavoriteCars != null) {
                                if (showcaseFavoriteCars.getComment() != null && !showcaseFavoriteCars.getComment().isEmpty()) {
                                    mView.setCommentFromDb(showcaseFavoriteCars.getComment());
                                    mView.showNote();
                                }

                                if (showcaseFavoriteCars.isLike()) {
                                    isLike = true;
                                    mView.setLike(showcaseFavoriteCars.isLike());
                                }
                            }
                        }
                );
    }

    public void saveFavoriteCar() {
        // Always writes a full record from the current fields, so the like and the note are stored
        // together and a save for one carries the other along.
        mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(mCarId, isLike, mComment));
    }

    public void setComment(String comment) {
        mComment = comment;
        saveFavoriteCar();
    }

    public void handleOnClickLike() {
        isLike = !isLike;
        // Unliking a car with a note saves it unliked; otherwise it goes through deleteFavoriteCar.
        if (isLike || (mComment != null && !mComment.isEmpty()))
            saveFavoriteCar();
        else
            deleteFavoriteCar();
        mView.setLike(isLike);
    }

    public void handleOnPersonalOfferClick() {
        // Without a brand id the click does nothing; otherwise the brand's showroom list is
        // fetched and passed on with the car id narrowed to int.
        if (mCarDescriptions.getBrandId() != null) {
            RepositoryProvider.provideNewCarShowcaseRepository()
                    .getNewShowroomList(mCarDescriptions.getBrandId())
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_new_showroom))
                    .subscribe(list -> mView.openPersonalOfferScreen(list, mCarId.intValue()),
                            RxDecor.error(mErrorView, mConnectionErrorView));
        }
    }

    public void handleOnPersonalOfferSend() {
        mView.showSuccessCallBackView();
    }

    public void deleteFavoriteCar() {
        // Deletes only when the note is null or empty and the car is also not liked; in every
        // other case the call does nothing.
        if ((mComment == null || mComment.isEmpty()) && !isLike) {
            mFavoriteCar.setCarId(mCarId);
            mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
        }
    }

    /**
     * Example: prefix "Centre" with brand "B" gives "Centre B"; a null brand returns the prefix
     * alone, with no trailing space.
     */
    public String getCenterName(String centerNamePrefix, String brandAuto) {
        if (brandAuto == null) {
            return centerNamePrefix;
        } else {
            return centerNamePrefix + " " + brandAuto;
        }
    }

    public String getCenterAddress(String nameTown, String streetAddress) {
        // When both parts are null the result is a single space, not an empty string; "Town" with
        // "Street 1" gives "Town, Street 1".
        if (nameTown == null && streetAddress == null) {
            return " ";

        } else if (nameTown == null) {
            return streetAddress;

        } else if (streetAddress == null) {
            return nameTown;
        } else {
            return nameTown + ", " + streetAddress;
        }
    }

    public void handleOnBtnNoteClick() {
        mView.onBtnNoteClick();
    }

    public void openBookCar(String dealType) {
        int price;
        // The price string must parse as a plain integer: "1500000" gives 1500000, while null, "",
        // "1 500 000", "1.5" or a value beyond int range all fall back to 0.
        if (mCarDescriptions.getPriceString() != null && !mCarDescriptions.getPriceString().equals("")) {
            try {
                price = Integer.parseInt(mCarDescriptions.getPriceString());
            } catch (NumberFormatException e) {
                price = 0;
            }
        } else
            price = 0;
        // The deposit type is always DEPOSITE_TYPE, and dealType comes from the caller.
        PaymentCarInfo paymentCarInfo = new PaymentCarInfo(mCarDescriptions.getId(), mCarDescriptions.getBrand(), mCarDescriptions.getModel(),
                mCarDescriptions.getYear(), price, mCarDescriptions.getCity(), mCarDescriptions.getAddress(), dealType, DEPOSITE_TYPE);
        mView.openBookCarScreen(paymentCarInfo);
    }

    public void getCarDetails() {
        // The chain adds the connection-error stub, the loading indicator and the lifecycle
        // handler keyed by R.id.get_car_descriptions; errors are routed to both error views.
        RepositoryProvider.provideNewCarShowcaseRepository()
                .getCarDescriptions(mCarId)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                .subscribe(carDescriptions -> {
                            // Cached before it is shown, so every later handler reads the same
                            // object the view has just displayed.
                            mCarDescriptions = carDescriptions;
                            mView.showCarDescriptions(carDescriptions);
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void handleOnBuyCarInCreditClick() {
        // If any of price sale, brand, model, partner or showroom uids is missing, the click does
        // nothing. The price actually sent is parsed from the price string, not taken from
        // getPriceSale.
        if (mCarDescriptions != null && mCarDescriptions.getPriceSale() != null
                && mCarDescriptions.getBrand() != null && mCarDescriptions.getModel() != null
                && mCarDescriptions.getPartner() != null && mCarDescriptions.getUidShowrooms() != null) {
            if (mCarDescriptions.getPriceString() != null && !mCarDescriptions.getPriceString().equals("")) {
                try {
                    // Same parsing rule as openBookCar: an empty or non-numeric string sends price
                    // 0.
                    mGetCreditCarfinRequest.setPrice(Integer.parseInt(mCarDescriptions.getPriceString()));
                } catch (NumberFormatException e) {
                    mGetCreditCarfinRequest.setPrice(0);
                }

            } else
                mGetCreditCarfinRequest.setPrice(0);

            mGetCreditCarfinRequest.setBrand(mCarDescriptions.getBrand());
            mGetCreditCarfinRequest.setModel(mCarDescriptions.getModel());
            mGetCreditCarfinRequest.setUsed(0);
            mGetCreditCarfinRequest.setPartner(mCarDescriptions.getPartner());
            mGetCreditCarfinRequest.setUidShowrooms(mCarDescriptions.getUidShowrooms());
            mView.openCreditCalculatorScreen(mGetCreditCarfinRequest);
        }
    }
    @Override
    public void onRepeatClicked() {
        // The network stub's retry reruns the full description load.
        getCarDetails();
    }

    @Override
    public void onPhotoClick() {
        // Passes the whole description, so the gallery needs getCarDetails to have succeeded
        // first.
        mView.showImageGallery(mCarDescriptions);
    }

    public void openTradeIn() {
        mView.openTradeInScreen();
    }

    public void handleOnCreditOfferSend() {
        mView.showSuccessCallBackFromCreditView();
    }

    public void onValuationCarRecordCreating() {
        mView.showRecordingResultsMessage(R.string.valuation_car_success_result_message);
    }

    public void saveScreenData(Long id) {
        // Only stores the id; callers must invoke this before getCarDetails or
        // checkCommentAndLike.
        mCarId = id;
    }
}
