/*
 * Validates the mileage text and shows the matching error or normal state. It then asks the
 * maintenance repository for a recommendation for the car uid set by saveScreenInfo. The request
 * is composed with RxDecor.loading, given the view as its LoadingView. On success the response
 * goes to the view's openRecommendedMaintenanceScreen, and on failure to RxDecor.error with the
 * ErrorView. A null mileage, sent when the user does not know it, is passed to the repository
 * unchanged.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.mileage;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.rx.RxDecor;

public class MileageInputPresenter {

    private final MileageInputView mView;
    private final ErrorView mErrorView;

    private String mCarUid;

    public MileageInputPresenter(MileageInputView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    /**
     * Integer.valueOf runs only after validation passes. For example, "45000" becomes 45000 and is
     * passed to the repository.
     */
    public void handleNextButtonClick(String carMileage) {
        boolean isValid = validateAutoMileage(carMileage);
        if (isValid) {
            calculateRecommendedMaintenance(Integer.valueOf(carMileage));
        }
    }

    public void handleDoNotKnowMileageClick() {
        calculateRecommendedMaintenance(null);
    }

    private void calculateRecommendedMaintenance(Integer carMileage) {
        RepositoryProvider.provideMaintenanceRepository()
                .getRecommendedMaintenance(mCarUid, carMileage)
                .compose(RxDecor.loading(mView))
                .subscribe(mView::openRecommendedMaintenanceScreen, RxDecor.error(mErrorView));
    }

    /**
     * Empty text is checked first so that it gets its own message rather than the invalid-format
     * one. A passing value also clears any earlier error.
     */
    private boolean validateAutoMileage(String carMileage) {
        if (carMileage.isEmpty()) {
            mView.setCarMileageErrorState(R.string.mileage_input_error_empty_mileage);
            return false;
        } else if (!ValidationUtils.isCarMileage(carMileage)) {
            mView.setCarMileageErrorState(R.string.mileage_input_error_invalid_mileage);
            return false;
        } else {
            mView.setCarMileageNormalState();
            return true;
        }
    }

    public void saveScreenInfo(String carUid) {
        mCarUid = carUid;
    }
}
