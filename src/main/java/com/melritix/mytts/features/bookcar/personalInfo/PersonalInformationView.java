/*
 * Lists what the personal-information presenter needs from its screen: getters for the form fields
 * and both agreement checkboxes, per-field error display, setters for prefilled values and
 * deal-specific texts, and navigation to payment. Loading and connection-error display come from
 * the extended interfaces.
 */
package com.melritix.mytts.features.bookcar.personalInfo;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface PersonalInformationView extends LoadingView, NetworkConnectionErrorView {

	String getEmail();

	String getPhoneNumber();

	String getSurname();

	String getThirdName();

	String getName();

	String getComment();

	/**
	 * Both agreement getters must return true for the form to pass validation.
	 */
	boolean getPolicyAgreement();

	boolean getPersonalAgreement();

	void showPhoneError();

	void showEmailError();

	void showNameError();

	void showPersonalInfoAgreementError();

	void showFieldError();

	void showContractAgreementError();

	void showSurnameError();

	void showThirdNameError();

	void hideFieldError();

	/**
	 * Receives either the reservation deposit or the car's full price, depending on the deal type.
	 */
	void openPaymentScreen(Integer amount);

	void setDataScreen(Integer deposit);

	void setupToolbar(int toolbarLabelId);

	void setAgreementNewCarContractText(int id);

	void setAgreementContractText(int id);

	void setAgreementSellerInfo(int id);

	void setBuyOrDepositBtnTitle(int id);

	void setName(String name);

	void setSecondName(String secondName);

	void setPhoneNumber(String phoneNumber);

	void setThirdName(String thirdName);

	void hideAllErrors();

	/**
	 * Called right before openPaymentScreen, with the validated request and the stored car.
	 */
	void transferDataToActivity(UserOrderInformationRequest request, PaymentCarInfo auto);
}
