/*
 * Keeps the current step index and a single AddCarRequestBody that every step's data is merged
 * into. It tells AddCarView which fragment, title, icon and divider weight to show. The index
 * starts at -1 and the constructor advances it, so building the presenter already displays the
 * first step. Forward moves add one, back moves subtract one, and the last step's submit sends the
 * merged body to the cars repository.
 */
package com.melritix.mytts.features.addcar;

import androidx.annotation.IntDef;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AddCarPresenter {

    /**
     * Step indices in display order. updateHeader and showNextStep match on these exact values, so
     * any other index shows nothing and leaves the header unchanged.
     */
    private static final int ADD_CAR_STEP_FIRST = 0;
    private static final int ADD_CAR_STEP_ONE = 1;
    private static final int ADD_CAR_STEP_TWO = 2;
    private static final int ADD_CAR_STEP_THREE = 3;

    @IntDef({ADD_CAR_STEP_FIRST, ADD_CAR_STEP_ONE, ADD_CAR_STEP_TWO, ADD_CAR_STEP_THREE})
    @Retention(RetentionPolicy.SOURCE)
    @interface AddCarSteps {

    }

    private final AddCarView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    private AddCarRequestBody mAddCarRequestBody = new AddCarRequestBody();
    /**
     * -1 means no step has been shown yet; the first showNextStep call moves it to
     * ADD_CAR_STEP_FIRST.
     */
    private int mStepNumber = -1;
    private String mPromotionId;

    public AddCarPresenter(AddCarView addCarView, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        this.mView = addCarView;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        showNextStep();
    }

    public void showNextStep(AddCarRequestBody requestBody) {
        // The merge runs before the step index moves, so the check below still sees the step that
        // produced this data.
        mAddCarRequestBody.merge(requestBody);
        if (mStepNumber == ADD_CAR_STEP_ONE) {
            // Step one's equipment replaces the one handed in before, even when it was cleared (0).
            mAddCarRequestBody.setComplectationId(requestBody.getComplectationId());
        }
        showNextStep();
    }

    public void handleAddCarToUserClick(AddCarRequestBody requestBody) {
        mAddCarRequestBody.merge(requestBody);
        addCarToUser();
    }

    public void handleBackPressed() {
        // Example: on step 2 a back press pops that fragment, sets the index to 1, and restores
        // step one's title, back icon and divider weight 2.
        if (mStepNumber == ADD_CAR_STEP_FIRST) {
            mView.closeScreen();
        } else {
            mView.closeCurrentStep();
            mStepNumber--;
            updateHeader();
        }
    }

    private void showNextStep() {
        // Past ADD_CAR_STEP_THREE no branch matches, so a further call only raises the index
        // without changing the screen.
        mStepNumber = mStepNumber + 1;
        updateHeader();

        if (mStepNumber == ADD_CAR_STEP_FIRST) {
            mView.showStepFirst();
        } else if (mStepNumber == ADD_CAR_STEP_ONE) {
            mView.showStepOne();
        } else if (mStepNumber == ADD_CAR_STEP_TWO) {
            mView.showStepTwo();
        } else if (mStepNumber == ADD_CAR_STEP_THREE) {
            mView.showStepThree(mAddCarRequestBody.getBrandId());
        }
    }

    private void updateHeader() {
        if (mStepNumber == ADD_CAR_STEP_FIRST) {
            mView.setScreenHeader(R.string.add_car_step_first_title, R.drawable.ic_close);
            // The weight is the index plus one, from 1 on the first step to 4 on the last. Only
            // the first step uses the close icon, since back there ends the screen.
            mView.setDividerWeight(mStepNumber + 1);
        } else if (mStepNumber == ADD_CAR_STEP_ONE) {
            mView.setScreenHeader(R.string.add_car_step_one_title, R.drawable.ic_back);
            mView.setDividerWeight(mStepNumber + 1);
        } else if (mStepNumber == ADD_CAR_STEP_TWO) {
            mView.setScreenHeader(R.string.add_car_step_second_title, R.drawable.ic_back);
            mView.setDividerWeight(mStepNumber + 1);
        } else if (mStepNumber == ADD_CAR_STEP_THREE) {
            mView.setScreenHeader(R.string.add_car_step_third_title, R.drawable.ic_back);
            mView.setDividerWeight(mStepNumber + 1);
        }
    }

    private void addCarToUser() {
        // The loading indicator wraps the request. On success a toast is shown before the screen
        // closes with RESULT_OK. Failures go to the error view and leave the screen open.
        RepositoryProvider.provideCarsRepository()
                .addUserCar(mAddCarRequestBody)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.add_car))
                .doOnNext(body -> mView.showMessage(R.string.add_car_success_message))
                .subscribe(result -> {
                    mView.closeScreenWithSuccessResult();
                }, RxDecor.error(mErrorView));
    }


    public String getPromotionId() {
        return mPromotionId;
    }

    public void savePromotionId(String promotionId) {
        this.mPromotionId = promotionId;
    }

}
