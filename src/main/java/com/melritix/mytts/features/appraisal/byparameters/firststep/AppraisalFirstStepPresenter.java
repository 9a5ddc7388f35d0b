/*
 * Decides what the first step shows from the shared AppraisalGeneralModel and gates the chooser
 * taps so that each field can be chosen only after the one before it. dispatchCreate stores the
 * model and pushes every field that is set to the view. The click handlers read that stored model,
 * so dispatchCreate has to run before any tap is handled.
 */
package com.melritix.mytts.features.appraisal.byparameters.firststep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritix.mytts.models.AppraisalGeneralModel;

public class AppraisalFirstStepPresenter {

    private final AppraisalFirstStepView mView;
    private AppraisalGeneralModel mAppraisalGeneralModel;
    /**
     * Starts at 2 to match the bar baseline and rises to 9, 18, 27 or 36 for the last field found.
     */
    private int mCurrentProgress = 2;

    public AppraisalFirstStepPresenter(@NonNull AppraisalFirstStepView view) {
        mView = view;
    }

    public void dispatchCreate(@Nullable AppraisalGeneralModel appraisalGeneralModel) {
        mAppraisalGeneralModel = appraisalGeneralModel;
        // With no model nothing is pushed, and the view keeps its defaults from setupViews.
        if (appraisalGeneralModel == null) {
            return;
        }

        // Each field is checked on its own; with brand and model set but no year, the view gets
        // brand and model, progress ends at 18, and disableBtnNext runs because generation is
        // null.
        if (mAppraisalGeneralModel.getAppraisalBrand().getBrand() != null) {
            mView.setBrandName(mAppraisalGeneralModel.getAppraisalBrand().getBrand());
            mCurrentProgress = 9;
        } else {
            mView.hideClearIcon();
            // This call runs before any field raises the counter, so it passes the initial value.
            mView.clearProgress(mCurrentProgress);
        }

        if (mAppraisalGeneralModel.getAppraisalModel().getModel() != null) {
            mView.setModelName(mAppraisalGeneralModel.getAppraisalModel().getModel());
            mCurrentProgress = 18;
        }

        if (mAppraisalGeneralModel.getAppraisalYear().getYear() != null) {
            // The year is not passed as a String, so it is turned into text with %s.
            mView.setModelYear(String.format("%s", mAppraisalGeneralModel.getAppraisalYear().getYear()));
            mCurrentProgress = 27;
        }

        if (mAppraisalGeneralModel.getAppraisalGeneration().getText() != null) {
            mView.setModelGeneration(mAppraisalGeneralModel.getAppraisalGeneration().getText());
            mCurrentProgress = 36;
        } else {
            mView.disableBtnNext();
        }
    }

    public void handleOnBrandChooserClick() {
        mView.handleOnBrandChooserClick();
    }

    public void handleOnModelChooserClick() {
        // The model chooser needs a brand, the year chooser a model, and the generation chooser a
        // year.
        if (mAppraisalGeneralModel.getAppraisalBrand().getBrand() != null) {
            mView.handleOnModelChooserClick();
        } else {
            mView.showModelChooserError();
        }
    }

    public void handleOnYearChooserClick() {
        if (mAppraisalGeneralModel.getAppraisalModel().getModel() != null) {
            mView.handleOnYearChooserClick();
        } else {
            mView.showYearChooserError();
        }
    }

    public void handleOnGenerationChooserClick() {
        if (mAppraisalGeneralModel.getAppraisalYear().getYear() != null) {
            mView.handleOnGenerationChooserClick();
        } else {
            mView.showGenerationChooserError();
        }
    }

    public void handleOnConsultationClick() {
        mView.handleOnConsultationClick();
    }
}
