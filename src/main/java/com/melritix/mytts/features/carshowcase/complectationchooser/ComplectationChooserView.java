/*
 * Contract the complectation presenter drives: besides the loading and network-stub callbacks, it
 * shows the loaded brands with the current selection, resets the displayed selection, and finishes
 * with the chosen complectations.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseComplectationBrands;
import com.melritix.mytts.models.ShowcaseComplectations;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ComplectationChooserView extends LoadingView, NetworkConnectionErrorView {
    void closeScreen(List<ShowcaseComplectations> complectations);

    void showComplectations(List<ShowcaseComplectationBrands> showcaseComplectationBrands, List<ShowcaseComplectations> mSelectedComplectation);

    void clearSelectedComplectation();
}
