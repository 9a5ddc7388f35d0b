/*
 * Contract the mileage fragment fulfils for its presenter. It extends LoadingView so the presenter
 * can hand it to RxDecor.loading.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.mileage;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.response.GetRecommendedMaintenanceResponse;

public interface MileageInputView extends LoadingView {

    void setCarMileageErrorState(@StringRes int errorMessage);

    void setCarMileageNormalState();

    void openRecommendedMaintenanceScreen(GetRecommendedMaintenanceResponse response);
}
