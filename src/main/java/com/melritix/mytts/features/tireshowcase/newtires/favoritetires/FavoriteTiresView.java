/*
 * The contract for the favorite tires screen. It extends SearchEmptyStubView so the presenter can
 * show or hide the empty state directly.
 */
package com.melritix.mytts.features.tireshowcase.newtires.favoritetires;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FavoriteTiresView extends LoadingView, NetworkConnectionErrorView, SearchEmptyStubView {

    void openTireDescriptionsScreen(Long tireId, String tireCity);
    void showTiresList(List<TireDescription> tireDescriptionList, List<ShowcaseFavoriteTires> tiresDatabase);
    /**
     * Replaces or updates the row at the given adapter position after a delete.
     */
    void updateDataSet(TireDescription tireDescription, int position);
    void openDeleteDialog(Long tireId, TireDescription tireDescription, int position);
}
