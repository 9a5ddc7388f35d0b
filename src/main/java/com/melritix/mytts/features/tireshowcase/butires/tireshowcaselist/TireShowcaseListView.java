/*
 * Screen contract that the presenter drives. On top of the loading and connection-error contracts
 * it extends, it adds list display, paged appends, like toggling, switches for scroll loading and
 * navigation. showTiresListWithLikes receives the presenter's own favorite-id list, and
 * updateItemsAfterReturnOnScreen follows every completed favorites read.
 */
package com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBu;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireShowcaseListView extends LoadingView, NetworkConnectionErrorView {

    void showOptions();

    void openSortScreen(String requestSort);

    void showTiresListWithLikes (List<TireBu> tiresList, GetTiresListBuRequest tiresListRequest,
                                                List<ShowcaseFavoriteTires> favoriteTires, List<Long> favoriteTiresIds);

    void openTireDescriptionScreen(Long tireId);

    void setLike(Long favoriteTireId, int position);

    void setDislike(Long favoriteTireId, int position);

    void enableScrollingUpdate();

    void disableScrollingUpdate();

    void hideOptions();

    void updateData(List<TireBu> list);

    void updateItemsAfterReturnOnScreen(List<Long> mFavoriteTiresId);

    void openFavoriteListScreen();
}
