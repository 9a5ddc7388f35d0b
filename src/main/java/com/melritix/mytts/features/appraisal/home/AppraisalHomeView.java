/*
 * Callbacks the home presenter uses to show the garage card and pass clicks on.
 */
package com.melritix.mytts.features.appraisal.home;

public interface AppraisalHomeView {
    void showAppraisalByGarageButton();

    void handleOnAppraisalByGarageClick();

    void handleOnAppraisalByVinClick();

    void handleOnAppraisalByParamsClick();
}
