/*
 * Keeps no state of its own: saveSelectedScreenData passes the launch request straight to the
 * view, which opens the conditions chooser as the first step.
 */
package com.melritix.mytts.features.creditcalculator;

import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

public class CreditCalculatorHostPresenter {

    private final CreditCalculatorHostView mView;

    CreditCalculatorHostPresenter(CreditCalculatorHostView view) {
        mView = view;
    }

    public void saveSelectedScreenData(GetCreditCarfinRequest getCreditCarfinRequest) {
        mView.openCreditCalculatorConditionsChooser(getCreditCarfinRequest);

    }
}
