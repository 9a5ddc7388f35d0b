/*
 * Form screen for sending a personal promotion request. It offers a service-centre chooser, an
 * optional brand chooser, a comment field, a confirm button and a phone field shown only to users
 * who are not signed in. Three newInstance variants pack different argument sets, and readExtras
 * picks the presenter setter that matches the keys present. The presenter drives the form through
 * the PersonalOfferView methods. Navigation to the choosers and the final send go to the host
 * activity. onCreateView must build the presenter before setupViews and readExtras, because their
 * listeners and calls use it.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.personaloffer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.PromotionPersonalOfferHostCallback;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pro.userx.UserX;

public class PersonalOfferFragment extends Fragment implements PersonalOfferView {

  /**
   * Argument keys. readExtras decides which newInstance built the bundle from the keys that are
   * present, so reusing a key in another variant changes that routing.
   */
  private static final String EXTRA_BRANDS = "extra_brands";
  private static final String EXTRA_THEME = "extra_theme";
  private static final String EXTRA_BRAND_NAMES = "extra_brand_names";
  private static final String EXTRA_PROMOTION_CONTACT = "extra_promotion_contact";
  private static final String EXTRA_CHOSEN_SERVICE_BRAND = "extra_chosen_service_brand";
  private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
  private static final String EXTRA_UKR_CHOSEN_BRAND = "extra_ukr_chosen_brand";
  private static final String EXTRA_ACTION_NAME = "extra_action_name";

  private PhoneNumberEditText mPhoneNumberEt;
  private TextInputLayout mPhoneNumberTil;
  private TextView mServiceCenterTitle;
  private TextView mSelectBrandTv;
  private TextView mBrandTitleTv;

  private CardView mServiceCenter;
  private CardView mSelectBrandBtn;

  private LoadingView mLoadingView;
  private Button mConfirmButton;
  private TextInputLayout mCommentTil;
  private TextView mSelectAddress;

  private PersonalOfferPresenter mPresenter;

  private PromotionPersonalOfferHostCallback mHostCallback;

  /**
   * Set by the phone watcher: true once the field text has at least 18 characters, false below
   * that.
   */
  private boolean isPhoneCorrect;

  private Dialog mChooseBrandDialog;

  /**
   * Variant with brand names and no chosen brand or contact; readExtras routes it to
   * saveThemeAndBrands.
   */
  public static PersonalOfferFragment newInstance(String theme,
                                                  String promotionType,
                                                  List<Long> brands,
                                                  ArrayList<String> promotionBrandNames) {
    Bundle args = new Bundle();
    args.putString(EXTRA_THEME, theme);
    // The cast needs a Serializable list such as ArrayList; any other List implementation throws
    // ClassCastException.
    args.putSerializable(EXTRA_BRANDS, (Serializable) brands);
    args.putStringArrayList(EXTRA_BRAND_NAMES, promotionBrandNames);
    args.putString(EXTRA_PROMOTION_TYPE, promotionType);
    PersonalOfferFragment fragment = new PersonalOfferFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Variant carrying a contact, a chosen brand and an action name. It puts no brand-names key, so
   * it skips readExtras' first branch and matches the second.
   */
  public static PersonalOfferFragment newInstance(ContactsItem promotionContact,
                                                  String theme,
                                                  List<Long> brands,
                                                  String promotionType,
                                                  String chosenBrand,
                                                  String actionName) {
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_PROMOTION_CONTACT, promotionContact);
    args.putString(EXTRA_THEME, theme);
    args.putSerializable(EXTRA_BRANDS, (Serializable) brands);
    args.putString(EXTRA_PROMOTION_TYPE, promotionType);
    args.putString(EXTRA_UKR_CHOSEN_BRAND, chosenBrand);
    args.putString(EXTRA_ACTION_NAME, actionName);
    PersonalOfferFragment fragment = new PersonalOfferFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Variant with a chosen brand. The EXTRA_CHOSEN_SERVICE_BRAND key excludes readExtras' first
   * branch, and the missing contact key excludes the second, so the third branch handles it.
   */
  public static PersonalOfferFragment newInstance(String theme,
                                                  List<Long> brands,
                                                  ArrayList<String> promotionBrandNames,
                                                  String chosenBrand,
                                                  String promotionType) {
    Bundle args = new Bundle();
    args.putString(EXTRA_THEME, theme);
    args.putSerializable(EXTRA_BRANDS, (Serializable) brands);
    args.putStringArrayList(EXTRA_BRAND_NAMES, promotionBrandNames);
    args.putString(EXTRA_CHOSEN_SERVICE_BRAND, chosenBrand);
    args.putString(EXTRA_PROMOTION_TYPE, promotionType);
    PersonalOfferFragment fragment = new PersonalOfferFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PromotionPersonalOfferHostCallback) {
      mHostCallback = (PromotionPersonalOfferHostCallback) context;
    } else {
      throw new IllegalArgumentException(context.toString() + " must implement PromotionPersonalOfferHostCallback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mHostCallback = null;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fmt_personal_offer, container, false);

    mLoadingView = LoadingDialog.view(requireFragmentManager());

    // The lifecycle handler is tied to this fragment's LoaderManager. It is passed with an error
    // handler bound to this fragment into the presenter.
    LifecycleHandler lifecycleHandler = LoaderLifecycleHandler
        .create(requireContext(), LoaderManager.getInstance(this));
    mPresenter = new PersonalOfferPresenter(this, lifecycleHandler, RxError.view(this));

    setupViews(view);

    mHostCallback.setupToolbar(getString(R.string.promotion_personal_offer_title));

    // Runs last and throws if the arguments match none of the three newInstance layouts.
    readExtras();

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so the widgets and the data stored by readExtras are in place when
    // the presenter is queried.
    mPresenter.checkEnableConfirmButton();
    mPresenter.checkMultipleBrands();
    mServiceCenterTitle.setText(mPresenter.getServiceTypeTitle());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checked on every resume, so the phone field follows the current sign-in state when the user
    // returns to the screen.
    if (!PrefsUtils.isSignedIn(requireContext())) {
      mPhoneNumberTil.setVisibility(View.VISIBLE);
    } else {
      mPhoneNumberTil.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    // Removes the watcher added in setupViews; the watcher is a fragment field and outlives the
    // view.
    mPhoneNumberEt.removeTextChangedListener(textWatcherPhone);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // The brand-error dialog may still be open and is dismissed with the fragment.
    if (mChooseBrandDialog != null) {
      mChooseBrandDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Counts the characters as they appear in the field, including any formatting the field adds.
   * For example, 17 characters leave isPhoneCorrect false, and 18 set it true and hide the
   * keyboard.
   */
  private TextWatcher textWatcherPhone = new TextWatcherImpl() {
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
      if (charSequence.length() >= 18) {
        showCheckInPhoneInput();
        isPhoneCorrect = true;
      } else {
        isPhoneCorrect = false;
        hideCheckInPhoneInput();
      }
    }
  };

  @Override
  public boolean checkIfPhoneIsRequired() {
    // A phone number is required only for users who are not signed in, the same rule onResume uses
    // for the field's visibility.
    return !PrefsUtils.isSignedIn(requireContext());
  }

  @Override
  public void setPhoneErrorState(int textResId) {
    ViewUtils.setTextInputErrorState(mPhoneNumberTil, textResId, requireContext());
  }

  @Override
  public void setPhoneNormalState() {
    ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
  }

  private void showCheckInPhoneInput() {
    KeyboardUtil.hideKeyboard(requireActivity());
  }

  private void hideCheckInPhoneInput() {

  }

  @Override
  public void onServiceCenterChooserClick(String chosenServiceBrand, List<Long> promotionBrands) {
    if (promotionBrands.size() > 1 && chosenServiceBrand == null) {
      // Built on the first such click and reused afterwards.
      if (mChooseBrandDialog == null) {
        mChooseBrandDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
            .setMessage(R.string.promotions_chosen_brand_error)
            .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> dialog.dismiss())
            .create();
      }
      mChooseBrandDialog.show();
    } else if (promotionBrands.size() > 1) {
      mHostCallback.handleOnServiceCenterChooserClick(chosenServiceBrand);
    } else {
      mHostCallback.handleOnServiceCenterChooserClick();
    }
  }

  @Override
  public void setServiceCenterAddress(String serviceCenterAddress) {
    // The picked address replaces the hint and is recoloured with the colorTextNotAvailable theme
    // attribute, falling back to black if the theme cannot resolve it.
    mSelectAddress.setText(serviceCenterAddress);
    mSelectAddress.setTextColor(MaterialColors.getColor(requireContext(), R.attr.colorTextNotAvailable, Color.BLACK));
  }

  @Override
  public void setServiceBrand(String chosenServiceBrand) {
    // The brand label gets the same text and colour treatment as the address.
    mSelectBrandTv.setText(chosenServiceBrand);
    mSelectBrandTv.setTextColor(MaterialColors.getColor(requireContext(), R.attr.colorTextNotAvailable, Color.BLACK));
  }

  @Override
  public void showServiceCenterChooser() {
    mBrandTitleTv.setVisibility(View.VISIBLE);
    mSelectBrandBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPersonalOfferSend() {
    mHostCallback.onPersonalOfferSend();
  }

  @Override
  public void setConfirmButtonInactive() {
    ViewUtils.setButtonInactive(mConfirmButton, requireContext());
  }

  @Override
  public void showLoadingIndicator() {
    mLoadingView.showLoadingIndicator();
  }

  @Override
  public void hideLoadingIndicator() {
    mLoadingView.hideLoadingIndicator();
  }

  private void setupViews(View view) {
    mServiceCenter = view.findViewById(R.id.btnServiceCenter);
    mSelectAddress = view.findViewById(R.id.selectAddressHint);
    // Service-centre taps go through the presenter, while brand-chooser taps below go straight to
    // the host.
    mServiceCenter.setOnClickListener(v -> mPresenter.onServiceCenterChooserClick());

    mServiceCenterTitle = view.findViewById(R.id.serviceCenterTitle);
    mCommentTil = view.findViewById(R.id.tilComment);
    // Kept local; the confirm listener captures it and reads its text only at click time.
    EditText commentEt = view.findViewById(R.id.etComment);

    mSelectBrandBtn = view.findViewById(R.id.btnBrandChooser);
    mSelectBrandTv = view.findViewById(R.id.selectBrandHint);
    mSelectBrandBtn.setOnClickListener(v -> mHostCallback.handleOnBrandChooserClick());

    mBrandTitleTv = view.findViewById(R.id.tvBrandTitle);

    mPhoneNumberTil = view.findViewById(R.id.tilPhoneNumber);
    mPhoneNumberEt = view.findViewById(R.id.etPhoneNumber);
    mPhoneNumberEt.addTextChangedListener(textWatcherPhone);
    mConfirmButton = view.findViewById(R.id.btnConfirm);
    // Both values are read at click time. The phone number is passed unformatted, and it is passed
    // even when the field is hidden for signed-in users.
    mConfirmButton.setOnClickListener(v -> mPresenter.handleConfirmClick(commentEt.getText().toString(),
        mPhoneNumberEt.getNotFormattedPhoneNumber()));

    // The comment and phone views are registered with UserX as sensitive views.
    UserX.addSensitiveView(mCommentTil, mPhoneNumberEt, commentEt);
  }

  /**
   * The branches are tried in order and the first match wins. Brand names without a chosen brand
   * go to saveThemeAndBrands. A contact with brands, theme, chosen brand and action name goes to
   * the contact overload. Any bundle with a chosen service brand goes to the brand-name overload.
   * Anything else, including null arguments, throws.
   */
  private void readExtras() {
    Bundle args = getArguments();

    if (args != null
        && args.containsKey(EXTRA_THEME)
        && args.containsKey(EXTRA_BRANDS)
        && args.containsKey(EXTRA_BRAND_NAMES)
        && !args.containsKey(EXTRA_CHOSEN_SERVICE_BRAND)) {

      // EXTRA_PROMOTION_TYPE is not in this branch's key check, so getString yields null if it is
      // absent.
      mPresenter.saveThemeAndBrands(args.getString(EXTRA_THEME),
          (List<Long>) args.getSerializable(EXTRA_BRANDS),
          args.getStringArrayList(EXTRA_BRAND_NAMES),
          args.getString(EXTRA_PROMOTION_TYPE));
    } else if (args != null
        && args.containsKey(EXTRA_PROMOTION_CONTACT)
        && args.containsKey(EXTRA_BRANDS)
        && args.containsKey(EXTRA_THEME)
        && args.containsKey(EXTRA_UKR_CHOSEN_BRAND)
        && args.containsKey(EXTRA_ACTION_NAME)) {

      // The unchecked List casts here and in the other branches rely on newInstance having stored
      // a List<Long>.
      mPresenter.saveSelectedScreenData((ContactsItem) args.getParcelable(EXTRA_PROMOTION_CONTACT),
          (List<Long>) args.getSerializable(EXTRA_BRANDS),
          args.getString(EXTRA_PROMOTION_TYPE),
          args.getString(EXTRA_THEME),
          args.getString(EXTRA_UKR_CHOSEN_BRAND),
          args.getString(EXTRA_ACTION_NAME));
    } else if (args != null
        && args.containsKey(EXTRA_CHOSEN_SERVICE_BRAND)) {

      // EXTRA_BRAND_NAMES is not checked in this branch, so the names list can be null.
      mPresenter.saveSelectedScreenData(args.getStringArrayList(EXTRA_BRAND_NAMES),
          (List<Long>) args.getSerializable(EXTRA_BRANDS),
          args.getString(EXTRA_CHOSEN_SERVICE_BRAND),
          args.getString(EXTRA_PROMOTION_TYPE),
          args.getString(EXTRA_THEME));
    } else {
      throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
    }
  }
}
