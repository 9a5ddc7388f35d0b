/*
 * Calls FavoriteCarsPresenter makes on its screen, on top of the loading, connection error and
 * empty stub views it extends; FavoriteCarsActivity implements it.
 */
package com.melritix.mytts.features.carshowcase.favoritecars;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FavoriteCarsView extends LoadingView, NetworkConnectionErrorView, SearchEmptyStubView {

  void openCarDescriptionsScreen(Long carId);

  /**
   * carsList comes from the server and favoriteCarsList is the filtered local list, handed
   * together to the adapter.
   */
  void showCarsList(List<ShowcaseCarsList> carsList, List<ShowcaseFavoriteCars> favoriteCarsList);

  void updateDataSet(ShowcaseCarsList deletedCar, int position);

  void openDeleteDialog(Long carId, ShowcaseCarsList deleteCar, int position);
}
