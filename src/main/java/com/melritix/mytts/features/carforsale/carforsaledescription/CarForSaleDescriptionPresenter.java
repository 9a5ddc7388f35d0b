/*
 * Loads one car's description from either the new-car or the used-car showcase repository and
 * pushes it to the view. From the car's price it derives the initial down payment and its slider
 * bounds, then asks the credit repository for a monthly payment. The same loaded description feeds
 * the credit request dialog, the feedback requests, the chat message, the short info line, the
 * characteristics list, calling, sharing and the info card download. setNewAuto and saveCarId must
 * be called before dispatchCreate, because they pick the repository and the car to load. Down
 * payment, period and monthly payment live in fields that the slider callbacks update and later
 * requests read, while likes and notes are kept in the local database by car id.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import android.content.Context;

import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.newcarshowcase.cardescriptions.CarDescriptionsAdapter;
import com.melritix.mytts.models.BankOffer;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.CarForSaleFeedbackRequest;
import com.melritix.mytts.models.api.request.CarForSaleGetCarfinRequest;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.models.api.request.SendFavoriteRequest;
import com.melritix.mytts.models.api.request.VinFeedbackRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CarForSaleDescriptionPresenter implements NetworkConnectionErrorClickListener, CarDescriptionsAdapter.ClickListener {

    /**
     * Receives every result of this presenter: descriptions, slider values, dialogs, the credit
     * box and button visibility.
     */
    private CarForSaleDescriptionView mView;

    /**
     * Supplies the reload transformer composed onto every request; description, credit, feedback
     * and chat-related requests all share the get_car_descriptions id, and only favorite events
     * use their own id.
     */
    private LifecycleHandler mLifecycleHandler;

    private ErrorView mErrorView;

    private NetworkConnectionErrorView mConnectionErrorView;

    private DatabaseRepository mDatabaseRepository;

    private CarDescriptions mCarDescriptions;

    private NewCarDescriptions mNewCarDescriptions;

    /**
     * Used only by deleteFavoriteCar as a carrier for the car id; its other values stay as the
     * no-argument constructor left them.
     */
    private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();

    /**
     * Chooses which repository getCarDetails queries, which description onPhotoClick shows, and
     * which price onFirstPaymentChosen reads; false means the used-car showcase.
     */
    private boolean isAutoNew = false;

    private String mUserName;

    private String mUserPhone;

    /**
     * Price string of the description loaded last; setFirstPayment divides by it to turn a down
     * payment sum into a percent.
     */
    private String mAutoBasePrice;

    private List<String> mEquipments;

    /**
     * Id of the car shown; used for the description request, the info card address and every
     * favorite database read and write.
     */
    private long mCarId;

    /**
     * After a load this is 35, the percent that the 35 percent initial down payment makes of the
     * price.
     */
    private int mInitialFee;

    /**
     * Down payment as a sum, rounded to a whole number. sendCreditCarfinNew builds no request
     * while it is 0.
     */
    private int mInitialFeePrice;

    /**
     * Credit period in months. 84 is 7 years, which matches the slider position 7 that
     * getCarDetails sets.
     */
    private int mCreditTime = 84;

    /**
     * Written only by setBestOffer, when a bank offer below the first one's payment is found.
     */
    private int mOfferId;

    /**
     * Monthly payment from the last non-zero credit offer; 0 means no offer yet, and
     * sendCreditCarfinNew then builds no request.
     */
    private int mMonthlyPrice = 0;

    private String mComment;

    /**
     * Like state for this car, flipped by handleOnClickLike and set to true by checkCommentAndLike
     * when the stored record is liked.
     */
    private boolean isLike;

    /**
     * Credit time slider position in years. setCreditTime falls back to it when the credit service
     * returns no usable offer.
     */
    private float mInitialCreditTimeSliderPosition = 7;

    /**
     * Only sendFavoriteEvent adds subscriptions here, so closeDisposable ends favorite events and
     * no other request.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Only stores collaborators; no request starts until dispatchCreate or getCarDetails is
     * called.
     */
    public CarForSaleDescriptionPresenter(CarForSaleDescriptionView view, LifecycleHandler lifecycleHandler,
                                          ErrorView errorView, NetworkConnectionErrorView connectionErrorView,
                                          DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
    }

    @Override
    public void onPhotoClick() {
        // Before the matching description arrives the field is null, so a tap on the photo does
        // nothing.
        if (isAutoNew) {
            if (mNewCarDescriptions != null) {
                mView.showImageGallery(mNewCarDescriptions);
            }
        } else {
            if (mCarDescriptions != null) {
                mView.showImageGallery(mCarDescriptions);
            }
        }
    }

    public void dispatchCreate() {
        // Loading the description also starts the credit calculation, because getCarDetails calls
        // getCreditCarfin on success.
        getCarDetails();
    }

    public void closeDisposable() {
        // The field is final and set at construction, so the check always passes; unsubscribing
        // stops pending favorite event deliveries.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Получение полной информации об автомобиле
     */
    public void getCarDetails() {
        // Both branches run the same chain: network error stub, loading indicator, then the
        // lifecycle reload transformer. They differ only in repository and model type.
        if (isAutoNew) {
            final Observable<NewCarDescriptions> newCarDescriptionsObservable = RepositoryProvider.provideNewCarShowcaseRepository()
                    .getCarDescriptions(mCarId)
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_car_descriptions));
            newCarDescriptionsObservable.subscribe(newCarDescriptionsResponse -> {
                // Stored before anything else so that the later credit calls and the other getters
                // can read the description.
                mNewCarDescriptions = newCarDescriptionsResponse;
                mAutoBasePrice = mNewCarDescriptions.getPriceString();
                // The description is shown before the price is parsed, so a bad price hides only
                // the calculator and not the car.
                mView.showNewCarDescriptions(newCarDescriptionsResponse);
                try {
                    // Down payment is price minus 65 percent, which is 35 percent of the price.
                    // For a price "1000000": 1000000 − 650000 = 350000.
                    mInitialFeePrice = (int) Math.round(Double.parseDouble(mNewCarDescriptions.getPriceString())
                            - Double.parseDouble(mNewCarDescriptions.getPriceString()) * 0.65);
                    // Turns the sum back into a percent. Continuing the example: round(350000 /
                    // 1000000 × 100) = 35.
                    mInitialFee = (int) Math.round(mInitialFeePrice / Double.parseDouble(mNewCarDescriptions.getPriceString()) * 100);
                    int minFeePrice = (int) Math.round(Double.parseDouble(mNewCarDescriptions.getPriceString())
                            - Double.parseDouble(mNewCarDescriptions.getPriceString()) * 0.65);
                    // The upper bound is price minus 10 percent, which is 90 percent: 1000000
                    // gives 900000. The lower bound equals the initial down payment, so the slider
                    // starts at its minimum.
                    int maxFeePrice = (int) Math.round(Double.parseDouble(mNewCarDescriptions.getPriceString())
                            - Double.parseDouble(mNewCarDescriptions.getPriceString()) * 0.10);
                    mView.setFirstPaymentPriceAndBorders(mInitialFeePrice,
                            minFeePrice,
                            maxFeePrice);
                    // Moves the view slider to 7 years; mCreditTime itself is not changed here,
                    // and it starts at 84 months.
                    mView.setCreditTime(7.0f);
                    // Called only after mInitialFee is set, because the credit request sends that
                    // percent.
                    getCreditCarfin();
                } catch (NumberFormatException exception) {
                    // A price string that does not parse as a number hides the credit calculator
                    // and requests no credit offer.
                    mView.hideCreditCalculator();
                }
            }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));

        } else {
            // Used-car branch: the same chain and the same math as the new-car branch, but it
            // stores into mCarDescriptions and calls showUsedCarDescriptions.
            final Observable<CarDescriptions> carDescriptionsObservable = RepositoryProvider.provideCarShowcaseRepository()
                    .getCarDescriptions(mCarId)
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_car_descriptions));
            carDescriptionsObservable.subscribe(carDescriptionsResponse -> {
                mCarDescriptions = carDescriptionsResponse;
                mAutoBasePrice = mCarDescriptions.getPriceString();
                mView.showUsedCarDescriptions(carDescriptionsResponse);
                try {
                    // Same 35 percent down payment as the new-car branch: price 2000000 gives
                    // 2000000 − 1300000 = 700000, and the fee is 35.
                    mInitialFeePrice = (int) Math.round(Double.parseDouble(mCarDescriptions.getPriceString())
                            - Double.parseDouble(mCarDescriptions.getPriceString()) * 0.65);
                    mInitialFee = (int) Math.round(mInitialFeePrice / Double.parseDouble(mCarDescriptions.getPriceString()) * 100);
                    int minFeePrice = (int) Math.round(Double.parseDouble(mCarDescriptions.getPriceString())
                            - Double.parseDouble(mCarDescriptions.getPriceString()) * 0.65);
                    // Upper bound of 90 percent of the price: 2000000 gives 1800000.
                    int maxFeePrice = (int) Math.round(Double.parseDouble(mCarDescriptions.getPriceString())
                            - Double.parseDouble(mCarDescriptions.getPriceString()) * 0.10);
                    mView.setFirstPaymentPriceAndBorders(mInitialFeePrice,
                            minFeePrice,
                            maxFeePrice);
                    mView.setCreditTime(7.0f);
                    getCreditCarfin();
                } catch (NumberFormatException exception) {
                    mView.hideCreditCalculator();
                }
            }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
        }
    }

    /**
     * Расчет платежа
     */
    public void getCreditCarfin() {
        // A loaded new-car description takes precedence over a used one. When neither is loaded,
        // the method does nothing.
        if (mNewCarDescriptions != null) {
            // All five fields must be present, or the calculator is hidden. The cabinet id is only
            // checked and is not sent.
            if (mNewCarDescriptions.getPriceString() != null
                    && mNewCarDescriptions.getBrand() != null
                    && mNewCarDescriptions.getModel() != null
                    && mNewCarDescriptions.getCarfinPartnerId() != null
                    && mNewCarDescriptions.getCarfinCabinetId() != null) {
                CarForSaleGetCarfinRequest parameters = new CarForSaleGetCarfinRequest();
                int price;
                int partnerId;
                try {
                    // The price is truncated toward zero by the int cast, so "1250000.75" is sent
                    // as 1250000.
                    price = (int) Double.parseDouble(mNewCarDescriptions.getPriceString());
                    // The partner id must be an integer string; a parse failure leaves the view as
                    // it is and sends nothing.
                    partnerId = Integer.parseInt(mNewCarDescriptions.getCarfinPartnerId());
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    return;
                }
                parameters.setPrice(price);
                // mInitialFee is a percent of the price set by setFirstPayment, not a sum in
                // rubles. It starts from the initial down payment set in getCarDetails.
                parameters.setInitialFee(mInitialFee);
                parameters.setBrand(mNewCarDescriptions.getBrand());
                parameters.setModel(mNewCarDescriptions.getModel());
                // 0 marks the new-car request; the used-car branch sends 1.
                parameters.setUsed(0);
                parameters.setPartner(partnerId);
                // Period in months, from mCreditTime; setCreditTime multiplies slider years by 12.
                parameters.setPeriod(mCreditTime);
                RepositoryProvider.provideCarfinRepository().getCreditOffer(parameters)
                        .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                        .subscribe(creditOfferResponse -> {
                            // An offer that is null or zero counts as no offer. The slider is
                            // reset to its initial position in years and no new request is made.
                            if (creditOfferResponse.getOffer() != null && creditOfferResponse.getOffer() != 0) {
                                // Kept so that sendCreditCarfinNew can include the payment and
                                // pass its non-zero check.
                                mMonthlyPrice = creditOfferResponse.getOffer();
                                mView.setCreditBoxValue(creditOfferResponse.getOffer().intValue());
                                mView.showSendRequestBtn();
                            } else {
                                setCreditTime(mInitialCreditTimeSliderPosition);
                            }
                        }, error -> {
                            // A MismatchedInputException from Jackson, raised when the response
                            // body cannot be mapped, is handled like an empty offer.
                            if (error instanceof MismatchedInputException) {
                                setCreditTime(mInitialCreditTimeSliderPosition);
                            } else if (error instanceof ApiErrorException && ((ApiErrorException) error).getErrorCode() == 5) {
                                mView.hideCreditCalculator();
                            } else {
                                RxDecor.errorWithReturnOption(mErrorView).call(error);
                            }
                            // Runs after each error branch, so the request button is hidden
                            // whenever the offer request fails.
                            mView.hideSendRequestBtn();
                        });
            } else {
                mView.hideCreditCalculator();
            }
        } else {
            // Used-car branch: the same checks, parsing and response handling as the new-car
            // branch, but with the used flag set to 1.
            if (mCarDescriptions != null) {
                if (mCarDescriptions.getPriceString() != null
                        && mCarDescriptions.getBrand() != null
                        && mCarDescriptions.getModel() != null
                        && mCarDescriptions.getCarfinPartnerId() != null
                        && mCarDescriptions.getCarfinCabinetId() != null) {
                    CarForSaleGetCarfinRequest parameters = new CarForSaleGetCarfinRequest();
                    int price;
                    int partnerId;
                    try {
                        // Truncated like the new-car price; a bad price or partner id returns
                        // without any request.
                        price = (int) Double.parseDouble(mCarDescriptions.getPriceString());
                        partnerId = Integer.parseInt(mCarDescriptions.getCarfinPartnerId());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        return;
                    }
                    parameters.setPrice(price);
                    parameters.setInitialFee(mInitialFee);
                    parameters.setBrand(mCarDescriptions.getBrand());
                    parameters.setModel(mCarDescriptions.getModel());
                    // 1 marks the used-car request.
                    parameters.setUsed(1);
                    parameters.setPartner(partnerId);
                    parameters.setPeriod(mCreditTime);
                    RepositoryProvider.provideCarfinRepository().getCreditOffer(parameters)
                            .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                            .compose(RxDecor.loading(mView))
                            .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                            .subscribe(creditOfferResponse -> {
                                // Same handling as the new-car response: a non-zero offer is
                                // stored and shown, and a null or zero offer resets the slider.
                                if (creditOfferResponse.getOffer() != null && creditOfferResponse.getOffer() != 0) {
                                    mMonthlyPrice = creditOfferResponse.getOffer();
                                    mView.setCreditBoxValue(creditOfferResponse.getOffer().intValue());
                                    mView.showSendRequestBtn();
                                } else {
                                    setCreditTime(mInitialCreditTimeSliderPosition);
                                }
                            }, error -> {
                                // Same error routing as the new-car branch; the button is hidden
                                // on every error.
                                if (error instanceof MismatchedInputException) {
                                    setCreditTime(mInitialCreditTimeSliderPosition);
                                } else if (error instanceof ApiErrorException && ((ApiErrorException) error).getErrorCode() == 5) {
                                    mView.hideCreditCalculator();
                                } else {
                                    RxDecor.errorWithReturnOption(mErrorView).call(error);
                                }
                                mView.hideSendRequestBtn();
                            });
                } else {
                    mView.hideCreditCalculator();
                }
            }
        }
    }

    /**
     * Подготовка заявки на кредит и показ диалога её отправки
     */
    public void sendCreditCarfinNew(final String actionType) {
        // A null name becomes "", so the equals check and setClientName below always receive a
        // non-null value.
        if (mUserName == null || mUserName.isEmpty()) {
            mUserName = "";
        }
        if (mUserPhone == null || mUserPhone.isEmpty()) {
            // Without a phone the dialog gets actionType, so that performAnAction can run this
            // same action again once a phone is given.
            mView.showPhoneInputDialog(actionType);
        } else {
            if (mNewCarDescriptions != null) {
                // mMonthlyPrice is non-zero only after a successful offer. If any check fails, the
                // method returns silently and shows no dialog.
                if (mNewCarDescriptions.getUidShowrooms() != null
                        && mNewCarDescriptions.getId() != null
                        && mNewCarDescriptions.getPriceString() != null
                        && mInitialFeePrice != 0
                        && mCreditTime != 0
                        && mMonthlyPrice != 0) {
                    CarForSaleSendCarfinRequestNew parameters = new CarForSaleSendCarfinRequestNew();
                    double price;
                    try {
                        // The price is parsed again from the string instead of reusing a stored
                        // value; a parse failure shows no dialog.
                        price = Double.parseDouble(mNewCarDescriptions.getPriceString());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        return;
                    }
                    parameters.setSubdivision(mNewCarDescriptions.getUidShowrooms());
                    parameters.setAuto(mNewCarDescriptions.getUid());
                    parameters.setUserPhone(mUserPhone);
                    // The price is truncated to an int, so a fractional price loses its fraction,
                    // as in getCreditCarfin.
                    parameters.setPrice((int) price);
                    parameters.setInitialFeePrice(mInitialFeePrice);
                    parameters.setPeriod(mCreditTime);
                    parameters.setPaymentMonth(mMonthlyPrice);
                    // The new-car request leaves out the client name when it is empty; the
                    // used-car branch below always sets it, even to "".
                    if (!mUserName.equals("")) {
                        parameters.setClientName(mUserName);
                    }
                    mView.showCarfinRequestDialog(parameters, true);
                }
            } else if (mCarDescriptions != null) {
                if (mCarDescriptions.getUidShowrooms() != null
                        && mCarDescriptions.getId() != null
                        && mCarDescriptions.getPriceString() != null
                        && mInitialFeePrice != 0
                        && mCreditTime != 0
                        && mMonthlyPrice != 0) {
                    CarForSaleSendCarfinRequestNew parameters = new CarForSaleSendCarfinRequestNew();
                    double price;
                    try {
                        price = Double.parseDouble(mCarDescriptions.getPriceString());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        return;
                    }
                    parameters.setSubdivision(mCarDescriptions.getUidShowrooms());
                    // The auto field takes the description's uid, while the check above tests its
                    // id.
                    parameters.setAuto(mCarDescriptions.getUid());
                    parameters.setUserPhone(mUserPhone);
                    parameters.setPrice((int) price);
                    parameters.setInitialFeePrice(mInitialFeePrice);
                    parameters.setPeriod(mCreditTime);
                    parameters.setPaymentMonth(mMonthlyPrice);
                    parameters.setClientName(mUserName);
                    mView.showCarfinRequestDialog(parameters, false);
                }
            }
        }
    }

    /**
     * Only a loaded used-car description produces a request; for a new car, with a phone present,
     * nothing happens.
     */
    public void requestVinFeedback(final String actionType) {
        if (mUserPhone == null || mUserPhone.isEmpty()) {
            mView.showPhoneInputDialog(actionType);
        } else {
            if (mCarDescriptions != null) {
                // mUserName is passed as it is here, possibly null, because only
                // sendCreditCarfinNew replaces a null name with "".
                VinFeedbackRequest parameters = new VinFeedbackRequest("request_vin",
                        mUserName,
                        mUserPhone,
                        mCarDescriptions.getUidShowrooms(),
                        mCarDescriptions.getCity(),
                        mCarDescriptions.getAddress(),
                        mCarDescriptions.getEmail(),
                        mCarDescriptions.getVin(),
                        mCarDescriptions.getBrand(),
                        mCarDescriptions.getModel());
                RepositoryProvider.provideCarShowcaseRepository().requestVinFeedbackUsedAuto(parameters)
                        .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                        .subscribe(body -> mView.showSuccessDialog(),
                                RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
            }
        }
    }

    /**
     * A used description is checked first here, while onChatClick and getCreditCarfin check the
     * new one first.
     */
    public void requestFeedback(final String actionType) {
        if (mUserPhone == null || mUserPhone.isEmpty()) {
            mView.showPhoneInputDialog(actionType);
        } else {
            if (mCarDescriptions != null) {
                // The used-car path builds the same VinFeedbackRequest, with the same type string,
                // as requestVinFeedback.
                VinFeedbackRequest parameters = new VinFeedbackRequest("request_vin",
                        mUserName,
                        mUserPhone,
                        mCarDescriptions.getUidShowrooms(),
                        mCarDescriptions.getCity(),
                        mCarDescriptions.getAddress(),
                        mCarDescriptions.getEmail(),
                        mCarDescriptions.getVin(),
                        mCarDescriptions.getBrand(),
                        mCarDescriptions.getModel());
                RepositoryProvider.provideCarShowcaseRepository().requestVinFeedbackUsedAuto(parameters)
                        .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                        .subscribe(body -> mView.showSuccessDialog(),
                                RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
            } else if (mNewCarDescriptions != null) {
                // A new car uses a different request type without a type string, sent to
                // requestFeedbackNewAuto.
                CarForSaleFeedbackRequest parameters = new CarForSaleFeedbackRequest(mUserName,
                        mUserPhone,
                        mNewCarDescriptions.getUidShowrooms(),
                        mNewCarDescriptions.getCity(),
                        mNewCarDescriptions.getAddress(),
                        mNewCarDescriptions.getEmail(),
                        mNewCarDescriptions.getVin(),
                        mNewCarDescriptions.getBrand(),
                        mNewCarDescriptions.getModel());
                RepositoryProvider.provideCarShowcaseRepository().requestFeedbackNewAuto(parameters)
                        .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_car_descriptions))
                        .subscribe(body -> mView.showSuccessDialog(),
                                RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
            }
        }
    }

    public void onChatClick() {
        // Each field that is present adds one labeled line ending in " \n"; a missing or empty
        // field adds no line.
        StringBuilder carParamsMessageBuilder = new StringBuilder();
        if (mNewCarDescriptions != null) {
            if (mNewCarDescriptions.getShareUrl() != null && !mNewCarDescriptions.getShareUrl().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Ссылка: %s \n", mNewCarDescriptions.getShareUrl()));
            }
            if (mNewCarDescriptions.getBrand() != null && !mNewCarDescriptions.getBrand().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Марка: %s \n", mNewCarDescriptions.getBrand()));
            }
            if (mNewCarDescriptions.getModel() != null && !mNewCarDescriptions.getModel().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Модель: %s \n", mNewCarDescriptions.getModel()));
            }
            // A year of 0 counts as missing, just like null.
            if (mNewCarDescriptions.getYear() != null && mNewCarDescriptions.getYear() != 0) {
                carParamsMessageBuilder.append(String.format("Год выпуска: %s \n", mNewCarDescriptions.getYear()));
            }
            if (mNewCarDescriptions.getPriceString() != null && !mNewCarDescriptions.getPriceString().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Цена: %s \n", mNewCarDescriptions.getPriceString()));
            }
            // The dealer center line needs both city and address; if one of them is missing, the
            // line is left out.
            if (mNewCarDescriptions.getAddress() != null && !mNewCarDescriptions.getAddress().isEmpty()
                    && mNewCarDescriptions.getCity() != null && !mNewCarDescriptions.getCity().isEmpty()) {
                carParamsMessageBuilder.append(String.format("ДЦ: %s, %s \n",
                        mNewCarDescriptions.getCity(),
                        mNewCarDescriptions.getAddress()));
            }
            if (mNewCarDescriptions.getVin() != null && !mNewCarDescriptions.getVin().isEmpty()) {
                // Only a VIN of exactly 17 characters is added, with its first 13 characters
                // replaced by 13 asterisks and the last 4 kept. A VIN of any other length is left
                // out.
                if (mNewCarDescriptions.getVin().length() == 17) {
                    carParamsMessageBuilder.append(String.format("Vin: %s \n",
                            "*************" + mNewCarDescriptions.getVin().substring(13, 17)));
                }
            }
            if (mNewCarDescriptions.getGearBox() != null && !mNewCarDescriptions.getGearBox().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Коробка передач: %s \n", mNewCarDescriptions.getGearBox()));
            }
            if (mNewCarDescriptions.getDrive() != null && !mNewCarDescriptions.getDrive().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Привод: %s \n", mNewCarDescriptions.getDrive()));
            }
            if (mNewCarDescriptions.getEngine() != null && !mNewCarDescriptions.getEngine().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Двигатель: %s \n", mNewCarDescriptions.getEngine()));
            }
            // The message is sent even when no field added a line, so the chat can receive an
            // empty string.
            mView.openChatScreenAndSendMessage(carParamsMessageBuilder.toString());

        } else if (mCarDescriptions != null) {
            // The used-car message has the same lines as the new-car one, plus a mileage line
            // between the dealer center and the VIN.
            if (mCarDescriptions.getShareUrl() != null && !mCarDescriptions.getShareUrl().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Ссылка: %s \n", mCarDescriptions.getShareUrl()));
            }
            if (mCarDescriptions.getBrand() != null && !mCarDescriptions.getBrand().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Марка: %s \n", mCarDescriptions.getBrand()));
            }
            if (mCarDescriptions.getModel() != null && !mCarDescriptions.getModel().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Модель: %s \n", mCarDescriptions.getModel()));
            }
            if (mCarDescriptions.getYear() != null && mCarDescriptions.getYear() != 0) {
                carParamsMessageBuilder.append(String.format("Год выпуска: %s \n", mCarDescriptions.getYear()));
            }
            if (mCarDescriptions.getPriceString() != null && !mCarDescriptions.getPriceString().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Цена: %s \n", mCarDescriptions.getPriceString()));
            }
            if (mCarDescriptions.getAddress() != null && !mCarDescriptions.getAddress().isEmpty()
                    && mCarDescriptions.getCity() != null && !mCarDescriptions.getCity().isEmpty()) {
                carParamsMessageBuilder.append(String.format("ДЦ: %s, %s \n",
                        mCarDescriptions.getCity(),
                        mCarDescriptions.getAddress()));
            }
            // A mileage of 0 counts as missing.
            if (mCarDescriptions.getMileage() != null && mCarDescriptions.getMileage() != 0) {
                carParamsMessageBuilder.append(String.format("Пробег: %s \n", mCarDescriptions.getMileage()));
            }
            if (mCarDescriptions.getVin() != null && !mCarDescriptions.getVin().isEmpty()) {
                // Same masking as the new-car branch: 13 asterisks followed by the last 4
                // characters of a 17-character VIN.
                if (mCarDescriptions.getVin().length() == 17) {
                    carParamsMessageBuilder.append(String.format("Vin: %s \n",
                            "*************" + mCarDescriptions.getVin().substring(13, 17)));
                }
            }
            if (mCarDescriptions.getGearBox() != null && !mCarDescriptions.getGearBox().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Коробка передач: %s \n", mCarDescriptions.getGearBox()));
            }
            if (mCarDescriptions.getDrive() != null && !mCarDescriptions.getDrive().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Привод: %s \n", mCarDescriptions.getDrive()));
            }
            if (mCarDescriptions.getEngine() != null && !mCarDescriptions.getEngine().isEmpty()) {
                carParamsMessageBuilder.append(String.format("Двигатель: %s \n", mCarDescriptions.getEngine()));
            }
            mView.openChatScreenAndSendMessage(carParamsMessageBuilder.toString());
        }
    }

    /**
     * Only null counts as missing, so empty strings pass through: ("", "x") gives ", x".
     */
    public String getCenterAddress(String city, String address) {
        if (city == null && address == null) {
            // Returns a single space, not an empty string, when both parts are null.
            return " ";
        }
        if (city == null) {
            return address;
        }
        if (address == null) {
            return city;
        }
        return city + ", " + address;
    }

    public void onVinFeedbackBoxClick() {
        // With a phone, the action dialog opens only for a used car. Without a phone, the phone
        // dialog opens in every case.
        if (mUserPhone != null && !mUserPhone.isEmpty()) {
            if (mCarDescriptions != null) {
                mView.showActionDialog("feedback_vin");
            }
        } else {
            mView.showPhoneInputDialog("feedback_vin");
        }
    }

    @Override
    public void onRepeatClicked() {
        // A retry from the network error view reloads the description, and the credit calculation
        // runs again after it.
        getCarDetails();
    }

    /**
     * Works on its arguments, not on the fields. When both are given, the used description wins,
     * and its entries are joined by getNiceCarInfo.
     */
    public StringBuilder getCarInfoShort(Context context, CarDescriptions carDescription, NewCarDescriptions newCarDescriptions) {
        List<String> carInfoList = new ArrayList<>();
        if (carDescription != null) {
            if (carDescription.getGearBox() != null && !carDescription.getGearBox().isEmpty()) {
                carInfoList.add(carDescription.getGearBox());
            }
            if (carDescription.getDrive() != null && !carDescription.getDrive().isEmpty()) {
                carInfoList.add(carDescription.getDrive());
            }
            // A year of 2018 becomes "2018 г.в."; a year of 0 is skipped.
            if (carDescription.getYear() != null && carDescription.getYear() != 0) {
                carInfoList.add(String.format("%s г.в.", carDescription.getYear()));
            }
            if (carDescription.getMileage() != null && carDescription.getMileage() != 0) {
                try {
                    // Formats the mileage with a string resource pattern and replaces any commas
                    // it produces with spaces; a NumberFormatException just drops the mileage
                    // entry.
                    carInfoList.add(String.format(context.getString(R.string.car_descriptions_patter_mileage),
                            carDescription.getMileage()).replace(",", " "));
                } catch (NumberFormatException ex) {

                }
            }
            // For a used car the engine entry needs both a capacity and a power; the new-car
            // branch also falls back to whichever one is present.
            if (carDescription.getEngineCapacity() != null && carDescription.getEngineCapacity() != 0
                    && carDescription.getEnginePower() != null && carDescription.getEnginePower() != 0) {
                carInfoList.add(String.format("%s л. / %s л.с.", carDescription.getEngineCapacity(), carDescription.getEnginePower()));
            }
            if (carDescription.getEngine() != null && !carDescription.getEngine().isEmpty()) {
                carInfoList.add(carDescription.getEngine());
            }
            if (carDescription.getOwners() != null && carDescription.getOwners() != 0) {
                carInfoList.add(String.format("Кол-во владельцев: %s", carDescription.getOwners()));
            }
            if (carDescription.getCondition() != null && !carDescription.getCondition().isEmpty()) {
                carInfoList.add(carDescription.getCondition());
            }
            // A certificate type equal to the literal "Нет гарантии" is left out, like an empty
            // one.
            if (carDescription.getSertificateType() != null
                    && !carDescription.getSertificateType().isEmpty()
                    && !carDescription.getSertificateType().equals("Нет гарантии")) {
                carInfoList.add(carDescription.getSertificateType());
            }
        } else if (newCarDescriptions != null) {
            if (newCarDescriptions.getGearBox() != null && !newCarDescriptions.getGearBox().isEmpty()) {
                carInfoList.add(newCarDescriptions.getGearBox());
            }
            if (newCarDescriptions.getDrive() != null && !newCarDescriptions.getDrive().isEmpty()) {
                carInfoList.add(newCarDescriptions.getDrive());
            }
            if (newCarDescriptions.getYear() != null && newCarDescriptions.getYear() != 0) {
                carInfoList.add(String.format("%s г.в.", newCarDescriptions.getYear()));
            }
            if (newCarDescriptions.getEngineCapacity() != null && newCarDescriptions.getEngineCapacity() != 0
                    && newCarDescriptions.getEnginePower() != null && newCarDescriptions.getEnginePower() != 0) {
                // Both values give "capacity л. / power л.с."; a single value gives only its own
                // unit.
                carInfoList.add(String.format("%s л. / %s л.с.", newCarDescriptions.getEngineCapacity(), newCarDescriptions.getEnginePower()));
            } else if (newCarDescriptions.getEngineCapacity() != null && newCarDescriptions.getEngineCapacity() != 0) {
                carInfoList.add(String.format("%s л.", newCarDescriptions.getEngineCapacity()));
            } else if (newCarDescriptions.getEnginePower() != null && newCarDescriptions.getEnginePower() != 0) {
                carInfoList.add(String.format("%s л.с.", newCarDescriptions.getEnginePower()));
            }
            if (newCarDescriptions.getEngine() != null && !newCarDescriptions.getEngine().isEmpty()) {
                carInfoList.add(newCarDescriptions.getEngine());
            }
        } else {
            // With neither description, an empty builder is returned without calling
            // getNiceCarInfo.
            return new StringBuilder("");
        }
        return getNiceCarInfo(carInfoList);
    }

    /**
     * Each entry is a single-pair map from label to value, in a fixed order. Only the used car
     * adds the PTS, owners, condition, mileage and VAT entries, and with no description the list
     * is empty.
     */
    public List<Map<String, String>> getCharacteristics() {
        List<Map<String, String>> carCharacteristicsList = new ArrayList<>();
        if (mCarDescriptions != null) {
            if (mCarDescriptions.getColor() != null && !mCarDescriptions.getColor().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Цвет кузова", mCarDescriptions.getColor()));
            }
            if (mCarDescriptions.getBody() != null && !mCarDescriptions.getBody().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Тип кузова", mCarDescriptions.getBody()));
            }
            if (mCarDescriptions.getDrive() != null && !mCarDescriptions.getDrive().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Привод", mCarDescriptions.getDrive()));
            }
            if (mCarDescriptions.getYear() != null && mCarDescriptions.getYear() != 0) {
                carCharacteristicsList.add(Collections.singletonMap("Год выпуска", String.valueOf(mCarDescriptions.getYear())));
            }
            if (mCarDescriptions.getEngineCapacity() != null && mCarDescriptions.getEngineCapacity() != 0) {
                carCharacteristicsList.add(Collections.singletonMap("Объем двигателя",
                        String.valueOf(mCarDescriptions.getEngineCapacity())));
            }
            if (mCarDescriptions.getEngine() != null && !mCarDescriptions.getEngine().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Тип двигателя", mCarDescriptions.getEngine()));
            }
            if (mCarDescriptions.getGearBox() != null && !mCarDescriptions.getGearBox().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Трансмиссия", mCarDescriptions.getGearBox()));
            }
            // PTS and VAT entries appear only when the flag is true; a false flag adds nothing
            // instead of "Нет".
            if (mCarDescriptions.isOriginalPts()) {
                carCharacteristicsList.add(Collections.singletonMap("ПТС оригинал", "Да"));
            }
            if (mCarDescriptions.getOwners() != null && mCarDescriptions.getOwners() != 0) {
                carCharacteristicsList.add(Collections.singletonMap("Кол-во владельцев", String.valueOf(mCarDescriptions.getOwners())));
            }
            if (mCarDescriptions.getCondition() != null && !mCarDescriptions.getCondition().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Состояние", mCarDescriptions.getCondition()));
            }
            if (mCarDescriptions.getMileage() != null && mCarDescriptions.getMileage() != 0) {
                // The mileage gets a " км." suffix here, without the grouping that getCarInfoShort
                // applies.
                carCharacteristicsList.add(Collections.singletonMap("Пробег", String.format("%s км.", mCarDescriptions.getMileage())));
            }
            if (mCarDescriptions.isNds()) {
                carCharacteristicsList.add(Collections.singletonMap("С НДС", "Да"));
            }
        } else if (mNewCarDescriptions != null) {
            if (mNewCarDescriptions.getColor() != null && !mNewCarDescriptions.getColor().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Цвет кузова", mNewCarDescriptions.getColor()));
            }
            if (mNewCarDescriptions.getBody() != null && !mNewCarDescriptions.getBody().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Тип кузова", mNewCarDescriptions.getBody()));
            }
            if (mNewCarDescriptions.getDrive() != null && !mNewCarDescriptions.getDrive().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Привод", mNewCarDescriptions.getDrive()));
            }
            if (mNewCarDescriptions.getYear() != null && mNewCarDescriptions.getYear() != 0) {
                carCharacteristicsList.add(Collections.singletonMap("Год выпуска", String.valueOf(mNewCarDescriptions.getYear())));
            }
            if (mNewCarDescriptions.getEngineCapacity() != null && mNewCarDescriptions.getEngineCapacity() != 0) {
                carCharacteristicsList.add(Collections.singletonMap("Объем двигателя",
                        String.valueOf(mNewCarDescriptions.getEngineCapacity())));
            }
            if (mNewCarDescriptions.getEngine() != null && !mNewCarDescriptions.getEngine().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Тип двигателя", mNewCarDescriptions.getEngine()));
            }
            if (mNewCarDescriptions.getGearBox() != null && !mNewCarDescriptions.getGearBox().isEmpty()) {
                carCharacteristicsList.add(Collections.singletonMap("Трансмиссия", mNewCarDescriptions.getGearBox()));
            }
        }
        return carCharacteristicsList;
    }

    /**
     * Joins the entries with " • " and no leading separator: ["a", "b", "c"] gives "a • b • c".
     */
    private StringBuilder getNiceCarInfo(List<String> carInfoList) {
        StringBuilder carInfoBuilder = new StringBuilder();
        if (!carInfoList.isEmpty()) {
            for (int i = 0; i < carInfoList.size(); i++) {
                if (i == 0) {
                    carInfoBuilder.append(carInfoList.get(i));
                } else {
                    carInfoBuilder.append(" • ");
                    carInfoBuilder.append(carInfoList.get(i));
                }
            }
        } else {
            // An empty list returns a new empty builder, which has the same content as the unused
            // carInfoBuilder.
            return new StringBuilder("");
        }
        return carInfoBuilder;
    }

    public void handleOnClickLike() {
        // The flag is flipped first, so the branches below see the new state.
        isLike = !isLike;
        if (isLike) {
            saveFavoriteCar();
            if (mView.isUserSignedIn()) {
                // The favorite event goes to the server only on liking and only for a signed-in
                // user; unliking sends nothing to the server.
                sendFavoriteEvent();
            }
        } else {
            // Unliking does not always delete: deleteFavoriteCar keeps the record while a comment
            // exists.
            deleteFavoriteCar();
        }
        // The view is updated after the database call, whichever branch ran.
        mView.setLike(isLike);
    }

    public void setComment(String comment) {
        mComment = comment;
        // Saves with the current like flag, so a note is stored even for a car that is not liked.
        saveFavoriteCar();
    }

    public void checkCommentAndLike() {
        // Reads the stored record for mCarId; flatMap(Observable::just) passes each value through
        // unchanged. This subscription is not added to mCompositeSubscription.
        mDatabaseRepository.getFavoriteCarById(mCarId)
                .flatMap(Observable::just)
                .subscribe(favoriteCar -> {
                    if (favoriteCar != null) {
                        // A stored comment is loaded into mComment, so later saves and deletes
                        // take it into account.
                        if (favoriteCar.getComment() != null && !favoriteCar.getComment().isEmpty()) {
                            mComment = favoriteCar.getComment();
                            mView.setCommentFromDb(favoriteCar.getComment());
                            mView.showNote();
                        }
                        // Only a liked record changes state; an unliked record leaves isLike and
                        // the view as they were.
                        if (favoriteCar.isLike()) {
                            isLike = true;
                            mView.setLike(favoriteCar.isLike());
                        }
                    }
                });
    }

    public void saveFavoriteCar() {
        // Each save writes a full record with id, like flag and comment, built from the current
        // fields.
        mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(Long.valueOf(mCarId), isLike, mComment));
    }

    public void deleteFavoriteCar() {
        // The record is deleted only when there is no comment and no like; otherwise the current
        // state is saved. For example, unliking a car that has a note keeps the note.
        if ((mComment == null || mComment.isEmpty()) && !isLike) {
            mFavoriteCar.setCarId(mCarId);
            mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
        } else {
            saveFavoriteCar();
        }
    }

    public void showCallingDialog() {
        // A used description takes precedence; with neither loaded, nothing happens.
        if (mCarDescriptions != null) {
            mView.callPhoneNumber(mCarDescriptions.getPhoneNumbers());
        } else if (mNewCarDescriptions != null) {
            mView.callPhoneNumber(mNewCarDescriptions.getPhoneNumbers());
        }
    }

    public List<String> getEquipments(CarDescriptions carDescriptions) {
        try {
            // Takes the text after the first ": " and splits it on "; ": "X: A; B; C" gives ["A",
            // "B", "C"]. Only the second part is used, so "X: A: B" gives ["A"]. The list comes
            // from Arrays.asList and has a fixed size.
            return Arrays.asList(carDescriptions.getInformation().split(": ")[1].split("; "));
        } catch (IndexOutOfBoundsException exception) {
            // Text without ": " has no second part, which raises the index exception and gives an
            // empty list.
            return new ArrayList<>();
        }
    }

    public List<String> getAdvantages(CarDescriptions carDescriptions) {
        // Reads the loaded used description and not the argument; before it loads, the result is
        // an empty list.
        if (mCarDescriptions != null) {
            return mCarDescriptions.getAdvantages();
        }
        return new ArrayList<>();
    }

    public void shareUrl() {
        // A used description takes precedence; with neither loaded, nothing is shared.
        if (mCarDescriptions != null) {
            mView.shareUrl(mCarDescriptions.getShareUrl());
        } else if (mNewCarDescriptions != null) {
            mView.shareUrl(mNewCarDescriptions.getShareUrl());
        }

    }

    public void onDownloadCarInfoClick() {
        // Appends the car id to a used-car or a new-car PDF address and passes it to the view;
        // with no id, nothing is downloaded.
        if (mCarDescriptions != null && mCarDescriptions.getId() != null) {
            mView.downloadCarInfoCard("https://www.dealer.example/sprobegom/pdf.php?auto=" + mCarDescriptions.getId());
        } else if (mNewCarDescriptions != null && mNewCarDescriptions.getId() != null) {
            mView.downloadCarInfoCard("https://www.dealer.example/auto/pdf.php?auto=" + mNewCarDescriptions.getId());
        }
    }

    public void setInitialPriceSliderPosition(float initialPriceSliderPositionInRubles) {
    }

    // Установка начальной позиции слайдера выбора срока кредита
    public void setInitialCreditTimeSliderPosition(float initialCreditTimeSliderPosition) {
        mInitialCreditTimeSliderPosition = initialCreditTimeSliderPosition;
    }

    public void setFirstPayment(float price) {
        // Does nothing until a description has set the base price. It does not request a new
        // offer; that needs a separate getCreditCarfin call.
        if (mAutoBasePrice != null && !mAutoBasePrice.equals("")) {
            double pri = (double) price;
            try {
                // The sum becomes a percent of the base price: 350000 on 1000000 gives 35. A parse
                // failure returns before mInitialFeePrice is touched.
                mInitialFee = (int) Math.round((pri / Double.parseDouble(mAutoBasePrice)) * 100);
            } catch (Exception e) {
                return;
            }
            // The fraction is truncated: 350000.9 becomes 350000.
            mInitialFeePrice = (int) price;
            mView.setFirstPaymentPrice(pri, mInitialFeePrice);
        }
    }

    public void setCreditTime(float creditTime) {
        // Slider years become months, truncated first: 5.7 becomes 5 years, which is 60 months.
        mCreditTime = ((int) creditTime) * 12;
        mView.setCreditTime((int) creditTime);
    }

    public void performAnAction(final String actionType) {
        // Runs the action that was postponed for the phone dialog; an unknown type is ignored.
        switch (actionType) {
            case "feedback_vin":
                requestVinFeedback(actionType);
                break;
            case "credit_offer":
                sendCreditCarfinNew(actionType);
                break;
            case "feedback":
                requestFeedback(actionType);
                break;
        }
    }

    /**
     * Проверка на наличие номера телефона
     *
     * @return результат
     */
    public boolean isUserPhoneIsPresent() {
        return mUserPhone != null && !mUserPhone.isEmpty();
    }

    public void setNewAuto(boolean newAuto) {
        // Must be set before dispatchCreate, because getCarDetails reads it to pick the
        // repository.
        isAutoNew = newAuto;
    }

    public boolean isLike() {
        return isLike;
    }

    public void saveCarId(long carId) {
        // Must be set before dispatchCreate and checkCommentAndLike, which both use this id.
        mCarId = carId;
    }

    public String getCreditTimeString(float creditTime) {
        // The value is truncated to whole years, then given the plural ending: 1 gives "1 год", 3
        // gives "3 года", 7 gives "7 лет", and 0 gives "0 лет".
        int tempTime = ((int) creditTime);
        String[] endings = {" год", " года", " лет"};
        if (tempTime == 1) {
            return tempTime + endings[0];
        } else if ((tempTime > 1) && (tempTime < 5)) {
            return tempTime + endings[1];
        } else {
            return tempTime + endings[2];
        }
    }

    private void setBestOffer(final List<BankOffer> bankList) {
        // Works only when the first offer exists and its payment is non-zero; otherwise the view
        // is left as it is.
        if (bankList.get(0) != null && bankList.get(0).getPayment() != 0) {
            double lowerPayment = bankList.get(0).getPayment();
            for (BankOffer bank : bankList) {
                // The running minimum starts at the first offer, so mOfferId changes only when a
                // later offer is strictly lower.
                if (bank.getPayment() < lowerPayment) {
                    lowerPayment = bank.getPayment();
                    mOfferId = bank.getId();
                }
            }
            // A minimum that is not positive hides the calculator instead of showing a payment.
            if (lowerPayment > 0) {
                mMonthlyPrice = (int) lowerPayment;
                mView.setCreditBoxValue(lowerPayment);
            } else {
                mView.hideCreditCalculator();
            }

        }
    }

    private void sendFavoriteEvent() {
        // A new car sends "new" with its original VIN, and a used car sends "used" with its VIN.
        // Both results and errors are dropped.
        if (mNewCarDescriptions != null) {
            mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                    .sendFavoriteEvent(new SendFavoriteRequest("new",
                            mNewCarDescriptions.getVinOriginal(),
                            mNewCarDescriptions.getBrand(),
                            mNewCarDescriptions.getModel(),
                            mNewCarDescriptions.getUidShowrooms()))
                    .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                    .subscribe(body -> {
                    }, error -> {
                    }));
        } else if (mCarDescriptions != null) {
            mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                    .sendFavoriteEvent(new SendFavoriteRequest("used",
                            mCarDescriptions.getVin(),
                            mCarDescriptions.getBrand(),
                            mCarDescriptions.getModel(),
                            mCarDescriptions.getUidShowrooms()))
                    .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                    .subscribe(body -> {
                    }, error -> {
                    }));
        }
    }

    public void onFirstPaymentChosen(String type, String result) {
        // Only the "first_payment" type is handled; any other type does nothing.
        if (type.equals("first_payment")) {
            int resultCur;
            int minFeePrice;
            int maxFeePrice;
            try {
                // A non-numeric input, a bad price or a missing description throws inside the try
                // block, and the method returns without changing the view.
                resultCur = Integer.parseInt(result);
                // минимум выставлен как 35 процентов стоимости автомобиля
                // максимум выставлен как 90 процентов стоимости автомобиля
                if (isAutoNew) {
                    minFeePrice = (int) Math.round(Double.parseDouble(mNewCarDescriptions.getPriceString())
                            - Double.parseDouble(mNewCarDescriptions.getPriceString()) * 0.65);
                    maxFeePrice = (int) Math.round(Double.parseDouble(mNewCarDescriptions.getPriceString())
                            - Double.parseDouble(mNewCarDescriptions.getPriceString()) * 0.1);
                } else {
                    minFeePrice = (int) Math.round(Double.parseDouble(mCarDescriptions.getPriceString())
                            - Double.parseDouble(mCarDescriptions.getPriceString()) * 0.65);
                    maxFeePrice = (int) Math.round(Double.parseDouble(mCarDescriptions.getPriceString())
                            - Double.parseDouble(mCarDescriptions.getPriceString()) * 0.1);
                }
            } catch (Exception e) {
                return;
            }
            // The input is clamped to the bounds. With price 1000000, 200000 becomes 350000,
            // 950000 becomes 900000, and 500000 stays as it is.
            if (resultCur < minFeePrice) {
                mView.changeFirstPayment(minFeePrice);
            } else if (resultCur > maxFeePrice) {
                mView.changeFirstPayment(maxFeePrice);
            } else {
                mView.changeFirstPayment(resultCur);
            }
        }
    }

    public void setUserName(String userName) {
        // Stored as given; sendCreditCarfinNew turns null into "", while the feedback requests
        // pass it on unchanged.
        mUserName = userName;
    }

    public void setUserPhone(String userPhone) {
        // A non-empty phone lets the credit and feedback actions run instead of opening the phone
        // input dialog.
        mUserPhone = userPhone;
    }
}
