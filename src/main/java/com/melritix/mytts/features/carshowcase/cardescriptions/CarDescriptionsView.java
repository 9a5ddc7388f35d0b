/*
 * Callbacks the car details presenter uses to render loaded descriptions, expand or collapse
 * sections, restore the saved like and note, and open the call, share, gallery, credit, trade-in
 * and booking screens. Through its parent interfaces it also acts as the loading view and the
 * network error view that the presenter's Rx steps report to.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions;

import android.view.View;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface CarDescriptionsView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void showCarDescriptions(CarDescriptions carDescriptions);

    void toggleCharactersLayout();

    void toggleColor(View view, boolean isCollapsed);

    /**
     * The return value and the collapsed flag are the implementer's contract; the presenter never
     * calls this.
     */
    boolean toggleLayout(View layout, View chevron, boolean isCollapsed);

    void toggleComplectationLayout();

    void showImageGallery(CarDescriptions carDescriptions);

    void callPhoneNumber(String phoneNumber);

    void toggleDescriptionLayout();

    void toggleCreditLayout();

    /**
     * Takes the comment stored in the database. The presenter calls showNote without arguments
     * right after this.
     */
    void setCommentFromDb(String comment);

    void setLike(boolean isLike);

    void showNote();

    void hideNote();

    void onBtnNoteClick();

    /**
     * Overload that takes the comment directly; the presenter calls only the no-argument showNote.
     */
    void showNote(String comment);

    void showCallingDialog(String phoneNumbers);

    void openCreditCalculatorScreen(GetCreditCarfinRequest creditCarfinRequest);

    void shareUrl(String url);

    void showSuccessCallBackFromCreditView();

    void openTradeInScreen();

    void openBookCarScreen(PaymentCarInfo paymentCarInfo);

    void showRecordingResultsMessage(int resourseString);
}
