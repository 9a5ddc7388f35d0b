/*
 * Contract that the model chooser presenter drives: fill the list, leave with the chosen model,
 * plus the inherited loading and network-stub controls.
 */
package com.melritix.mytts.features.appraisal.byparameters.modelchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalModelChooserView extends LoadingView, NetworkConnectionErrorView {
    void setModels(List<AppraisalModel> models);

    void closeScreen(AppraisalModel appraisalModel);
}
