/*
 * Runs a car purchase or reservation form. saveAuto stores the chosen car, sets the toolbar,
 * button and contract texts by its deal type, and for reservations loads the deposit amount.
 * getUserInfo prefills the name and phone from the user profile. On the action button,
 * handleDepositClick validates every field and agreement, builds an order request from the view's
 * current values, passes it with the car to the view, then opens payment with either the deposit
 * or the full price. saveAuto has to run before the click, because the purchase branch reads the
 * stored car's price.
 */
package com.melritix.mytts.features.bookcar.personalInfo;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationBankCardRequest;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class PersonalInformationPresenter {

	/**
	 * Operation type strings sent in requests. RESERAVATION_CAR is also compared against the car's
	 * deal type in saveAuto and getUserInfoForUrlRequest.
	 */
	private static final String BUY_CAR = "buy";
	private static final String RESERAVATION_CAR = "reservation";
	private static final String DEVICE_TYPE = "google";

	private final PersonalInformationView mView;
	private final LifecycleHandler mLifecycleHandler;
	private final ErrorView mErrorView;
	private final NetworkConnectionErrorView mConnectionErrorView;

	/**
	 * Deposit amount from the latest getCarDeposit response. It stays null until that response
	 * arrives.
	 */
	private Integer mDepositePrice;
	private PaymentCarInfo mAuto;
	private Integer mAutoId;
	/**
	 * Recreated by collectData on every valid click, so values from an earlier attempt never carry
	 * into a new request.
	 */
	private UserOrderInformationRequest request;

	/**
	 * Empty until saveAuto runs, so before that getUserInfoForUrlRequest treats the deal as a
	 * purchase.
	 */
	private String mDealType = "";

	/**
	 * Set to true only in saveAuto for reservation deals. On click it selects the deposit amount
	 * instead of the full price.
	 */
	private boolean mDepositeType = false;

	public PersonalInformationPresenter(PersonalInformationView view,
										LifecycleHandler lifecycleHandler,
										ErrorView errorView,
										NetworkConnectionErrorView connectionErrorView) {
		mView = view;
		mLifecycleHandler = lifecycleHandler;
		mErrorView = errorView;
		mConnectionErrorView = connectionErrorView;
	}

	public void handleDepositClick() {
		// Clears errors from the previous attempt so only the current failures stay visible.
		mView.hideAllErrors();

		if (validateData()) {
			collectData();
			// A reservation pays the deposit fetched in getCarDeposit, and a purchase pays the
			// car's full price. In both branches the request reaches the view before payment
			// opens.
			if (mDepositeType) {
				request.setOperationType(RESERAVATION_CAR);
				mView.transferDataToActivity(request, mAuto);
				mView.openPaymentScreen(mDepositePrice);
			} else {
				request.setOperationType(BUY_CAR);
				mView.transferDataToActivity(request, mAuto);
				mView.openPaymentScreen(mAuto.getPrice());
			}
		} else {
			mView.showFieldError();
		}

	}

	/**
	 * Copies the stored car id and the current form values into a new request. The caller sets the
	 * operation type afterwards.
	 */
	private void collectData() {
		request = new UserOrderInformationRequest();
		request.setAutoId(mAutoId);
		request.setDeviceType(DEVICE_TYPE);
		request.setName(mView.getName());
		request.setLastName(mView.getSurname());
		request.setSecondName(mView.getThirdName());
		request.setPhone(mView.getPhoneNumber());
		request.setEmail(mView.getEmail());
		request.setComment(mView.getComment());
	}

	/**
	 * Сохраняет объект Машины и настраивает экран под тип сделки
	 */
	void saveAuto(PaymentCarInfo auto) {
		if (auto == null) {
			return;
		}
		mAutoId = auto.getId();
		mAuto = auto;
		mDealType = auto.getDealType();
		// Any car type other than exactly "new" gets the standard contract text.
		if (auto.getCarType().equals("new")) {
			mView.setAgreementNewCarContractText(auto.getId());
		} else {
			mView.setAgreementContractText(auto.getId());
		}

		if (mDealType.equals(RESERAVATION_CAR)) {
			mView.setupToolbar(R.string.book_car_deposit_car_title);
			mView.setBuyOrDepositBtnTitle(R.string.book_car_user_info_put_deposit);
			mDepositeType = true;
			// The deposit depends on the car type and is fetched asynchronously. The screen
			// receives it through setDataScreen when it arrives.
			getCarDeposit(auto.getCarType());
		} else {
			mView.setupToolbar(R.string.book_car_buy_car_title);
			mView.setBuyOrDepositBtnTitle(R.string.book_car_user_info_put_buy);
		}

	}

	/**
	 * Валидация всех полей ввода и согласий
	 *
	 * @return false,если ошибки ввода, true - если без ошибок
	 */
	private boolean validateData() {
		// Uses non-short-circuit & so every check runs and each invalid field shows its own error
		// at the same time, instead of stopping at the first failure.
		return validateName() & validateSurname() & validatePhone() & validateEmail() &
				validatePersonalAgreement() & validateContractAgreement() &
				validateThirdName();
	}

	private boolean validateContractAgreement() {
		boolean isChecked = mView.getPolicyAgreement();
		if (!isChecked) {
			mView.showContractAgreementError();
		}

		return isChecked;
	}

	private boolean validatePersonalAgreement() {
		boolean isChecked = mView.getPersonalAgreement();
		if (!isChecked) {
			mView.showPersonalInfoAgreementError();
		}

		return isChecked;
	}

	private boolean validateName() {
		boolean isValid = isStringCorrect(mView.getName());
		if (!isValid) {
			mView.showNameError();
		}
		return isValid;
	}

	private boolean validateThirdName() {
		boolean isValid = isStringCorrect(mView.getThirdName());
		if (!isValid) {
			mView.showThirdNameError();
		}

		return isValid;
	}

	private boolean validateSurname() {
		boolean isValid = isStringCorrect(mView.getSurname());
		if (!isValid) {
			mView.showSurnameError();
		}
		return isValid;
	}

	private boolean validatePhone() {
		// The && skips the format check when the field has no non-space characters.
		boolean isValid =
				isStringCorrect(mView.getPhoneNumber())
						&& ValidationUtils.validatePhone(mView.getPhoneNumber());
		if (!isValid) {
			mView.showPhoneError();
		}
		return isValid;
	}

	private boolean validateEmail() {
		boolean isValid =
				isStringCorrect(mView.getEmail())
						&& ValidationUtils.validateEmail(mView.getEmail());
		if (!isValid) {
			mView.showEmailError();
		}
		return isValid;
	}

	/**
	 * Removes every space character and accepts the field only if something remains. For example,
	 * "   " becomes "" and fails, while " Ann " becomes "Ann" and passes. Tabs and other
	 * whitespace are not removed.
	 */
	private boolean isStringCorrect(String field) {
		String text = removeAllSpaces(field);
		if (!text.isEmpty()) {
			text.equals(" ");
		}
		return !text.isEmpty() && !text.equals(" ");
	}

	private String removeAllSpaces(String text) {
		return text.replaceAll(" ", "");
	}

	public void getCarDeposit(String type) {
		// The request goes through the connection-error stub, the loading indicator and a
		// lifecycle reload keyed by R.id.get_car_deposit. Failures go to the shared error handler.
		RepositoryProvider.provideCarsRepository()
				.getCarDeposit(type)
				.compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
				.compose(RxDecor.loading(mView))
				.compose(mLifecycleHandler.reload(R.id.get_car_deposit))
				.subscribe(
						response -> {
							mView.setDataScreen(response.getPrice());
							// Stored so the next reservation click pays this amount.
							mDepositePrice = response.getPrice();
						},
						RxDecor.error(mErrorView, mConnectionErrorView));
	}

	public void getUserInfo() {
		RepositoryProvider.provideUserRepository()
				.getUserInfo()
				.compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
				.compose(RxDecor.loading(mView))
				.compose(mLifecycleHandler.reload(R.id.get_user_info))
				.subscribe(
						response -> {
							// The profile holds one full-name string, which is split into separate
							// fields here.
							separateAndSetUserName(response.getName());
							mView.setPhoneNumber(response.getPhoneNumber());
						},
						RxDecor.error(mErrorView, mConnectionErrorView));
	}

	public void separateAndSetUserName(String fullName) {
		// Splits on every single whitespace character, so "A B C" gives surname A, name B and
		// third name C, while "A" alone sets only the surname.
		final String[] splitUserName = fullName.split("\\s");

		//full name is "surname name [third name]"
		mView.setSecondName(splitUserName[0]);
		if (splitUserName.length >= 2) {
			mView.setName(splitUserName[1]);
		}

		//third name is optional
		if (splitUserName.length >= 3) {
			final String thirdName = splitUserName[2];
			// Skips an empty third part, which appears when two whitespace characters stand
			// together, for example "A B  C".
			if (thirdName != null && !thirdName.isEmpty()) {
				mView.setThirdName(splitUserName[2]);
			}
		}
	}

	/**
	 * Builds the bank-card request directly from the current field values without running the
	 * validators. It picks the operation type from the stored deal type, not from mDepositeType.
	 */
	public UserOrderInformationBankCardRequest getUserInfoForUrlRequest() {
		if (mDealType.equals(RESERAVATION_CAR)) {
			return new UserOrderInformationBankCardRequest(mAutoId, RESERAVATION_CAR, DEVICE_TYPE, mView.getName(),
					mView.getSurname(), mView.getThirdName() ,mView.getPhoneNumber(),mView.getEmail(),mView.getComment());
		} else {
			return new UserOrderInformationBankCardRequest(mAutoId, BUY_CAR, DEVICE_TYPE, mView.getName(),
					mView.getSurname(), mView.getThirdName(), mView.getPhoneNumber(), mView.getEmail(), mView.getComment());
		}
	}
}
