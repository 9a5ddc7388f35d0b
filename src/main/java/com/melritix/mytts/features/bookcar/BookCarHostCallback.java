/*
 * Actions a booking screen can ask of its host: setting the title, opening other screens, closing
 * with a result, and handing over the order and car data for payment.
 */
package com.melritix.mytts.features.bookcar;

import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;

public interface BookCarHostCallback {
    void setupToolbar(int toolbarTitle);

    void openCarShowcaseScreen();

    void openFailedScreen(String stringFailed);

    void closeScreen();

    void savePersonalInformationAndCarData(UserOrderInformationRequest userOrderInformationRequest, PaymentCarInfo auto);

    void openWebView(String urlSource);
}
