/*
 * Lists the display updates and navigation that the presenter drives, letting it compute values
 * without touching Android views; the fragment implements it.
 */
package com.melritix.mytts.features.creditcalculator.creditconditionschooser;

import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

public interface CreditConditionsChooserView {
    void setData(String brand, String model, Integer price);

    void setFirstPaymentSlider(float value);

    void setFirstPaymentPriceAndPercent(Integer price, Integer percent);

    void setCreditTimeSlider(float value);

    void setCreditTime(Integer time);


    void openCreditOffersScreen(GetCreditCarfinRequest request);
}
