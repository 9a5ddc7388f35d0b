/*
 * Callbacks the presenter uses to drive the tire list screen, on top of the loading and
 * network-error stub handling from the parent interfaces. Full loads go through
 * showTiresListWithLikes and later pages through updateData. Like changes go through setLike,
 * setDislike and updateItemsAfterReturnOnScreen.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.Tire;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireShowcaseListView extends LoadingView, NetworkConnectionErrorView {

    void showTiresListWithLikes(List<Tire> tiresList, GetTiresListRequest getTiresListRequest,
                                List<ShowcaseFavoriteTires> favoriteTiresList, List<Long> favoriteTiresIdList);

    void openSortScreen(String sortType);

    void openTireDescriptionScreen(Long id, String selectedCity);

    void openFavoriteListScreen();

    void openSearchHistoryScreen();

    void updateData(List<Tire> tiresList);

    /**
     * Stops paging once a page comes back empty; enableScrollingUpdate resets it before a sorted
     * reload.
     */
    void disableScrollingUpdate();

    void enableScrollingUpdate();

    void showOptions();

    void hideOptions();

    void setLike(Long tireId, int itemPosition);

    void setDislike(Long tireId, int itemPosition);

    void updateItemsAfterReturnOnScreen(List<Long> favoriteTiresId);
}
