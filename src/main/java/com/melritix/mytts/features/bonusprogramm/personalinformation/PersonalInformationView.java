/*
 * Contract between PersonalInformationPresenter and its screen: getters return the current field
 * input as text, setters fill the fields, and the show/close methods mark validation errors. It
 * also extends NetworkConnectionErrorView and LoadingView, so the presenter's request wrappers can
 * show the network stub and the loading indicator through the same object.
 */
package com.melritix.mytts.features.bonusprogramm.personalinformation;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.PersonalInformation;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface PersonalInformationView extends NetworkConnectionErrorView, LoadingView {

    String getNameValue();

    String getSurnameValue();

    String getThirdNameValue();

    String getEmailValue();

    String getPhoneNumberValue();

    String getBirthDateValue();

    String getSexValue();

    String getCityValue();

    /**
     * Checkbox state; validateAgreement fails when it is false.
     */
    Boolean getAgreementValue();

    void setCityName( String city);

    void setBirthDateValue(String birthDate);

    void showUnsignedUserDialog();

    void setNameValue(String name);

    void setSurnameValue(String surname);

    void setThirdNameValue(String thirdName);

    void setPhoneNumberValue(String fullPhoneNumber);

    void setEmailValueValue(String email);

    void closeFragmentWithResult();

    void openCityChooserScreen(PersonalInformation personalInformation);

    void closeErrors();

    void showSurnameError();

    void showEmptyEmailError();

    void showNameError();

    void showSexError();

    void showEmptyBirthDateError();

    void showIncorrectBirthDateError();

    void showIncorrectEmailError();

    void showCityError();

    void showEmptyPhoneError();

    void showIncorrectPhoneError();

    void showAgreementError();

    void showBottomError();

    /**
     * Selects one sex option and records its label, which getSexValue then returns.
     */
    void setMaleValue();

    void setFemaleValue();
}
