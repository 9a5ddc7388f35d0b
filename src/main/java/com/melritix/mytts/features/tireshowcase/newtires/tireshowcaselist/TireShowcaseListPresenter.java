/*
 * Loads new tires for a filter request page by page and keeps the user's likes for them in the
 * local database. The activity first hands over the request with saveSelectedScreenData;
 * dispatchCreate then starts the favorites query and the first list fetch, and results go back
 * through TireShowcaseListView. mGetTiresListRequest is shared state: sort changes and scrolling
 * change its sort and page before each fetch. mFavoriteTiresId mirrors the liked tire ids and
 * decides whether a like tap saves a like or removes one.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListScrollListener;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.Tire;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TireShowcaseListPresenter implements NetworkConnectionErrorClickListener,
        TireShowcaseListAdapter.TireListClickListener, TireShowcaseListScrollListener.ScrollCallback {

    /**
     * Category key stored with every favorite saved here and used to query them back, which keeps
     * new-tire likes apart from other categories.
     */
    private static final String mTireCategory = "new_tires";

    private final TireShowcaseListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private String mSelectedCity;
    private List<Tire> mTiresList;
    private GetTiresListRequest mGetTiresListRequest;
    private DatabaseRepository mDatabaseRepository;
    private List<ShowcaseFavoriteTires> mFavoriteTires;
    /**
     * Ids of liked tires. It starts empty, so the list can be drawn before the database answers.
     */
    private List<Long> mFavoriteTiresId = new ArrayList<>();

    public TireShowcaseListPresenter(TireShowcaseListView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                     NetworkConnectionErrorView connectionErrorView, DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
    }

    public void dispatchCreate() {
        getFavoriteTires();
        getTiresList();
    }

    public void getFavoriteTiresFromDb() {
        // mFavoriteTires stays null until the first query returns, so a resume during startup does
        // not start a second query.
        if (mFavoriteTires != null) {
            getFavoriteTires();
        }
    }

    public void handleSortClick() {
        mView.openSortScreen(mGetTiresListRequest.getSort());
    }

    public void saveSelectedScreenData(GetTiresListRequest getTiresListRequest) {
        mGetTiresListRequest = getTiresListRequest;
        mSelectedCity = getTiresListRequest.getCity();
    }

    public void getTiresList() {
        // The fetch goes through the network-error stub, the loading indicator and the lifecycle
        // handler under R.id.get_tire_list. Its result replaces mTiresList and redraws the whole
        // list.
        RepositoryProvider.provideTiresRepository().getTiresList(mGetTiresListRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_list))
                .subscribe(tiresList -> {
                    mTiresList = tiresList;
                    mView.showTiresListWithLikes(mTiresList, mGetTiresListRequest, mFavoriteTires, mFavoriteTiresId);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getFavoriteTires() {
        mDatabaseRepository.getFavoriteTireByCategory(mTireCategory)
                .flatMap(Observable::from)
                .toList()
                .subscribe(favoriteTires -> {
                    if (favoriteTires != null) {
                        mFavoriteTires = favoriteTires;
                        // The id list is rebuilt from scratch, so likes removed elsewhere are
                        // dropped. Only liked rows count, and duplicates are skipped: e.g. rows
                        // (5, liked), (5, liked), (7, not liked) give [5].
                        mFavoriteTiresId.clear();
                        Observable.from(favoriteTires)
                                .forEach(favoriteTiresFromList -> {
                                    if (favoriteTiresFromList.isLike() && !mFavoriteTiresId.contains(favoriteTiresFromList.getTireId()))
                                        mFavoriteTiresId.add(favoriteTiresFromList.getTireId());
                                });
                        mView.updateItemsAfterReturnOnScreen(mFavoriteTiresId);
                    } else {
                        mFavoriteTires = new ArrayList<>();
                    }
                });
    }

    public void handleResultSort(String sortType) {
        // Paging restarts: the scroll listener is reset, the request goes back to page 1 with the
        // new sort, and the reload replaces the list.
        mView.enableScrollingUpdate();
        mGetTiresListRequest.setPage(1);
        mGetTiresListRequest.setSort(sortType);
        getTiresList();
    }

    public void handleOnFavoriteClick() {
        mView.openFavoriteListScreen();
    }

    public void handleOnFavoriteHistoryClick() {
        mView.openSearchHistoryScreen();
    }

//  ----------------------------------------------------------------------------------------------------------------
//-----------------------------------------------LISTENERS---------------------------------------------------------

    @Override
    public void onTireClick(Long tireId) {
        mView.openTireDescriptionScreen(tireId, mSelectedCity);
    }

    @Override
    public void onLikeClick(boolean isLiked, Long id, int itemPosition) {

        // The toggle follows mFavoriteTiresId, not the isLiked flag from the adapter. Unliking
        // updates the stored row to not liked instead of deleting it; liking saves a new row with
        // the current city and category.
        if (mFavoriteTiresId.contains(id)) {
            mDatabaseRepository.updateLikeFavoriteTire(id, false);
            mFavoriteTiresId.remove(id);
            mView.setDislike(id, itemPosition);
        } else {
            mDatabaseRepository.saveFavoriteTire(new ShowcaseFavoriteTires(id, true, mSelectedCity, mTireCategory));
            mFavoriteTiresId.add(id);
            mView.setLike(id, itemPosition);
        }
    }

    @Override
    public void onRepeatClicked() {
        getTiresList();
    }

    @Override
    public void onScrollEnd(int nextPage) {
        // Fetches the next page with the shared request. New items are appended to mTiresList, and
        // only they go to the view. An empty page marks the end, so paging is switched off. Errors
        // here go to the general error view only.
        mGetTiresListRequest.setPage(nextPage);
        RepositoryProvider.provideTiresRepository()
                .getTiresList(mGetTiresListRequest)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_list_more))
                .doOnNext(tiresPage -> mTiresList.addAll(tiresPage))
                .subscribe(tiresPage -> {
                    if (!tiresPage.isEmpty()) {
                        mView.updateData(tiresPage);
                    } else {
                        mView.disableScrollingUpdate();
                    }
                }, RxDecor.error(mErrorView));
    }

    @Override
    public void onScrollingDown() {
        // Scrolling down shows the options bar, and scrolling up hides it.
        mView.showOptions();
    }

    @Override
    public void onScrollingUp() {
        mView.hideOptions();
    }

}
