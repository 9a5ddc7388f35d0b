/*
 * Callbacks the presenter drives: show brands with their models against the current selection,
 * return the selection and close, and redraw after clearing, plus loading and network stub calls.
 */
package com.melritix.mytts.features.carshowcase.modelchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ModelChooserView extends LoadingView, NetworkConnectionErrorView {
    void showModels(List<ShowcaseBrandForModel> brands, List<ShowcaseModel> selectedModels);
    void closeScreen(List<ShowcaseModel> selectedModels);
    void clearSelectedModels();

}
