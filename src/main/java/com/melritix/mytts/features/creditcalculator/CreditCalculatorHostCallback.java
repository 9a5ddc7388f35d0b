/*
 * Lists the actions the host activity offers its fragments: changing the toolbar title, opening
 * the bank offers step, and finishing the flow with success.
 */
package com.melritix.mytts.features.creditcalculator;

import androidx.annotation.StringRes;

import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

public interface CreditCalculatorHostCallback  {

    void setupToolbar(@StringRes int title);

    void closeScreenWithSuccess();

    void openCreditOffersScreen(GetCreditCarfinRequest getCreditCarfinRequest);

}
