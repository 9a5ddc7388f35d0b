/*
 * Callbacks the presenter uses to drive the model chooser screen: show brands with their models,
 * close with the selection and clear the selection, plus the loading and network error display it
 * inherits.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ModelChooserView extends LoadingView, NetworkConnectionErrorView {
    void showModels(List<ShowcaseBrandForModel> models, List<ShowcaseModel> selectedModels);

    void closeScreen(List<ShowcaseModel> selectedModels);

    void clearSelectedModels();

}
