/*
 * Holds the state of a promotion offer request screen and drives its view. One of the
 * saveSelectedScreenData overloads or saveThemeAndBrands stores the contact, brands, theme and
 * type id that later calls read. handleConfirmClick formats the phone and checks that a
 * service-center contact was stored, plus the phone when the view requires one. It then sends the
 * feedback request through the promotions repository and tells the view when it succeeds.
 * checkMultipleBrands and getServiceTypeTitle need brands and a type id saved beforehand.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.personaloffer;

import androidx.annotation.NonNull;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalOfferPresenter {

	@NonNull
	private final PersonalOfferView	mView;
	private ContactsItem				mPromotionContact;
	private String					mServiceTypeTitle;
	private ArrayList<String>		mPromotionBrandNames;
	private String					mChosenServiceBrand;
	private String					mChosenServiceCenter;
	private List<Long>				mPromotionBrands;
	private String					mTheme;
	private String					mTypeId;
	private String					mActionName;

	@NonNull
	private final LifecycleHandler	mLifecycleHandler;
	@NonNull
	private final ErrorView			mErrorView;

	public PersonalOfferPresenter (@NonNull PersonalOfferView view, @NonNull LifecycleHandler lifecycleHandler, @NonNull ErrorView errorView) {
		mView = view;
		mLifecycleHandler = lifecycleHandler;
		mErrorView = errorView;
	}

	public void onServiceCenterChooserClick () {
		mView.onServiceCenterChooserClick(mChosenServiceBrand, mPromotionBrands);
	}

	/**
	 * A non-null ukrChosenBrand overrides the contact's own brand name. The contact's address
	 * becomes the chosen service center and is shown at once. Brand names are left as they were.
	 */
	public void saveSelectedScreenData (@NonNull ContactsItem promotionContact, List<Long> promotionBrands,
										String typeId, String theme, String ukrChosenBrand, String actionName) {
		mPromotionContact = promotionContact;
		String serviceBrand;
		if (ukrChosenBrand == null) {
			serviceBrand = promotionContact.getBrandName();
		} else {
			serviceBrand = ukrChosenBrand;
		}
		mChosenServiceBrand = serviceBrand;
		String serviceCenter = promotionContact.getAddress();
		mChosenServiceCenter = serviceCenter;
		mPromotionBrands = promotionBrands;
		mTheme = theme;
		mTypeId = typeId;
		mActionName = actionName;

		mView.setServiceCenterAddress(serviceCenter);
	}

	public void handleConfirmClick (String comment, String phone) {
		// A null phone becomes an empty string. If the view does not require a phone, that empty
		// string is what gets sent.
		String formattedPhone = phone != null ? PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phone) : "";
		// The && short-circuits: when no contact is stored, the phone is not validated, so its
		// error state is not updated on that click.
		if (validateServiceCenter(mPromotionContact) && validatePhoneNumber(formattedPhone)) {
			// Uid, city, address and recipients come from the stored contact, joined with the
			// saved theme and action name. The request shows the loading indicator on the view and
			// is passed through the lifecycle handler under the get_promotions_feedback id. Errors
			// go to the error view with a return option.
			RepositoryProvider.providePromotionsRepository()
							  .getPromotionFeedback(mPromotionContact.getUid(),
													mPromotionContact.getCityName(), mPromotionContact.getAddress(),
													mPromotionContact.getRecipients(), mTheme,
													mActionName, comment, formattedPhone)
							  .compose(RxDecor.loading(mView))
							  .compose(mLifecycleHandler.reload(R.id.get_promotions_feedback))
							  .subscribe(emptyBody -> mView.onPersonalOfferSend(),
										 RxDecor.errorWithReturnOption(mErrorView));
		}
	}

	/**
	 * The presenter only ever deactivates the button here. It never reactivates it.
	 */
	public void checkEnableConfirmButton () {
		if (mChosenServiceCenter == null) {
			mView.setConfirmButtonInactive();
		}
	}

	/**
	 * Requires mPromotionBrands to be saved first. With brands [3, 7] the chooser appears, and a
	 * previously chosen brand is filled in. With a single brand it stays hidden.
	 */
	public void checkMultipleBrands () {
		if (mPromotionBrands.size() > 1) {
			mView.showServiceCenterChooser();
			if (mChosenServiceBrand != null) {
				mView.setServiceBrand(mChosenServiceBrand);
			}
		}
	}

	public String getServiceTypeTitle () {
		definePromotionType();
		return mServiceTypeTitle;
	}

	/**
	 * Requires a non-null mTypeId, since switching on a null String throws. Ids "8" and "25" share
	 * a title, and any other unlisted id, for example "40", falls to the default.
	 */
	private void definePromotionType () {
		switch (mTypeId) {
			case "8":
			case "25":
				mServiceTypeTitle = "Автосалон";
				break;
			case "156":
				mServiceTypeTitle = "Центр кузовного ремонта";
				break;
			case "188":
				mServiceTypeTitle = "Автоцентр";
				break;
			default:
				mServiceTypeTitle = "Сервисный центр";
				break;
		}
	}

	/**
	 * When the view does not require a phone, this returns true without touching the field's error
	 * state.
	 */
	private boolean validatePhoneNumber (String phoneNumber) {
		boolean isValid = true;
		if (mView.checkIfPhoneIsRequired()) {
			isValid = ValidationUtils.isPhoneForServerSide(phoneNumber);
			if (!isValid) {
				mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
			} else {
				mView.setPhoneNormalState();
			}
		}
		return isValid;
	}

	/**
	 * A missing contact both disables the confirm button and shows an error message, and blocks
	 * sending.
	 */
	private boolean validateServiceCenter (ContactsItem contact) {
		boolean isValid = true;
		if (contact == null) {
			isValid = false;
			mView.setConfirmButtonInactive();
			mErrorView.showErrorMessage(R.string.body_repair_service_center_is_empty);
		}
		return isValid;
	}

	/**
	 * Resets the chosen service center to null, so a following checkEnableConfirmButton
	 * deactivates the button. The stored contact and action name are kept from earlier calls.
	 */
	public void saveSelectedScreenData (ArrayList<String> promotionBrandNames, List<Long> promotionBrands, String chosenBrand,
										String typeId, String theme) {
		mPromotionBrandNames = promotionBrandNames;
		mChosenServiceBrand = chosenBrand;
		mPromotionBrands = promotionBrands;
		mChosenServiceCenter = null;

		mTheme = theme;
		mTypeId = typeId;
	}

	/**
	 * Updates only theme, brands, brand names and type id. The chosen brand, center and contact
	 * are left unchanged.
	 */
	public void saveThemeAndBrands (String theme, List<Long> promotionBrands, ArrayList<String> brandNames, String typeId) {
		mTheme = theme;
		mPromotionBrands = promotionBrands;
		mPromotionBrandNames = brandNames;
		mTypeId = typeId;
	}
}
