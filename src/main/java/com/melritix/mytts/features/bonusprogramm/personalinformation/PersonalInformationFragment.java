/*
 * Hosts the bonus-program personal-information form and acts as the passive view for
 * PersonalInformationPresenter. The presenter reads field text through the getters, fills fields
 * through the setters, and marks invalid fields through the show/close error methods. Clicks on
 * the sex options, the city field and the submit button are forwarded to the presenter. Navigation
 * to the city chooser and closing the screen go to the hosting activity through
 * BonusProgrammHostCallback. onCreateView wires the views first, then builds the presenter,
 * network stub helper and loading view, and finally lets readExtras choose between showing passed
 * data and loading it from the server.
 */
package com.melritix.mytts.features.bonusprogramm.personalinformation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostCallback;
import com.melritix.mytts.models.PersonalInformation;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.dateinput.DateInputMask;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import pro.userx.UserX;

public class PersonalInformationFragment extends Fragment implements PersonalInformationView {

    /**
     * Bundle key under which newInstance stores the PersonalInformation that readExtras later
     * restores.
     */
    private static final String EXTRA_PERSONAL_INFORMATION = "extra_personal_information";

    private PersonalInformationPresenter mPresenter;

    /**
     * Set in onAttach and cleared in onDetach; every navigation call from this screen goes through
     * it.
     */
    private BonusProgrammHostCallback mHostCallback;

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private View mContentContainer;
    private EditText mBirthdate, mSurname, mName, mThirdName, mEmail, mCity;
    private PhoneNumberEditText mPhoneNumber;
    private TextInputLayout mPhoneLayout, mNameLayout, mSurnameLayout, mEmailLayout, mBirthdateLayout, mCityLayout;
    private Dialog mUnsignedUserDialog;
    private TextView mNext, mError, mSexMale, mSexFemale, mSexTitle, mAgreementText;
    private View mRedDivider, mWhiteDivider;
    /**
     * Holds the label literal written by setMaleValue or setFemaleValue. It stays empty until an
     * option is picked, and validateSex treats empty as missing.
     */
    private String sex = "";
    private CheckBox mAgreement;
    /**
     * Passing a PersonalInformation makes readExtras show it directly instead of requesting card
     * info from the server.
     */
    public static PersonalInformationFragment newInstance(PersonalInformation personalInformation) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PERSONAL_INFORMATION, personalInformation);

        PersonalInformationFragment fragment = new PersonalInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BonusProgrammHostCallback; any other host fails at
        // attach time with IllegalArgumentException instead of at the first navigation call.
        if (context instanceof BonusProgrammHostCallback) {
            mHostCallback = (BonusProgrammHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fmt_bonuses_user_info, container, false);
        setupViews(view);
        // The presenter is created after setupViews. The click lambdas read mPresenter only when
        // clicked, and by then it has been assigned.
        final LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The fragment is passed both as the PersonalInformationView and as the
        // NetworkConnectionErrorView, so one object receives form, loading and network-stub calls.
        mPresenter = new PersonalInformationPresenter(this, lifecycleHandler, this, RxError.view(this), new PrefsRepository(requireContext()));
        // The presenter doubles as the stub's retry listener, so a retry click reaches
        // onRepeatClicked and reloads the card info.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        // Must run last, because it may immediately call the presenter and, through it, the view
        // setters.
        readExtras();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds its host.
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is cached across calls, so it is dismissed here to avoid leaving its window
        // shown after the fragment is destroyed.
        if (mUnsignedUserDialog != null) {
            mUnsignedUserDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showUnsignedUserDialog() {
        // Built once on first use and reused on later calls; its only button just dismisses it.
        if (mUnsignedUserDialog == null) {
            mUnsignedUserDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_user_alert_title)
                    .setMessage(R.string.garage_user_alert)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (di, i) -> di.dismiss())
                    .create();
        }
        mUnsignedUserDialog.show();
    }

    @Override
    public String getNameValue() {
        return mName.getText().toString();
    }

    @Override
    public String getSurnameValue() {
        return mSurname.getText().toString();
    }

    @Override
    public String getThirdNameValue() {
        return mThirdName.getText().toString();
    }

    @Override
    public String getEmailValue() {
        return mEmail.getText().toString();
    }

    @Override
    public String getPhoneNumberValue() {
        // Takes the value from getNotFormattedPhoneNumber rather than the raw text; validatePhone
        // checks this value for null and for the bare "+7 " literal.
        return mPhoneNumber.getNotFormattedPhoneNumber();
    }

    @Override
    public Boolean getAgreementValue() {
        return mAgreement.isChecked();
    }


    @Override
    public void setNameValue(String name) {
        mName.setText(name);
    }

    @Override
    public void setMaleValue() {
        // Stores the label that onNextClick later maps to "1", then restyles both options so the
        // male one looks active and the female one inactive; setFemaleValue mirrors this and
        // stores the label mapped to "0".
        sex = "Мужской";
        mSexMale.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.bg_bonus_sex, null));
        mSexMale.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.white_ffffff, null));
        mSexFemale.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.bg_bonus_sex_inactive, null));
        mSexFemale.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.gray_40475а, null));
    }

    @Override
    public void setFemaleValue() {
        sex = "Женский";
        mSexFemale.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.bg_bonus_sex, null));
        mSexFemale.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.white_ffffff, null));
        mSexMale.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.bg_bonus_sex_inactive, null));
        mSexMale.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.gray_40475а, null));
    }

    @Override
    public void setSurnameValue(String surname) {
        mSurname.setText(surname);
    }

    @Override
    public void setThirdNameValue(String thirdName) {
        mThirdName.setText(thirdName);
    }

    @Override
    public void setBirthDateValue(String birthDate) {
        mBirthdate.setText(birthDate);
    }

    @Override
    public void setPhoneNumberValue(String phone) {
        mPhoneNumber.setText(phone);
    }

    @Override
    public void setEmailValueValue(String email) {
        mEmail.setText(email);
    }

    @Override
    public void closeErrors(){
        // An empty string clears a TextInputLayout error. The show methods below pass a single
        // space, which is non-empty and so puts the field into its error state with no visible
        // message.
        mPhoneLayout.setError("");
        mSurnameLayout.setError("");
        mNameLayout.setError("");
        mEmailLayout.setError("");
        mBirthdateLayout.setError("");
        // CheckBox inherits TextView's error, which is cleared with null rather than an empty
        // string.
        mAgreement.setError(null);
        mCityLayout.setError("");
        // The sex choice is not inside a TextInputLayout, so its title colour and dividers need
        // their own reset.
        closeSexError();
        mError.setVisibility(View.GONE);
    }
    @Override
    public void showSurnameError(){
        mSurnameLayout.setError(" ");
    }
    @Override
    public void showEmptyEmailError(){
        mEmailLayout.setError(" ");
    }


    @Override
    public void showNameError(){
        mNameLayout.setError(" ");
    }


    @Override
    public void showSexError(){
        // With no input layout to mark, the sex error recolours the title and swaps the white
        // divider for the red one; closeSexError reverses both steps.
        mSexTitle.setTextColor(getResources().getColor(R.color.red_de643f));
        mRedDivider.setVisibility(View.VISIBLE);
        mWhiteDivider.setVisibility(View.GONE);
    }

    public void closeSexError(){
        mSexTitle.setTextColor(getResources().getColor(R.color.white_ffffff));
        mRedDivider.setVisibility(View.GONE);
        mWhiteDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyBirthDateError(){
        mBirthdateLayout.setError(" ");
    }
    @Override
    public void showIncorrectBirthDateError(){
        // Sets the same blank error as showEmptyBirthDateError, so the user sees no difference
        // between an empty and an invalid date; the email and phone pairs behave the same way.
        mBirthdateLayout.setError(" ");
    }
    @Override
    public void showIncorrectEmailError(){
        mEmailLayout.setError(" ");
    }
    @Override
    public void showCityError(){
        mCityLayout.setError(" ");
    }
    @Override
    public void showEmptyPhoneError(){
        mPhoneLayout.setError(" ");
    }
    @Override
    public void showIncorrectPhoneError(){
        mPhoneLayout.setError(" ");
    }
    @Override
    public void showAgreementError(){
        mAgreement.setError(" ");
    }

    @Override
    public void closeFragmentWithResult() {
        // Leaves the screen through the host once the presenter's save request succeeds.
        mHostCallback.closePersonalInfoScreen();
    }

    @Override
    public String getBirthDateValue() {
        return mBirthdate.getText().toString();
    }

    @Override
    public String getCityValue() {
        return mCity.getText().toString();
    }

    /**
     * Looks up all views in the freshly inflated layout and attaches click handlers that forward
     * to the presenter.
     */
    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.fragmentContainer);
        mPhoneLayout = view.findViewById(R.id.tilPhoneNumber);
        mNameLayout = view.findViewById(R.id.tilName);
        mSurnameLayout = view.findViewById(R.id.tilSecondName);
        mEmailLayout = view.findViewById(R.id.tilEmail);
        mBirthdateLayout = view.findViewById(R.id.tilBirthDate);
        mCityLayout = view.findViewById(R.id.tilCity);
        mPhoneNumber = view.findViewById(R.id.editTextPhoneNumber);
        mSurname = view.findViewById(R.id.editTextSecondName);
        mName = view.findViewById(R.id.editTextName);
        mThirdName = view.findViewById(R.id.editTextThirdName);
        mEmail = view.findViewById(R.id.editTextEmail);
        mNext = view.findViewById(R.id.btnSignUp);
        mBirthdate = view.findViewById(R.id.editTextBirth);
        mCity = view.findViewById(R.id.editTextCity);
        mAgreement = view.findViewById(R.id.cbAgreement);
        mAgreementText = view.findViewById(R.id.tv_agreementLink);
        mError = view.findViewById(R.id.tv_error);
        mSexTitle = view.findViewById(R.id.tvSexTitle);
        mSexFemale = view.findViewById(R.id.tvSexFemale);
        mSexMale = view.findViewById(R.id.tvSexMale);
        mRedDivider = view.findViewById(R.id.dividerRed);
        mWhiteDivider = view.findViewById(R.id.divider);
        // Makes links inside the agreement text clickable.
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        mSexFemale.setOnClickListener(v -> {
            mPresenter.femaleChoosing();
        });
        mSexMale.setOnClickListener(v -> {
            mPresenter.maleChoosing();
        });
        // The city field opens the chooser on click. Before opening it, the presenter copies the
        // current input into its model.
        mCity.setOnClickListener(v -> {
            mPresenter.handleCityChoosing();
        });
        mNext.setOnClickListener(v -> {
            mPresenter.onNextClick();
        });
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The mask is built only for its effect on the birth-date field; the instance is not kept.
        new DateInputMask(mBirthdate);
        // Registers the whole form container with the UserX library as a sensitive view, since it
        // holds personal data.
        UserX.addSensitiveView(mContentContainer);

    }

    @Override
    public void openCityChooserScreen(PersonalInformation personalInformation) {
        mHostCallback.openCityChooserScreen(personalInformation);
    }

    @Override
    public void setCityName(String city) {
        mCity.setText(city);
    }

    @Override
    public String getSexValue() {
        return sex;
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showBottomError() {
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorStub() {
        // Hides the form while the stub is shown; hideNetworkErrorStub restores it in the reverse
        // order.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void readExtras() {
        final Bundle args = getArguments();
        // A passed PersonalInformation is shown as is; without one, the presenter fetches the
        // user's card info from the server.
        if (args != null && args.containsKey(EXTRA_PERSONAL_INFORMATION)) {
            mPresenter.setDataScreen(args.getParcelable(EXTRA_PERSONAL_INFORMATION));
        } else {
            mPresenter.getUserCardInfo();
        }
    }
}
