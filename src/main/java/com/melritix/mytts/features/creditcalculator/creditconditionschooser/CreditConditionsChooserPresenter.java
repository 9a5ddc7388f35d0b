/*
 * Holds the chosen down payment and term, and turns slider values into display values and a final
 * request. Call order matters: saveSelectedScreenData must run first to set the price and request
 * that the other methods use.
 */
package com.melritix.mytts.features.creditcalculator.creditconditionschooser;

import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

public class CreditConditionsChooserPresenter {

    private CreditConditionsChooserView mView;
    private GetCreditCarfinRequest mRequest;
    private Integer mPrice;

    private Integer mInitialFee;
    private Integer mInitialFeePrice;
    /**
     * Starts at 36 to match the slider position set in saveSelectedScreenData.
     */
    private Integer mCreditTime = 36;

    public CreditConditionsChooserPresenter(CreditConditionsChooserView view) {
        mView = view;
    }

    public void saveSelectedScreenData(GetCreditCarfinRequest request) {
        mPrice = request.getPrice();
        mRequest = request;
        mView.setCreditTimeSlider(36f);
        mView.setFirstPaymentSlider(50f);
        mView.setData(request.getBrand(), request.getModel(), request.getPrice());

    }

    public void changeFirstPaymentData(float value) {
        mInitialFee = (int) value;
        // Multiplies before dividing, so a price of 1 000 000 at 50 gives 50 000 000 / 100 = 500
        // 000, with truncation happening only once.
        mInitialFeePrice = mPrice * mInitialFee / 100;
        mView.setFirstPaymentPriceAndPercent(mInitialFeePrice, mInitialFee);
    }

    public void setCreditTime(float value) {
        mCreditTime = (int) value;
        mView.setCreditTime(mCreditTime);
    }

    public void onShowOffersClick() {
        mRequest.setInitialFee(mInitialFee);
        mRequest.setPeriod(mCreditTime);
        mRequest.setInitialFeePrice(mInitialFeePrice);
        mView.openCreditOffersScreen(mRequest);
    }
}
