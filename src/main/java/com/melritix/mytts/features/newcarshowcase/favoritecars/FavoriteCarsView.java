/*
 * Contract the favourite cars presenter drives: navigation to a car's description, showing the
 * fetched cars with their favourite entries, the delete confirmation and row removal, on top of
 * the loading, network error stub and empty stub behaviour it inherits.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FavoriteCarsView extends LoadingView,
        NetworkConnectionErrorView, SearchEmptyStubView {

    void openCarDescriptionsScreen(Long carId);

    void showCarsList(List<NewShowcaseCarsList> carsListList, List<ShowcaseFavoriteCars> favoriteCarsList);

    void openDeleteDialog(Long carId, NewShowcaseCarsList carsListItem, int deletePosition);

    void updateDataSet(NewShowcaseCarsList carsItem, int deletePosition);
}
