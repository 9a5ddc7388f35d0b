/*
 * Declares what the car-for-sale description screen must offer to the code that drives it. It
 * extends the loading, network-error and runtime-permission views with calls for used and new car
 * details, the credit calculator slider and values, notes, likes, sharing, phone calls, chat and
 * the carfin request dialogs.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface CarForSaleDescriptionView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {
    boolean isUserSignedIn();
    void showActionDialog(String action);
    void showSendRequestBtn();
    void hideSendRequestBtn();
    void downloadCarInfoCard(String url);
    /**
     * Overloaded for both description models, like showUsedCarDescriptions and
     * showNewCarDescriptions, so the caller picks a variant by the static type it holds.
     */
    void showImageGallery(CarDescriptions carDescriptions);
    void showImageGallery(NewCarDescriptions carDescriptions);
    void hideCreditCalculator();
    void setFirstPaymentPrice(double firstPayment, float sliderValue);
    void setCreditBoxValue(double creditBox);
    void setCreditTime(float creditTime);
    void callPhoneNumber(String phoneNumber);

    void showNote();

    void hideNote();

    void shareUrl(String sharingUrl);

    void setLike(boolean liked);

    /**
     * Overload of the no-arg showNote that also takes a comment to display.
     */
    void showNote(String comment);

    void setFirstPaymentPriceAndBorders(float price, float sliderMinValue, float sliderMaxValue);

    void changeFirstPayment(float firstPayment);
    void setCommentFromDb(String commentFromDb);

    void showUsedCarDescriptions(CarDescriptions carDescriptions);
    void showNewCarDescriptions(NewCarDescriptions carDescriptions);

    void showPhoneInputDialog(String action);

    void openChatScreenAndSendMessage(String message);

    /**
     * Takes the same request and new-car flag that CarfinRequestDialogFragment.show accepts.
     */
    void showCarfinRequestDialog(CarForSaleSendCarfinRequestNew requestData, boolean isNewCar);

    void showSuccessDialog();
}
