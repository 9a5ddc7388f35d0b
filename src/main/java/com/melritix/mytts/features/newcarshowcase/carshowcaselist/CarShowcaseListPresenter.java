/*
 * Drives the new-car showcase list screen by loading paged listings from the network and liked car
 * ids from the local database, then pushing both to the view. The caller must hand over the
 * request object through saveSelectedScreenData before dispatchCreate, because the loading,
 * sorting and paging methods read and set page and sort on that one shared object. Taps on cards,
 * photos and likes arrive through the adapter and holder interfaces. Scroll callbacks fetch
 * further pages and toggle the options bar. Like toggles are written to the database at once, and
 * for a signed-in user a favorite event is also sent.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist;

import androidx.annotation.NonNull;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListAdapter;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListImageAdapter;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListScrollListener;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.SendFavoriteRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CarShowcaseListPresenter implements NetworkConnectionErrorClickListener,
        CarShowcaseListAdapter.CarListClickListener,
        CarShowcaseListScrollListener.ScrollCallback,
        CarShowcaseListImageAdapter.ClickListener {

    @NonNull
    private final CarShowcaseListView mView;
    @NonNull
    private final LifecycleHandler mLifecycleHandler;
    @NonNull
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Last full list from getShowcaseCarsList; later pages go straight to the view and are not
     * added here.
     */
    private List<NewShowcaseCarsList> mCarsList;
    private DatabaseRepository mDatabaseRepository;
    /**
     * Null until the first database result arrives; getFavoriteCarsFromDb relies on that null to
     * skip refreshing before a first load.
     */
    private List<ShowcaseFavoriteCars> mFavoriteCars;
    /**
     * Ids of liked cars, rebuilt in place by getFavoriteCars and changed by onLikeClick; the same
     * list object is handed to the view, and onLikeClick consults only this list when toggling.
     */
    private List<Long> mFavoriteCarsId;
    /**
     * Shared with the caller through saveSelectedScreenData; page and sort are set on this object
     * before each request rather than passed separately.
     */
    private GetNewShowcaseCarsListRequest mGetShowcaseCarsListRequest;
    /**
     * Holds only the database and favorite-event subscriptions, which closeDisposable cancels; the
     * list requests are tied to the lifecycle handler instead.
     */
    private final CompositeSubscription mCompositeSubscription;

    public CarShowcaseListPresenter(@NonNull CarShowcaseListView view,
                                    @NonNull LifecycleHandler lifecycleHandler,
                                    @NonNull ErrorView errorView,
                                    @NonNull NetworkConnectionErrorView connectionErrorView,
                                    DatabaseRepository databaseRepository) {
        mFavoriteCarsId = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;

    }

    /**
     * Starts the favorites query and then the list request; nothing here makes the list wait for
     * favorites, so the list is shown with whatever favorites are held when it arrives.
     */
    public void dispatchCreate() {
        getFavoriteCars();
        getShowcaseCarsList();
    }

    public void closeDisposable() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes likes only once a first load has stored a list, so calling it before that does
     * nothing.
     */
    public void getFavoriteCarsFromDb() {
        if (mFavoriteCars != null) {
            getFavoriteCars();
        }
    }

    public void handleSortClick() {
        mView.openSortScreen(mGetShowcaseCarsListRequest.getSort());
    }

    public void getShowcaseCarsList() {
        // The request is decorated with the network stub, the view's loading state and the
        // lifecycle handler keyed by a request id. Used for the first page, after a sort change
        // and on the repeat button.
        RepositoryProvider.provideNewCarShowcaseRepository().getShowcaseCarsList(mGetShowcaseCarsListRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list))
                .subscribe(carsList -> {
                    // Replaces the held list and redraws everything with the current request and
                    // favorites.
                    this.mCarsList = carsList;
                    mView.showCarsListWithLikes(mCarsList,
                            mGetShowcaseCarsListRequest,
                            mFavoriteCars,
                            mFavoriteCarsId);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getFavoriteCars() {
        // flatMap followed by toList gathers the emitted lists into one, and toList emits only
        // when the source completes.
        mCompositeSubscription.add(mDatabaseRepository.getFavoriteCars().flatMap(Observable::from).toList()
                .subscribe(carsEntities -> {
                            if (carsEntities != null) {
                                this.mFavoriteCars = carsEntities;
                                // Cleared and refilled in place, not replaced, so anything holding
                                // this list sees the new ids. Example: rows (5, liked), (5,
                                // liked), (7, not liked) leave [5].
                                mFavoriteCarsId.clear();
                                Observable.from(carsEntities).forEach(cars -> {
                                    if (cars.isLike() && !mFavoriteCarsId.contains(cars.getCarId())) {
                                        mFavoriteCarsId.add(cars.getCarId());
                                    }
                                });
                                // Lets the view recolor its rows after coming back to the screen.
                                mView.updateItemsAfterReturnOnScreen(mFavoriteCarsId);
                            } else {
                                mFavoriteCars = new ArrayList<>();
                            }
                        }
                ));
    }

    public void handleResultSort(String key) {
        mView.enableScrollingUpdate();
        // A new sort starts again from page 1, and scroll paging is re-enabled first so the new
        // list can grow.
        mGetShowcaseCarsListRequest.setPage(1);
        mGetShowcaseCarsListRequest.setSort(key);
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
    public void onLikeClick(boolean isLike,
                            Long likedCarId,
                            int position,
                            NewShowcaseCarsList car) {

        // Toggles by the stored ids, not by isLike: a stored id is unliked and marked false in the
        // database, otherwise a new liked row is saved. A Long likedCarId selects
        // List.remove(Object), so the value is removed, not an index.
        if (mFavoriteCarsId.contains(likedCarId)) {
            mDatabaseRepository.updateLikeFavoriteCar(likedCarId, false);
            mFavoriteCarsId.remove(likedCarId);
            mView.setDislike(likedCarId, position);
        } else {
            ShowcaseFavoriteCars favoriteCar = new ShowcaseFavoriteCars(likedCarId, true, "");
            mDatabaseRepository.saveFavoriteCar(favoriteCar);
            mFavoriteCarsId.add(likedCarId);
            mView.setLike(likedCarId, position);
        }

        // isLike comes from the holder's state at bind time; only a like, never an unlike, sends
        // the server event, and only for a signed-in user.
        if (isLike) {
            if (mView.isUserSignedIn()) {
                sendFavoriteEvent(car);
            }
        }
    }

    @Override
    public void onRepeatClicked() {
        getShowcaseCarsList();
    }

    @Override
    public void onScrollEnd(int page) {
        // Next pages skip the network stub, report errors only to the error view and use their own
        // request id. An empty page stops further paging; otherwise its rows are appended.
        mGetShowcaseCarsListRequest.setPage(page);
        RepositoryProvider.provideNewCarShowcaseRepository().getShowcaseCarsList(mGetShowcaseCarsListRequest)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list_more))
                .subscribe(carsFromRequest -> {
                    if (!carsFromRequest.isEmpty()) {
                        mView.updateData(carsFromRequest);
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
        // A photo tap opens the same details screen as a card tap.
        onCarClick(carId);
    }

    public void sendFavoriteEvent(NewShowcaseCarsList car) {
        // Tags the event with the fixed kind "new" and the car's original VIN, brand, model and
        // salon uid.
        mCompositeSubscription.add(RepositoryProvider.provideCarShowcaseRepository()
                .sendFavoriteEvent(new SendFavoriteRequest("new",
                        car.getVinOriginal(),
                        car.getBrand(),
                        car.getModel(),
                        car.getSalonUid()))
                .compose(mLifecycleHandler.reload(R.id.send_favorite_event))
                .subscribe(new Action1<BaseBody>() {
                    @Override
                    public void call(BaseBody baseBody) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }

    public void saveSelectedScreenData(GetNewShowcaseCarsListRequest getShowcaseCarsListRequest) {
        // Stores the reference, not a copy, so later page and sort changes also change the
        // caller's object.
        mGetShowcaseCarsListRequest = getShowcaseCarsListRequest;
    }

}
