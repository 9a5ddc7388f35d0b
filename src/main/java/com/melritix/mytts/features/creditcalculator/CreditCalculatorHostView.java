/*
 * Lets the host presenter open the conditions chooser without depending on the activity class.
 */
package com.melritix.mytts.features.creditcalculator;

import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

interface CreditCalculatorHostView {

    void openCreditCalculatorConditionsChooser(GetCreditCarfinRequest getCreditCarfinRequest);

}
