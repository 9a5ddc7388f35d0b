/*
 * Loads the favourite cars saved in the local database, drops entries that have neither a comment
 * nor a like, then fetches those cars' showcase data over the network and hands both lists to the
 * view. It also listens to clicks on list rows, their photos and the network error stub: row and
 * photo taps open the description screen, delete taps open a confirmation dialog whose
 * confirmation comes back to deleteFavoriteCar. Each dispatchCreate call repeats the whole load.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsListImageAdapter;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FavoriteCarsPresenter implements NetworkConnectionErrorClickListener, FavoriteCarsAdapter.CarListClickListener, FavoriteCarsListImageAdapter.ClickListener {

    /**
     * Always page 1; the page size sent with it is the number of ids, so every favourite is
     * requested in one page.
     */
    private static final int mPage = 1;
    private final FavoriteCarsView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Reused for every delete: only its car id is set before it is passed to the database
     * repository.
     */
    private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();
    private DatabaseRepository mDatabaseRepository;
    private final SearchEmptyStubView mEmptyStub;

    public FavoriteCarsPresenter(FavoriteCarsView view,
                                 LifecycleHandler lifecycleHandler,
                                 ErrorView errorView,
                                 NetworkConnectionErrorView connectionErrorView,
                                 DatabaseRepository databaseRepository, SearchEmptyStubView emptyStub) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mEmptyStub = emptyStub;
    }

    public void dispatchCreate() {
        // flatMap plus toList gathers every favourite the repository emits into one list before
        // getFavoriteCars runs.
        mDatabaseRepository.getFavoriteCars()
                .flatMap(Observable::from)
                .toList()
                .subscribe(this::getFavoriteCars);
    }

    private void getFavoriteCars(List<ShowcaseFavoriteCars> favoriteCarsList) {
        final List<Long> carsListIdList = new ArrayList<>();
        if (!favoriteCarsList.isEmpty()) {
            mEmptyStub.hideSearchEmptyStub();
            // Entries with neither a comment nor a like are dropped from the database and the list
            Observable.from(favoriteCarsList).forEach(cars -> {
                if ((cars.getComment() == null || cars.getComment().isEmpty()) && !cars.isLike()) {
                    mDatabaseRepository.deleteFavoriteCar(cars);
                }
            });
            for (int i = 0; i < favoriteCarsList.size(); i++) {
                if ((favoriteCarsList.get(i).getComment() == null || favoriteCarsList.get(i).getComment().isEmpty()) && !favoriteCarsList.get(i).isLike()) {
                    // Stepping i back after a removal keeps the loop on the element that moved
                    // into the freed index. Example: [A with no comment or like, B liked] removes
                    // A at i 0, i returns to 0, B is checked and kept, and the ids become [B's car
                    // id].
                    favoriteCarsList.remove(favoriteCarsList.get(i));
                    i--;
                }
            }
            for (int i = 0; i < favoriteCarsList.size(); i++) {
                carsListIdList.add(favoriteCarsList.get(i).getCarId());
            }
            if (carsListIdList.isEmpty()) {
                mView.showSearchEmptyStub();
                return;
            }
            // Errors go to both the error view and the connection error view; on success the
            // filtered favourites list is passed along with the fetched cars.
            RepositoryProvider.provideNewCarShowcaseRepository()
                    .getCarsListById(carsListIdList, mPage, carsListIdList.size())
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list))
                    .subscribe(carsList -> mView.showCarsList(carsList, favoriteCarsList),
                            RxDecor.error(mErrorView, mConnectionErrorView));
        } else {
            mView.showSearchEmptyStub();
        }
    }

    public void deleteFavoriteCar(Long carId, NewShowcaseCarsList carsListItem, int deletePosition) {
        mFavoriteCar.setCarId(carId);
        mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
        mView.updateDataSet(carsListItem, deletePosition);
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    @Override
    public void onCarClick(Long carId) {
        mView.openCarDescriptionsScreen(carId);
    }

    @Override
    public void onClickDeleteCar(Long carId, NewShowcaseCarsList carsListItem, int deletePosition) {
        mView.openDeleteDialog(carId, carsListItem, deletePosition);
    }

    @Override
    public void favoriteCarListEmpty() {
        mView.showSearchEmptyStub();
    }

    @Override
    public void onPhotoClick(Long id) {
        // A photo tap opens the same description screen as a row tap.
        onCarClick(id);
    }
}
