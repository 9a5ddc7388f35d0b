/*
 * Booking form that collects the buyer's names, phone, email, comment and two agreement
 * checkboxes, next to a car summary built from the arguments. onCreateView binds the views.
 * onViewCreated then creates the loading dialog view and the presenter, reads the extras into the
 * presenter and the car texts, and asks the presenter for user info, which comes back through the
 * field setters. The deposit button hands control to the presenter. The other public methods are
 * the view calls it can make: form getters, show and hide error methods, agreement link setters,
 * and hand-offs to the host and to PayChooserFragment.
 */
package com.melritix.mytts.features.bookcar.personalInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bookcar.BookCarHostCallback;
import com.melritix.mytts.features.bookcar.paymentchooser.PayChooserFragment;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import pro.userx.UserX;

public class PersonalInformationFragment extends Fragment implements PersonalInformationView {

    /**
     * Required argument holding a PaymentCarInfo; readExtras throws when it is missing.
     */
    public static final String EXTRA_PAYMENT_CAR_INFO = "extra_payment_car_info";
    public static final String EXTRA_DEAL_TYPE = "extra_deal_type";
    private EditText mName, mSecondName, mThirdName, mComment;
    private EditText mEmail;
    private TextView mCarTitle, mCarPrice;
    private TextView mServiceCenterName, mAddress;
    private PhoneNumberEditText mPhoneNumber;
    private TextView mDeposit;
    private TextView mDepositPrice;
    private TextView mDepositInfo;
    private TextView mAgreementPersonalLink;
    private TextView mAgreementContractLink;
    private TextView mSellerInfo;
    private TextView mError;
    private TextInputLayout mNameLayout;
    private TextInputLayout mSurnameLayout;
    private TextInputLayout mEmailLayout;
    private TextInputLayout mPhoneLayout;
    private TextInputLayout mThirdNameLayout;
    private CheckBox mPersonalAgreement;
    private CheckBox mPolicyAgreement;

    private PersonalInformationPresenter mPresenter;
    private BookCarHostCallback mHostCallback;
    /**
     * Loading state goes through the LoadingDialog view built in onViewCreated, not through this
     * fragment's own layout.
     */
    private LoadingView mLoadingView;

    /**
     * The bundle is used as the arguments as it is, so it must already contain
     * EXTRA_PAYMENT_CAR_INFO.
     */
    public static PersonalInformationFragment newInstance(Bundle extras) {
        PersonalInformationFragment fragment = new PersonalInformationFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_book_car_personal_info, container, false);
        // Views are bound here, before onViewCreated, so readExtras and the presenter's first
        // callbacks find every field set.
        setupViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BookCarHostCallback) {
            mHostCallback = (BookCarHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(
                requireContext(),
                getLoaderManager()
        );

        // The fragment serves as PersonalInformationView, as the source of the ErrorView from
        // RxError.view, and as the network-error view.
        mPresenter = new PersonalInformationPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this
        );
        // readExtras calls mPresenter.saveAuto, so it must run after the presenter exists, and it
        // runs before getUserInfo so the car is saved before the user data is requested.
        readExtras();
        mPresenter.getUserInfo();
    }

    private void readExtras() {
        Bundle extras = getArguments();
        if (extras == null
                || !extras.containsKey(EXTRA_PAYMENT_CAR_INFO)) {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }
        // A key that is present but holds null passes the check above and then fails on the first
        // getter below.
        PaymentCarInfo carInfo = (PaymentCarInfo) extras.get(EXTRA_PAYMENT_CAR_INFO);
        mPresenter.saveAuto(carInfo);
        mCarTitle.setText(getString(
                R.string.car_descriptions_patter_car_name,
                carInfo.getBrand(),
                carInfo.getModel(),
                carInfo.getYear()
        ));
        // Commas in the formatted price become spaces: if the resource produced "1,250,000" the
        // screen would show "1 250 000".
        mCarPrice.setText(getString(
                R.string.car_descriptions_patter_car_price,
                carInfo.getPrice()).replace(",", " "));
        // The salon name is a fixed prefix followed by the car brand.
        mServiceCenterName.setText("Автосалон Мотор " + carInfo.getBrand());
        mAddress.setText(carInfo.getCity() + ", " + carInfo.getAddress());
        // The seller link is built from the car id alone.
        setAgreementSellerInfo(carInfo.getId());
    }

    @Override
    public void setAgreementSellerInfo(int carId) {
        // The car id is put into the link with %d. Html.fromHtml turns the anchor into a link
        // span, and the LinkMovementMethod set in setupViews makes it tappable.
        String sellerInfo = String.format( "<a href =\"https://www.autodealer.example/rekvisites-sprobegom/?auto=%d\">Реквизиты продавца</a>", carId );
        mSellerInfo.setText(Html.fromHtml(sellerInfo));
    }

    @Override
    public void setAgreementContractText(int carId) {
        String contract = String.format(
                "<a href=\"https://www.autodealer.example/sprobegom-dogovor/?scheme=tov_autotrade&auto=%d\">предварительного договора</a>",
                carId
        );
        // The string resource is used as a format string with the contract link as its one
        // argument, and the result is parsed as HTML.
        String text = String.format(getResources().getString(R.string.book_car_user_info_agreement_contract), contract);
        mAgreementContractLink.setText(Html.fromHtml(text));
    }

    @Override
    public void setAgreementNewCarContractText(int carId) {
        // Writes the same view as setAgreementContractText, so whichever of the two runs last
        // decides the contract text.
        String contract = String.format(
                "<a href =\"https://www.autodealer.example/newauto-dogovor/?auto=%d\">дистанционной продажи</a>",
                carId
        );
        String text = String.format(getResources().getString(R.string.book_car_user_info_agreement_contract), contract);
        mAgreementContractLink.setText(Html.fromHtml(text));
    }

    @Override
    public void setDataScreen(Integer priceDeposit) {
        // The deposit price is made visible only when this method is called; until then the view
        // keeps the layout's visibility.
        mDepositPrice.setVisibility(View.VISIBLE);

        mDepositPrice.setText(getString(R.string.book_car_user_info_deposit_price, priceDeposit));
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber.setText(phoneNumber);
    }

    @Override
    public void setSecondName(String secondName) {
        mSecondName.setText(secondName);
    }

    @Override
    public void setName(String name) {
        mName.setText(name);
    }

    @Override
    public void setThirdName(String thirdName) {
        mThirdName.setText(thirdName);
    }

    private void setupViews(View view) {
        mName = view.findViewById(R.id.editTextName);
        mSecondName = view.findViewById(R.id.editTextSecondName);
        mThirdName = view.findViewById(R.id.editTextThirdName);
        mPhoneNumber = view.findViewById(R.id.editTextPhoneNumber);
        mEmail = view.findViewById(R.id.editTextEmail);
        mComment = view.findViewById(R.id.editTextComment);
        mPersonalAgreement = view.findViewById(R.id.cbAgreementPersonal);
        mPolicyAgreement = view.findViewById(R.id.cbAgreementContract);
        mError = view.findViewById(R.id.tv_error);
        mPhoneLayout = view.findViewById(R.id.tilPhoneNumber);
        mNameLayout = view.findViewById(R.id.tilName);
        mSurnameLayout = view.findViewById(R.id.tilSecondName);
        mEmailLayout = view.findViewById(R.id.tilEmail);
        mThirdNameLayout = view.findViewById(R.id.tilThirdName);
        mCarTitle = view.findViewById(R.id.tvAutoName);
        mCarPrice = view.findViewById(R.id.tvSum);
        mServiceCenterName = view.findViewById(R.id.tvSalonName);
        mAddress = view.findViewById(R.id.tvSalonAddress);
        mDeposit = view.findViewById(R.id.btnDeposit);
        mDepositPrice = view.findViewById(R.id.tvDepositPrice);
        // The listener reads mPresenter when clicked, and onViewCreated assigns it after this
        // method has run.
        mDeposit.setOnClickListener((v) -> mPresenter.handleDepositClick());
        mDepositInfo = view.findViewById(R.id.tvDepositInfo);
        mSellerInfo = view.findViewById(R.id.tvSellerInfo);
        mAgreementPersonalLink = view.findViewById(R.id.tvAgreementLinkPersonal);
        mAgreementContractLink = view.findViewById(R.id.tvAgreementLinkContract);
        // Each of these views needs LinkMovementMethod for link spans in its text to respond to
        // taps.
        mAgreementContractLink.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementPersonalLink.setMovementMethod(LinkMovementMethod.getInstance());
        mDepositInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mSellerInfo.setMovementMethod(LinkMovementMethod.getInstance());

        // Passes the personal-data inputs to UserX.addSensitiveView.
        UserX.addSensitiveView(mName, mSecondName, mThirdName, mPhoneNumber, mEmail);

    }

    @Override
    public void showFieldError() {
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNameError() {
        // A single space is non-empty text, so the layout enters its error state with a blank
        // message; the shared message is the separate mError view.
        mNameLayout.setError(" ");
    }

    @Override
    public void showSurnameError() {
        mSurnameLayout.setError(" ");
    }

    @Override
    public void showPhoneError() {
        mPhoneLayout.setError(" ");
    }

    @Override
    public void showEmailError() {
        mEmailLayout.setError(" ");
    }

    @Override
    public void showThirdNameError() {
        mThirdNameLayout.setError(" ");
    }

    @Override
    public void showPersonalInfoAgreementError() {
        // On a CheckBox, setError with non-null text shows the error icon; a space leaves the
        // message blank.
        mPersonalAgreement.setError(" ");
    }

    @Override
    public void showContractAgreementError() {
        mPolicyAgreement.setError(" ");
    }

    @Override
    public void hideAllErrors() {
        // Empty text clears a TextInputLayout error, while the CheckBoxes need null to remove
        // their error icon.
        mPhoneLayout.setError("");
        mSurnameLayout.setError("");
        mNameLayout.setError("");
        mEmailLayout.setError("");
        mThirdNameLayout.setError("");
        mPersonalAgreement.setError(null);
        mPolicyAgreement.setError(null);
        hideFieldError();

    }

    @Override
    public void hideFieldError() {
        mError.setVisibility(View.GONE);
    }

    @Override
    public String getName() {
        return mName.getText().toString();
    }

    @Override
    public String getSurname() {
        return mSecondName.getText().toString();
    }

    @Override
    public String getThirdName() {
        return mThirdName.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        // Reads the number through PhoneNumberEditText.getNotFormattedPhoneNumber rather than
        // getText.
        return mPhoneNumber.getNotFormattedPhoneNumber();
    }

    @Override
    public String getComment() {
        return mComment.getText().toString();
    }

    @Override
    public String getEmail() {
        return mEmail.getText().toString();
    }

    @Override
    public boolean getPersonalAgreement() {
        return mPersonalAgreement.isChecked();
    }

    @Override
    public boolean getPolicyAgreement() {
        return mPolicyAgreement.isChecked();
    }

    @Override
    public void transferDataToActivity(UserOrderInformationRequest information, PaymentCarInfo carInfo) {
        // The host activity receives the form data together with the car data saved from the
        // arguments.
        mHostCallback.savePersonalInformationAndCarData(information, carInfo);
    }

    @Override
    public void setupToolbar(int toolbarConfig) {
        mHostCallback.setupToolbar(toolbarConfig);
    }

    @Override
    public void setBuyOrDepositBtnTitle(int titleResId) {
        // titleResId is a string resource id, not literal text.
        mDeposit.setText(titleResId);
    }

    @Override
    public void openPaymentScreen(Integer price) {
        // A new sheet is created on each call and shown on the activity's fragment manager with
        // the presenter's card request and the given price; getActivity() is used directly, so
        // this must run while the fragment is attached.
        PayChooserFragment fragment = new PayChooserFragment();
        fragment.show(getActivity().getSupportFragmentManager(), mPresenter.getUserInfoForUrlRequest(), price);

    }

    @Override
    public void showLoadingIndicator() {
        // Forwards to the LoadingDialog view created in onViewCreated, so it must not be called
        // before that.
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {

    }

    @Override
    public void hideNetworkErrorStub() {

    }
}
