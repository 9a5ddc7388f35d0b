/*
 * Drives the car showcase list screen: it loads a page of cars from the showcase repository and
 * the liked cars from the local database, and hands both to the view, which marks the liked rows.
 * Paging, sorting, like toggles, retries and taps come back in through the adapter, scroll and
 * error callbacks it implements. Every load uses the one request object given to
 * saveSelectedScreenData, which holds the page and sort. mFavoriteCarsId is the in-memory set of
 * liked ids, kept in step with the database writes.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.carshowcase.carshowcaselist.adapters.CarShowcaseListAdapter;
import com.melritix.mytts.features.carshowcase.carshowcaselist.adapters.CarShowcaseListImageAdapter;
import com.melritix.mytts.features.carshowcase.carshowcaselist.adapters.CarShowcaseListScrollListener;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.SendFavoriteRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CarShowcaseListPresenter implements NetworkConnectionErrorClickListener, CarShowcaseListAdapter.CarListClickListener, CarShowcaseListScrollListener.ScrollCallback, CarShowcaseListImageAdapter.ClickListener {

    private final CarShowcaseListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private List<ShowcaseCarsList> mCarsList;
    /**
     * Null until the first database read finishes; getFavoriteCarsFromDb uses this as its "read
     * once" check.
     */
    private List<ShowcaseFavoriteCars> mFavoriteCars;
    /**
     * Ids of cars whose stored record is liked, with no duplicates; rebuilt on each database read
     * and edited in place by onLikeClick.
     */
    private List<Long> mFavoriteCarsId = new ArrayList<>();
    /**
     * Holds the database reads and favorite events so closeDisposable can cancel them; list loads
     * are tied to the lifecycle handler instead.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private GetShowcaseCarsListRequest mGetShowcaseCarsListRequest;
    private DatabaseRepository mDatabaseRepository;

    public CarShowcaseListPresenter(CarShowcaseListView view,
                                    LifecycleHandler lifecycleHandler,
                                    ErrorView errorView,
                                    NetworkConnectionErrorView connectionErrorView,
                                    DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
    }

    /**
     * Both calls only subscribe and return, so either result can arrive first, and each updates
     * the view on its own.
     */
    public void dispatchCreate() {
        getFavoriteCars();
        getShowcaseCarsList();
    }

    /**
     * An unsubscribed CompositeSubscription cancels anything added later, so favorites reads and
     * favorite events stop working after this call.
     */
    public void closeDisposable() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Rereads favorites only after an earlier read has stored a list, so a call before that read
     * completes does nothing.
     */
    public void getFavoriteCarsFromDb() {
        if (mFavoriteCars != null) {
            getFavoriteCars();
        }
    }

    public void handleSortClick() {
        mView.openSortScreen(mGetShowcaseCarsListRequest.getSort());
    }

    /**
     * Loads the page and sort held in the shared request. Errors reach both error views, and the
     * connection stub lets onRepeatClicked retry the same request. If favorites have not loaded
     * yet, mFavoriteCars is still null when passed to the view.
     */
    public void getShowcaseCarsList() {
        RepositoryProvider.provideCarShowcaseRepository().getShowcaseCarsList(mGetShowcaseCarsListRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list))
                .subscribe(carsList -> {
                    mCarsList = carsList;
                    mView.showCarsListWithLikes(carsList, mGetShowcaseCarsListRequest, mFavoriteCars, mFavoriteCarsId);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getFavoriteCars() {
        // flatMap then toList gathers every emitted list into one list, emitted only when the
        // database observable completes.
        mCompositeSubscription.add(mDatabaseRepository.getFavoriteCars().flatMap(Observable::from).toList().subscribe(favoriteCars -> {
            if (favoriteCars != null) {
                mFavoriteCars = favoriteCars;
                // Clearing first drops ids that are no longer liked; unliked records are skipped
                // and repeated ids are kept once, e.g. records (7,true), (7,true), (9,false) give
                // [7].
                mFavoriteCarsId.clear();
                Observable.from(favoriteCars).forEach(carsFavorite -> {
                    if (carsFavorite.isLike() && !mFavoriteCarsId.contains(carsFavorite.getCarId())) {
                        mFavoriteCarsId.add(carsFavorite.getCarId());
                    }
                });
                mView.updateItemsAfterReturnOnScreen(mFavoriteCarsId);
            } else {
                mFavoriteCars = new ArrayList<>();
            }
        }));
    }

    /**
     * A sort restarts at page 1 and turns paging back on, since an earlier empty page may have
     * turned it off.
     */
    public void handleResultSort(String sort) {
        mView.enableScrollingUpdate();
        mGetShowcaseCarsListRequest.setPage(1);
        mGetShowcaseCarsListRequest.setSort(sort);
        getShowcaseCarsList();
    }

    public void handleOnFavoriteClick() {
        mView.openFavoriteListScreen();
    }

    public void handleOnFavoriteHistoryClick() {
        mView.openSearchHistoryScreen();
    }

    @Override
    public void onCarClick(Long carId) {
        mView.openCarDescriptionsScreen(carId);
    }

    @Override
    public void onLikeClick(boolean like, Long carId, int position, ShowcaseCarsList car) {
        // The toggle follows the in-memory id list, not the like flag. A Long argument makes
        // remove pick remove(Object), so the id itself is removed, not an index. Unliking updates
        // the stored record; liking saves a new one marked liked.
        if (mFavoriteCarsId.contains(carId)) {
            mDatabaseRepository.updateLikeFavoriteCar(carId, false);
            mFavoriteCarsId.remove(carId);
            mView.setDislike(carId, position);
        } else {
            mDatabaseRepository.saveFavoriteCar(new ShowcaseFavoriteCars(carId, true, ""));
            mFavoriteCarsId.add(carId);
            mView.setLike(carId, position);
        }
        // The event is sent only for a like by a signed-in user; unlikes are written locally only.
        if (like && mView.isUserSignedIn()) {
            sendFavoriteEvent(car);
        }
    }

    @Override
    public void onRepeatClicked() {
        getShowcaseCarsList();
    }

    /**
     * Writes the page into the shared request and appends the result; an empty page stops paging
     * until handleResultSort turns it back on. This path has no connection stub, so its errors
     * reach the general error view only.
     */
    @Override
    public void onScrollEnd(int page) {
        mGetShowcaseCarsListRequest.setPage(page);
        RepositoryProvider.provideCarShowcaseRepository().getShowcaseCarsList(mGetShowcaseCarsListRequest)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list_more))
                .subscribe(carsList -> {
                    if (!carsList.isEmpty()) {
                        mView.updateData(carsList);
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

    @Override
    public void onPhotoClick(Long carId) {
        onCarClick(carId);
    }

    public void sendFavoriteEvent(ShowcaseCarsList car) {
        // The request starts with the fixed value "used", then the car's own fields; both the
        // result and any error are ignored.
        mCompositeSubscription.add(
                RepositoryProvider.provideCarShowcaseRepository().sendFavoriteEvent(
                        new SendFavoriteRequest(
                                "used",
                                car.getVin(),
                                car.getBrand(),
                                car.getModel(),
                                car.getSalonUid()
                        ))
                        .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                        .subscribe(baseBody -> {
                        }, e -> {
                        })
        );
    }

    /**
     * Must be called before any load, sort or scroll call, all of which dereference this request;
     * the object is kept as given, so page and sort changes edit it in place.
     */
    public void saveSelectedScreenData(GetShowcaseCarsListRequest getShowcaseCarsListRequest) {
        mGetShowcaseCarsListRequest = getShowcaseCarsListRequest;
    }
}
