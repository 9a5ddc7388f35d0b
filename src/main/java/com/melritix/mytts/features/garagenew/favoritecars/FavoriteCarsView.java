/*
 * Declares what the favorite-cars screen must support: loading, network-error and empty-search
 * states, a list of favorites with showcase entries, refreshing one row by position, opening new-
 * or used-car details by id, and a delete dialog.
 */
package com.melritix.mytts.features.garagenew.favoritecars;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.FavoriteCar;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FavoriteCarsView extends LoadingView, NetworkConnectionErrorView, SearchEmptyStubView {
    void showFavoriteCars(List<FavoriteCar> favoriteCars, List<ShowcaseFavoriteCars> usedForSales);

    void updateDataSet(FavoriteCar carForSale, int position);

    void openNewCarDescriptionsScreen(Long id);

    void openUsedCarDescriptionsScreen(Long id);

    void openDeleteDialog(Long id, FavoriteCar carForSale, int position);
}
