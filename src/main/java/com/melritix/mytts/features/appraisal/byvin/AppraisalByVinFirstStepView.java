/*
 * Callbacks the VIN presenter uses to set the field's error or normal state, hide the keyboard and
 * advance with a valid VIN.
 */
package com.melritix.mytts.features.appraisal.byvin;

import android.view.View;

import androidx.annotation.StringRes;

public interface AppraisalByVinFirstStepView {

    void setAutoVinErrorState(@StringRes int errorResId);

    void hideKeyboard(View view);

    void setAutoVinNormalState();

    void showNextStep(String vin);
}
