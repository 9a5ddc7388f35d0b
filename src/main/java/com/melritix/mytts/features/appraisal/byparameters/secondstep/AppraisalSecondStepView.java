/*
 * Calls the second step presenter makes on its screen: fill the modification list, expand or
 * collapse it, and pass modification and consultation clicks on to navigation, plus the inherited
 * loading and network-stub controls.
 */
package com.melritix.mytts.features.appraisal.byparameters.secondstep;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.appraisal.modification.Modification;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalSecondStepView extends LoadingView, NetworkConnectionErrorView {
    void setModifications(List<Modification> modifications);

    void showMoreItems(boolean isShowMoreItems);

    void closeScreen(AppraisalGeneralModel appraisalGeneralModel);

    void onAppraisalModificationClick();

    void handleOnConsultationClick();
}
