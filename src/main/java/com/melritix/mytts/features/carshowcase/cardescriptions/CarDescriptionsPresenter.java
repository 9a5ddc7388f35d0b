/*
 * Drives the car details screen: getCarDetails loads a car's descriptions for the id that
 * saveScreenData stored, caches them in mCarDescriptions and hands them to the view. The share,
 * call, credit, booking and gallery actions then read that cached object, so they depend on a
 * finished load. Like and note state for the same id lives in the local database:
 * checkCommentAndLike reads it back, and the like and comment handlers save or delete one record
 * built from mCarId, isLike and mComment. saveScreenData must run before any call that uses
 * mCarId.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.carshowcase.cardescriptions.carphotos.CarPhotosAdapter;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class CarDescriptionsPresenter implements NetworkConnectionErrorClickListener, CarPhotosAdapter.ClickListener {

    /**
     * Sent as the last PaymentCarInfo argument on every booking, whatever dealType is passed.
     */
    private static final String DEPOSITE_TYPE = "sprobegom";
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private CarDescriptionsView mView;
    private CarDescriptions mCarDescriptions;
    /**
     * Reused for every delete; only its car id is set before each call.
     */
    private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();
    private Long mCarId;
    private boolean isLike;
    /**
     * One request object kept across clicks; each credit click overwrites all six fields before
     * handing it to the view.
     */
    private GetCreditCarfinRequest mGetCreditCarfinRequest = new GetCreditCarfinRequest();
    private DatabaseRepository mDatabaseRepository;
    /**
     * Set only through setComment; checkCommentAndLike passes the stored comment to the view but
     * does not copy it here.
     */
    private String mComment;

    public CarDescriptionsPresenter(CarDescriptionsView view, LifecycleHandler lifecycleHandler,
                                    ErrorView errorView, NetworkConnectionErrorView connectionErrorView, DatabaseRepository databaseRepository) {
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
     * Restores saved state for mCarId. A note is shown only when the stored comment is non-empty.
     * Like is only ever switched on here, never reset to false. The flatMap wraps each value in an
     * Observable of itself, so what reaches subscribe is unchanged.
     */
    public void checkCommentAndLike() {
        mDatabaseRepository.getFavoriteCarById(mCarId)
                .flatMap(Observable::just)
                .subscribe(cars -> {
                    if (cars != null) {
                        if (cars.getComment() != null && !cars.getComment().isEmpty()) {
                            mView.setCommentFromDb(cars.getComment());
                            mView.showNote();
                        }
                        if (cars.isLike()) {
                            isLike = true;
                            mView.setLike(cars.isLike());
                        }
                    }
                });
    }

    public void saveFavoriteCar() {
        // Builds a new record from the current id, like flag and comment on each call, so the
        // saved record always matches the presenter's fields.
        mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(mCarId, isLike, mComment));
    }

    public void setComment(String comment) {
        this.mComment = comment;
        // Saves on every call, even when the comment is empty.
        saveFavoriteCar();
    }

    /**
     * The XOR flips isLike and tests the new value: turning it on, or off while a note exists,
     * saves; otherwise it tries a delete.
     */
    public void handleOnClickLike() {
        if ((isLike ^= true) || (mComment != null && !mComment.isEmpty())) saveFavoriteCar();
        else deleteFavoriteCar();
        mView.setLike(isLike);
    }

    public void deleteFavoriteCar() {
        // Deletes only when the car has neither a note nor a like, so a record that still holds
        // one of them is kept.
        if ((mComment == null || mComment.isEmpty()) && !isLike) {
            mFavoriteCar.setCarId(mCarId);
            mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
        }
    }

    public void handleOnBtnNoteClick() {
        mView.onBtnNoteClick();
    }

    public void getCarDetails() {
        // Order of the composed steps: the network error stub first, then the loading indicator,
        // then lifecycle reloading keyed by get_car_descriptions. Errors go to the error view with
        // a return option, and onRepeatClicked reruns this method.
        RepositoryProvider.provideCarShowcaseRepository().getCarDescriptions(mCarId)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                .subscribe(carDescriptions -> {
                    mCarDescriptions = carDescriptions;
                    mView.showCarDescriptions(carDescriptions);
                }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void handleOnBuyCarInCreditClick() {
        // Returns silently unless the descriptions are loaded and the five fields the request
        // needs are non-null.
        if (mCarDescriptions == null
                || mCarDescriptions.getPrice() == null
                || mCarDescriptions.getBrand() == null
                || mCarDescriptions.getModel() == null
                || mCarDescriptions.getPartner() == null
                || mCarDescriptions.getUidShowrooms() == null) return;

        // The price comes from the price string, not getPrice, which is only null-checked.
        // "1500000" parses to 1500000; an empty string or an unparsable one such as "1 500 000"
        // gives 0.
        if (mCarDescriptions.getPriceString() != null && !mCarDescriptions.getPriceString().equals("")) {
            try {
                mGetCreditCarfinRequest.setPrice(Integer.parseInt(mCarDescriptions.getPriceString()));
            } catch (NumberFormatException exception) {
                mGetCreditCarfinRequest.setPrice(0);
            }
        } else mGetCreditCarfinRequest.setPrice(0);

        mGetCreditCarfinRequest.setBrand(mCarDescriptions.getBrand());
        mGetCreditCarfinRequest.setModel(mCarDescriptions.getModel());
        // Always sent as 1.
        mGetCreditCarfinRequest.setUsed(1);
        mGetCreditCarfinRequest.setPartner(mCarDescriptions.getPartner());
        mGetCreditCarfinRequest.setUidShowrooms(mCarDescriptions.getUidShowrooms());
        mView.openCreditCalculatorScreen(mGetCreditCarfinRequest);
    }

    public void handleOnCreditOfferSend() {
        mView.showSuccessCallBackFromCreditView();
    }

    @Override
    public void onRepeatClicked() {
        getCarDetails();
    }

    @Override
    public void onPhotoClick() {
        mView.showImageGallery(mCarDescriptions);
    }

    public void toggleCharactersLayout() {
        mView.toggleCharactersLayout();
    }

    public void toggleComplectationLayout() {
        mView.toggleComplectationLayout();
    }

    public void toggleDescriptionLayout() {
        mView.toggleDescriptionLayout();
    }

    public void toggleCreditLayout() {
        mView.toggleCreditLayout();
    }

    public List<String> getComplectationAsList(String information) {
        try {
            // Keeps the text after the first ": " and splits it on "; ". For example, "Options:
            // ABS; ESP" gives [ABS, ESP]. Text without ": " makes index 1 out of range and returns
            // an empty list. The list from Arrays.asList is fixed-size.
            return Arrays.asList(information.split(": ")[1].split("; "));
        } catch (IndexOutOfBoundsException exception) {
            return new ArrayList<>();
        }
    }

    public String getCenterName(String centerNamePreffix, String brand) {
        if (brand == null) return centerNamePreffix;
        return centerNamePreffix + " " + brand;
    }

    public String getCenterAddress(String city, String address) {
        // When both parts are null, the result is a single space rather than an empty string.
        if (city == null && address == null) return " ";
        if (city == null) return address;
        if (address == null) return city;
        // For example, "Moscow" and "Lenina 1" give "Moscow, Lenina 1".
        return city + ", " + address;
    }

    public void openTradeIn() {
        mView.openTradeInScreen();
    }

    public void openBookCar(String dealType) {
        int price = 0;
        // Same parsing as the credit flow: a missing or unparsable price string books with price
        // 0.
        if (mCarDescriptions.getPriceString() != null && !mCarDescriptions.getPriceString().equals("")) {
            try {
                price = Integer.parseInt(mCarDescriptions.getPriceString());
            } catch (NumberFormatException exception) {
                price = 0;
            }
        }
        PaymentCarInfo paymentCarInfo = new PaymentCarInfo(
                mCarDescriptions.getId(),
                mCarDescriptions.getBrand(),
                mCarDescriptions.getModel(),
                mCarDescriptions.getYear(),
                price,
                mCarDescriptions.getCity(),
                mCarDescriptions.getAddress(),
                dealType,
                DEPOSITE_TYPE);
        mView.openBookCarScreen(paymentCarInfo);
    }

    public void onValuationCarRecordCreating() {
        mView.showRecordingResultsMessage(R.string.valuation_car_success_result_message);
    }

    public void saveScreenData(Long carId) {
        mCarId = carId;
    }
}
