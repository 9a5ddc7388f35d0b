/*
 * Drives the personal-information form: it loads existing card data into the view, validates every
 * field on submit, and sends the data to the server in two steps. On submit, createBonusCard is
 * called first with the phone from PrefsService. Its response decides whether setUserCardInfo then
 * uploads the form or the view shows a dialog. mPersonalInformation is the shared model:
 * setDataScreen replaces it, saveScreenData copies view input into it, and setUserCardInfo reads
 * it for the request. Each request is wrapped with the network-error stub, the loading indicator
 * and the lifecycle handler.
 */
package com.melritix.mytts.features.bonusprogramm.personalinformation;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.GetUserCardInfoResponse;
import com.melritix.mytts.models.PersonalInformation;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CreateBonusCardResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class PersonalInformationPresenter implements NetworkConnectionErrorClickListener {

    private final PersonalInformationView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Starts as an empty model. setDataScreen replaces it with the passed or loaded object, which
     * later saveScreenData calls then modify in place.
     */
    private PersonalInformation mPersonalInformation = new PersonalInformation();
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    public PersonalInformationPresenter(PersonalInformationView view,
                                        LifecycleHandler lifecycleHandler,
                                        NetworkConnectionErrorView connectionErrorView,
                                        ErrorView errorView,
                                        PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
        mPrefs = prefs;
    }

    public void handleCityChoosing() {
        // Copies the current input into the model first, so the chooser receives what the user has
        // already typed.
        saveScreenData();
        mView.openCityChooserScreen(mPersonalInformation);
    }

    public void getUserCardInfo() {
        RepositoryProvider.provideUserRepository()
                .getUserCardInfo()
                .compose(RxDecor.<GetUserCardInfoResponse>networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.<GetUserCardInfoResponse>loading(mView))
                .compose(mLifecycleHandler.<GetUserCardInfoResponse>reload(R.id.get_user_card_info))
                .subscribe(response -> {
                    setDataScreen(response.getPersonalInformation());
                    }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * First submit step. The phone comes from preferences rather than the form, and the response
     * is handed to checkErrors.
     */
    public void createBonusCard(String phone) {
        RepositoryProvider.provideUserRepository()
                .createBonusCard(phone)
                .compose(RxDecor.<CreateBonusCardResponse>networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.<CreateBonusCardResponse>loading(mView))
                .compose(mLifecycleHandler.<CreateBonusCardResponse>reload(R.id.get_user_card_info))
                .subscribe(this::checkErrors, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void setUserCardInfo() {
        RepositoryProvider.provideUserRepository()
                .setUserCardInfo(mPersonalInformation.getName(), mPersonalInformation.getSurname(),
                        mPersonalInformation.getPatronymic(), mPersonalInformation.getEmail(),
                        mPersonalInformation.getBirthDate(), mPersonalInformation.getPhoneOthers(),
                        mPersonalInformation.getSex(), mPersonalInformation.getCity().getId(),
                        mPersonalInformation.getNeedCard())
                .compose(RxDecor.<BaseBody>networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.<BaseBody>loading(mView))
                .compose(mLifecycleHandler.<BaseBody>reload(R.id.set_user_card_info))
                .subscribe(body -> {
                    mView.closeFragmentWithResult();
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * City and agreement are not read here: the city stays as held in the model, and the agreement
     * matters only during validation.
     */
    public PersonalInformation saveScreenData() {
        mPersonalInformation.setName(mView.getNameValue());
        mPersonalInformation.setSurname(mView.getSurnameValue());
        mPersonalInformation.setPatronymic(mView.getThirdNameValue());
        mPersonalInformation.setBirthDate(mView.getBirthDateValue());
        mPersonalInformation.setPhoneOthers(mView.getPhoneNumberValue());
        mPersonalInformation.setEmail(mView.getEmailValue());
        mPersonalInformation.setSex(mView.getSexValue());
        return mPersonalInformation;
    }

    public void checkErrors(CreateBonusCardResponse response) {
        // Success is compared as a string. Only "false" with error code "01" shows the dialog and
        // stops; "false" with any other code, e.g. "02", and every non-"false" value go on to
        // setUserCardInfo.
        if (response.getSuccess().equals("false")) {
            if (response.getResult().getError().equals("01")) {
                mView.showUnsignedUserDialog();
            } else {
                setUserCardInfo();
            }
        } else {
            setUserCardInfo();
        }
    }

    public void setDataScreen(PersonalInformation personalInformation) {
        mPersonalInformation = personalInformation;
        // Sex may arrive as a code ("1" or "0") or as the label literal stored by the view, so
        // both forms are accepted. A value matching neither selects no option and leaves the
        // view's sex unchanged.
        if (personalInformation.getSex().equals("1") || mPersonalInformation.getSex().equals("Мужской")) {
            mView.setMaleValue();
        }
        if (mPersonalInformation.getSex().equals("0") || mPersonalInformation.getSex().equals("Женский")) {
            mView.setFemaleValue();
        }
        mView.setNameValue(personalInformation.getName());
        mView.setSurnameValue(personalInformation.getSurname());
        mView.setThirdNameValue(personalInformation.getPatronymic());
        mView.setBirthDateValue(personalInformation.getBirthDate());
        // The phone field is filled from preferences, not from the passed model.
        mView.setPhoneNumberValue(mPrefs.getNotFormattedPhoneNumber());
        mView.setEmailValueValue(personalInformation.getEmail());
        mView.setCityName(personalInformation.getCity().getName());
    }

    public void onNextClick() {
        if (validate()) {
            saveScreenData();
            // The view holds the label but the request carries the code, so the male label becomes
            // "1" and the female label "0"; setDataScreen accepts either form.
            if (mPersonalInformation.getSex().equals("Мужской")) {
                mPersonalInformation.setSex("1");
            }
            if (mPersonalInformation.getSex().equals("Женский")) {
                mPersonalInformation.setSex("0");
            }
            createBonusCard(mPrefs.getNotFormattedPhoneNumber());
        } else {
            // Failed validation only reveals the shared bottom message; validate has already
            // marked the individual fields.
            mView.showBottomError();
        }
    }

    private boolean validateSurname() {
        if(!mView.getSurnameValue().equals("")){
            return true;
        }
        mView.showSurnameError();
        return false;
    }

    private boolean validateAgreement() {
        if(mView.getAgreementValue()){
            return true;
        }
        mView.showAgreementError();
        return false;
    }

    private boolean validatePhone() {
        // Null and a value equal to "+7 " both count as empty; anything else is checked by
        // ValidationUtils.validatePhone.
        if(mView.getPhoneNumberValue() != null && !mView.getPhoneNumberValue().equals("+7 ")){
            if(ValidationUtils.validatePhone(mView.getPhoneNumberValue())){
                return true;
            }
            mView.showIncorrectPhoneError();
            return false;
        } else {
            mView.showEmptyPhoneError();
            return false;
        }

    }

    private boolean validateEmail() {
        if(!mView.getEmailValue().equals("")){
            if(ValidationUtils.validateEmail(mView.getEmailValue())){
                return true;
            }

            mView.showIncorrectEmailError();
            return false;
        }
        mView.showEmptyEmailError();
        return false;

    }

    private boolean validateSex() {
        if(!mView.getSexValue().equals("")){
            return true;
        }
        mView.showSexError();
        return false;
    }

    private boolean validateName() {
         if(!mView.getNameValue().equals("")){
             return true;
         }
        mView.showNameError();
        return false;
    }


    private boolean validateBirthDate() {
        // The mask placeholder literal and an empty string both count as empty; any other text is
        // checked by ValidationUtils.validateBirthDate.
        if(!mView.getBirthDateValue().equals("дд.мм.гггг") && !mView.getBirthDateValue().equals("")){
            if(ValidationUtils.validateBirthDate(mView.getBirthDateValue())){
                return true;
            }

            mView.showIncorrectBirthDateError();
            return false;
        }
        mView.showEmptyBirthDateError();

        return false;
    }


    public boolean validate(){
        // Clears earlier errors first, so only fields that fail this run are marked.
        mView.closeErrors();
        // Non-short-circuit '&' so that every invalid field shows its error
        return validateName()&
                validateSex()&
                validateSurname()&
                validateEmail()&
                validateBirthDate()&
                validatePhone()&
                validateAgreement()&
                validateCity();
    }

    private boolean validateCity() {
        // Fails only when the field shows the not-selected literal; any other text, including an
        // empty one, passes.
        if(mView.getCityValue().equals("Не выбрано")){
            mView.showCityError();
            return false;
        }

        return true;
    }


    @Override
    public void onRepeatClicked() {
        getUserCardInfo();
    }

    public void femaleChoosing() {
       mView.setFemaleValue();
    }

    public void maleChoosing() {
        mView.setMaleValue();
    }
}
