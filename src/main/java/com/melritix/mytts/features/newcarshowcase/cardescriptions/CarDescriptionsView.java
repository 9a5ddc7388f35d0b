/*
 * Contract that the description screen implements for CarDescriptionsPresenter. It extends the
 * loading and network-error views so the presenter can hand it to RxDecor.loading. Every method is
 * a one-way command the presenter issues after reading its cached description or the database.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.NewShowroomListInside;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CarDescriptionsView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void shareUrl(String mShareUrl);

    void openBookCarScreen(PaymentCarInfo paymentCarInfo);

    void showCarDescriptions(NewCarDescriptions carDescriptions);

    /**
     * Receives the whole phone-number string from the description, the same value
     * showCallingDialog gets.
     */
    void callPhoneNumber(String numberPhone);

    void showCallingDialog(String numberPhone);

    void showImageGallery(NewCarDescriptions carDescriptions);

    void showNote();

    void hideNote();

    void onBtnNoteClick();

    void setCommentFromDb(String comment);

    /**
     * Overload of showNote() that takes the text; the presenter itself calls setCommentFromDb
     * followed by showNote().
     */
    void showNote(String comment);

    void setLike(boolean isLike);

    /**
     * carId arrives already narrowed to int from the presenter's Long id.
     */
    void openPersonalOfferScreen(List<NewShowroomListInside> newShowroomList, Integer carId);

    void showSuccessCallBackView();

    void openTradeInScreen();

    void openCreditCalculatorScreen(GetCreditCarfinRequest getCarfinRequest);

    void showSuccessCallBackFromCreditView();

    void showRecordingResultsMessage(int messageResId);
}
