/*
 * Callbacks the presenter drives, extending the loading, network-error and empty-stub views so
 * that one implementation can fill all three roles in the presenter's constructor.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FavoriteTiresView extends LoadingView, NetworkConnectionErrorView,
        SearchEmptyStubView {

    void showTiresList(List<TireBuDescription> tireDescriptionList, List<ShowcaseFavoriteTires>
                             favoriteTires);

    /**
     * Called after a deletion with the tire and adapter position that came from the row's delete
     * click.
     */
    void updateDataSet(TireBuDescription tire, int position);

    void openTireDescriptionsScreen(Long tireID);

    void openDeleteDialog(Long tireId, TireBuDescription tire, int position);
}
