/*
 * Contract of the first add-car step fragment: VIN field error and normal states, the two ways to
 * leave the step, keyboard hiding and, through LoadingView, the loading indicator.
 */
package com.melritix.mytts.features.addcar.stepfirst;

import android.view.View;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;

public interface AddCarStepFirstView extends LoadingView {

    void setAutoVinErrorState(int message);

    void setAutoVinNormalState();

    void redirectWithResult();

    void showNextStep(AddCarRequestBody requestBody);

    void hideKeyboard(View view);

}
