/*
 * Screen contract for the showcase list: the presenter calls it to show, append and recolor cars,
 * to navigate, and to toggle options and paging. It also serves as the loading and network-stub
 * view for the presenter's request chains.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CarShowcaseListView extends LoadingView, NetworkConnectionErrorView {

    /**
     * Shows a whole list with the request it came from and both forms of favorites; called for the
     * first page, after a sort change and on repeat.
     */
    void showCarsListWithLikes(List<NewShowcaseCarsList> carsList,
                               GetNewShowcaseCarsListRequest showcaseCarsListRequest,
                               List<ShowcaseFavoriteCars> favoriteCars,
                               List<Long> favoriteCarsId);

    void openSortScreen(String sort);

    void enableScrollingUpdate();

    void disableScrollingUpdate();

    void hideOptions();

    void openFavoriteListScreen();

    void openSearchHistoryScreen();

    void openCarDescriptionsScreen(Long carId);

    void showOptions();

    boolean isUserSignedIn();

    void updateData(List<NewShowcaseCarsList> carsFromRequest);

    void setLike(Long favoriteCarId, int adapterPos);

    void setDislike(Long favoriteCarId, int adapterPos);

    void updateItemsAfterReturnOnScreen(List<Long> favoriteCarsId);

}
