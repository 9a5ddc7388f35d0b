/*
 * Keeps the appraisal item given by the fragment and passes it to the view on dispatchCreate, so
 * saveScreenData has to run first, or setParams receives null. handleOnButtonNextClick just asks
 * the view to close.
 */
package com.melritix.mytts.features.appraisal.history.appraisaldetails;

import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

public class AppraisalHistoryDetailsPresenter {
    private AppraisalListItem mAppraisalDetails;
    private final AppraisalHistoryDetailsView mView;

    public AppraisalHistoryDetailsPresenter(AppraisalHistoryDetailsView view) {
        mView = view;
    }

    public void dispatchCreate() {
        mView.setParams(mAppraisalDetails);
    }

    public void handleOnButtonNextClick() {
        mView.closeScreen();
    }

    public void saveScreenData(AppraisalListItem appraisalListItem) {
        mAppraisalDetails = appraisalListItem;
    }
}
