/*
 * Callbacks the presenter uses to drive the chooser screen: show the loaded brands with the
 * current selection, redraw after the selection is emptied, and return the selection while
 * closing.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.TiresBrandsAndModels;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireModelChooserView extends LoadingView, NetworkConnectionErrorView {
    void showModels( List<TiresBrandsAndModels> brandsAndModels,  List<String> selectedModels);
    void closeScreen( List<String> selectedModels);
    void clearSelectedModels();
}
