/*
 * Callbacks the personal offer presenter uses to update its screen, ask whether a phone is
 * required, and report the service-center chooser click and a successful send. Loading indicator
 * methods come from LoadingView.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.personaloffer;

import com.melritix.mytts.base.view.LoadingView;

import java.util.List;

public interface PersonalOfferView extends LoadingView {

	void showServiceCenterChooser ();

	void setConfirmButtonInactive ();

	void setServiceCenterAddress (String address);

	void setServiceBrand (String brandName);
	
	void onServiceCenterChooserClick (String chosenServiceBrand, List<Long> promotionBrands);

	boolean checkIfPhoneIsRequired ();

	void setPhoneErrorState (int messageId);

	void setPhoneNormalState ();

	void onPersonalOfferSend ();
}
