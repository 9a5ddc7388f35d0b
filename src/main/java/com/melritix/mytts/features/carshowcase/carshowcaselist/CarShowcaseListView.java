/*
 * Contract the presenter uses to show and page the car list, mark likes, open other screens and
 * ask whether the user is signed in.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * This interface contains all methods for displaying data,
 * for error, and for the display status of loading elements.
 */
public interface CarShowcaseListView extends LoadingView, NetworkConnectionErrorView {

    /**
     * Receives the request so the screen can read the current page and sort, along with the liked
     * records and ids.
     */
    void showCarsListWithLikes(List<ShowcaseCarsList> carsLists, GetShowcaseCarsListRequest getShowcaseCarsListRequest, List<ShowcaseFavoriteCars> favoriteCars,  List<Long> favoriteCarsId);

    void openCarDescriptionsScreen(Long carId);

    /**
     * The position is the adapter position of the tapped row, passed through from the like tap.
     */
    void setLike(Long carId, int adapterPosition);

    void setDislike(Long carId, int adapterPosition);

    void updateData(List<ShowcaseCarsList> carsList);

    void disableScrollingUpdate();

    void enableScrollingUpdate();

    void showOptions();

    void hideOptions();

    void openFavoriteListScreen();

    void openSortScreen(String sort);

    void openSearchHistoryScreen();

    boolean isUserSignedIn();

    /**
     * Receives the liked ids rebuilt from the database.
     */
    void updateItemsAfterReturnOnScreen(List<Long> mFavoriteCars);
}
