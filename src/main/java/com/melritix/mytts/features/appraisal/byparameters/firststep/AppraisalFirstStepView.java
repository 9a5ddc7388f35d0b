/*
 * Callbacks the first-step presenter drives: setters that fill a field and advance progress, error
 * toasts for choosers tapped too early, navigation requests, and resets for progress, the clear
 * icon and Next.
 */
package com.melritix.mytts.features.appraisal.byparameters.firststep;

public interface AppraisalFirstStepView {

    void setBrandName(String brandName);

    void setModelName(String modelName);

    void setModelYear(String modelYear);

    void setModelGeneration(String modelGeneration);

    void showModelChooserError();

    void showYearChooserError();

    void showGenerationChooserError();

    void handleOnBrandChooserClick();

    void handleOnModelChooserClick();

    void handleOnYearChooserClick();

    void handleOnGenerationChooserClick();

    void handleOnConsultationClick();

    void clearProgress(int currentProgress);

    void hideClearIcon();

    void disableBtnNext();
}
