/*
 * Loads the paged tire list from the tires repository and the favorite rows for the mTireCategory
 * category from the local database, then hands both to the view. saveSelectedScreenData must
 * supply the request first, because dispatchCreate, sorting and paging all read or change that one
 * request object. mFavoriteTiresId is the shared record of liked ids: each completed database read
 * rebuilds it, like clicks edit it, and the same list instance goes to the view. A new sort resets
 * the request to page 1 and reloads, while reaching the scroll end fetches the next page and
 * appends it.
 */
package com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.adapters.TireShowcaseListAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListScrollListener;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBu;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TireShowcaseListPresenter implements NetworkConnectionErrorClickListener, TireShowcaseListAdapter.TireListClickListener,
        TireShowcaseListScrollListener.ScrollCallback {

    private final TireShowcaseListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private GetTiresListBuRequest mGetTiresListRequest;
    private List<TireBu> mTiresList;
    private List<ShowcaseFavoriteTires> mFavoriteTires;
    /**
     * This field is final and is only cleared and refilled, never replaced, so whoever got this
     * instance through the view keeps seeing later edits.
     */
    private final List<Long> mFavoriteTiresId = new ArrayList<>();
    /**
     * The same key is used to query favorites and to tag newly saved likes, so likes saved here
     * come back from this screen's own query.
     */
    private static final String mTireCategory = "bu_tires";
    private final DatabaseRepository mDatabaseRepository;

    public TireShowcaseListPresenter(TireShowcaseListView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                     NetworkConnectionErrorView connectionErrorView, DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
    }

    public void dispatchCreate() {
        // The favorites read starts first. The list callback passes whatever mFavoriteTires holds
        // when it fires, which is null if the database has not answered yet.
        getFavoriteTires();
        getTiresList();
    }

    public void getFavoriteTiresFromDb() {
        // This rereads only after an earlier read has stored a result, so a call made before
        // dispatchCreate's read finishes does nothing.
        if (mFavoriteTires != null) {
            getFavoriteTires();
        }
    }

    public void handleSortClick() {
        mView.openSortScreen(mGetTiresListRequest.getSort());
    }

    public void getTiresList() {
        RepositoryProvider.provideTiresRepository()
                .getTiresListBu(mGetTiresListRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_list))
                .subscribe(mTiresList -> {
                    // The lambda parameter shadows the field, so the explicit this is needed to
                    // keep the list that onScrollEnd later appends pages to.
                    this.mTiresList = mTiresList;
                    mView .showTiresListWithLikes(mTiresList,mGetTiresListRequest,mFavoriteTires,mFavoriteTiresId);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getFavoriteTires() {
        // flatMap followed by toList gathers every row from every emitted list into one list,
        // which arrives only once the database observable completes.
        mDatabaseRepository
                .getFavoriteTireByCategory(mTireCategory)
                .flatMap(Observable::from)
                .toList()
                .subscribe(mFavoriteTires -> {
                    if (mFavoriteTires != null) {
                        this.mFavoriteTires = mFavoriteTires;
                        // The list is rebuilt from scratch so removed rows drop out. Only liked
                        // rows count, and a repeated id is kept once: rows (5 liked), (5 liked),
                        // (7 not liked) give [5].
                        mFavoriteTiresId.clear();
                        Observable.from(mFavoriteTires).forEach(tires -> {
                            if (tires.isLike() && !mFavoriteTiresId.contains(tires.getTireId())) {
                                mFavoriteTiresId.add(tires.getTireId());
                            }
                        });
                        mView.updateItemsAfterReturnOnScreen(mFavoriteTiresId);
                    } else {
                        this.mFavoriteTires =  new ArrayList<>();
                    }
                });
    }

    public void handleResultSort(String key) {
        // An earlier ordering may have turned paging off when it ran out of pages, so paging is
        // switched back on before restarting at page 1.
        mView.enableScrollingUpdate();
        mGetTiresListRequest.setPage(1);
        mGetTiresListRequest.setSort(key);
        getTiresList();
    }

    public void handleOnFavoriteClick() {
        mView.openFavoriteListScreen();
    }

    @Override
    public void onTireClick(Long tireId) {
        mView.openTireDescriptionScreen(tireId);
    }

    @Override
    public void onLikeClick(boolean isLike, Long likedTireId, int position) {
        // The new state comes from this presenter's id list, not from the isLike argument.
        // Unliking marks the stored row as not liked rather than deleting it, and liking saves a
        // new row with the category tag.
        if (mFavoriteTiresId.contains(likedTireId)) {
            mDatabaseRepository.updateLikeFavoriteTire(likedTireId, false);
            mFavoriteTiresId.remove(likedTireId);
            mView.setDislike(likedTireId, position);
        } else {
            mDatabaseRepository.saveFavoriteTire(new ShowcaseFavoriteTires(likedTireId, true, null, mTireCategory));
            mFavoriteTiresId.add(likedTireId);
            mView.setLike(likedTireId, position);
        }
    }

    @Override
    public void onRepeatClicked() {
        getTiresList();
    }

    @Override
    public void onScrollEnd(int page) {
        mGetTiresListRequest.setPage(page);
        RepositoryProvider.provideTiresRepository()
                .getTiresListBu(mGetTiresListRequest)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_list_more))
                .doOnNext(list -> mTiresList.addAll(list))
                .subscribe(list -> {
                    // An empty page marks the end of the data and stops further scroll-triggered
                    // loads. Errors on this path go only to mErrorView, without the connection
                    // stub.
                    if (!list.isEmpty()) {
                        mView.updateData(list);
                    } else {
                        mView.disableScrollingUpdate();
                    }
                }, RxDecor.error(mErrorView));
    }

    @Override
    public void onScrollingDown() {
        mView.showOptions();
    }

    @Override
    public void onScrollingUp() {
        mView.hideOptions();
    }

    public void saveSelectedScreenData(GetTiresListBuRequest getTiresListRequest) {
        mGetTiresListRequest = getTiresListRequest;
    }
}
