/*
 * Contract through which the appraisal fragments drive their host. They ask it to open the next
 * screen, set the toolbar title, show or hide the clear and delete icons and the car loading stub,
 * and finish with a result. The click handlers hand the choice on to the host's presenter.
 */
package com.melritix.mytts.features.appraisal;

import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

public interface AppraisalAutoHostCallback {

    void setupToolbar(int titleId);

    void handleOnAppraisalByVinClick();

    void openAppraisalBrandChooserScreen();

    void openAppraisalBrandChooserScreen(int mileage);

    void openAppraisalModelChooserScreen();

    void openAppraisalYearChooserScreen();

    void openAppraisalGenerationChooserScreen();

    /**
     * Each overload stores one choice and clears only the choices that depend on it. Brand clears
     * model, year and generation; generation clears nothing. Then the first step is shown again.
     */
    void openAppraisalFirstStepScreen(AppraisalBrand appraisalBrand);

    void openAppraisalFirstStepScreen(AppraisalModel appraisalModel);

    void openAppraisalFirstStepScreen(AppraisalYear appraisalYear);

    void openAppraisalFirstStepScreen(AppraisalGeneration appraisalGeneration);

    void handleOnAppraisalByGarageClick();

    void openAppraisalByGarageSecondStepScreen();

    void openAppraisalByGarageSecondStepScreen(String licenseNumber);

    void openAppraisalThirdStepScreen();

    void openAppraisalHistoryListScreen();

    void handleOnAppraisalDetailsClick(AppraisalListItem appraisalListItem);

    void openAppraisalThirdStepScreen(int mileage);

    void openSecondStepScreen();

    void openAppraisalResultScreen(int mileage);

    void openCityChooserScreen(int mileage);

    void setupToolbar(CharSequence title);

    void openAppraisalResultScreen(int mileage, String vin);

    void openChosenFeedbackFormScreen(String feedbackType, AppraisalBrand appraisalBrand);

    void openChosenFeedbackFormScreen(String feedbackType);

    void openConsultationFeedbackScreen();

    void openUniqueAutoFeedbackScreen();

    void openFeedbackTypeChooserScreen(int mileage);

    /**
     * Choosers call these after writing their pick into the shared model; the host only goes back.
     */
    void onCityChosen();

    void onBrandNewChosen();

    void showCarLoadingStub();

    void hideCarLoadingStub();

    /**
     * The flag is applied the next time the options menu is rebuilt.
     */
    void showClearIcon(boolean isClearShow);

    void showDeleteIcon(boolean isDeleteShow);

    /**
     * Reports RESULT_OK to the caller and finishes the host.
     */
    void closeScreenWithSuccessResult();

    void handleOnAppraisalByParamsClick();
}
