/*
 * Loads the saved favourite entries from the local database and removes those that have no comment
 * and no like, from both the database and the loaded list. It then requests used and new car
 * details for the remaining ids from two showcase repositories and joins both replies with zip.
 * The results are appended to mFavoriteCarList, which is passed with the database entries to
 * showFavoriteCars. Adapter clicks are forwarded to the view, a repeat tap reruns the load, and a
 * confirmed delete removes the entry from the database and updates the view.
 */
package com.melritix.mytts.features.garagenew.favoritecars;

import android.content.Context;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.garagenew.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsListImageAdapter;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.FavoriteCar;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Презентер экрана с избранными авто
 */

public class FavoriteCarsPresenter implements NetworkConnectionErrorClickListener,
        FavoriteCarsAdapter.CarListClickListener, FavoriteCarsListImageAdapter.FavoriteTypeClickListener {
    private final FavoriteCarsView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;
    private final DatabaseRepository mDatabaseRepository;
    private final Context mContext;
    /**
     * A single reused object; deleteFavoriteCar sets only its car id before passing it to the
     * repository.
     */
    private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();
    /**
     * Both zip results are appended here, and the view receives this same list instance.
     */
    private List<FavoriteCar> mFavoriteCarList = new ArrayList<>();
    /**
     * The page number for both requests. Because the page size passed is the id count, page 1
     * holds every requested car.
     */
    private static final int mPage = 1;

    public FavoriteCarsPresenter(FavoriteCarsView view,
                                 LifecycleHandler lifecycleHandler,
                                 ErrorView errorView,
                                 NetworkConnectionErrorView networkConnectionErrorView,
                                 DatabaseRepository databaseRepository,
                                 Context context) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
        mDatabaseRepository = databaseRepository;
        mContext = context;
    }

    @Override
    public void onRepeatClicked() {
        // Repeats the whole load, including the database read.
        dispatchCreate();
    }

    @Override
    public void onClickDeleteCar(Long carId, FavoriteCar favoriteCar, int position) {
        mView.openDeleteDialog(carId, favoriteCar, position);
    }

    @Override
    public void onNewCarClick(Long carId) {
        mView.openNewCarDescriptionsScreen(carId);
    }

    @Override
    public void onUsedCarClick(Long carId) {
        mView.openUsedCarDescriptionsScreen(carId);
    }

    @Override
    public void favoriteCarListEmpty() {
        mView.showSearchEmptyStub();
    }

    @Override
    public void onNewCarPhotoClick(Long carId) {
        // A photo tap opens the same screen as a tap on the car.
        onNewCarClick(carId);
    }

    @Override
    public void onUsedCarPhotoClick(Long carId) {
        onUsedCarClick(carId);
    }

    public void dispatchCreate() {
        // The repository's emitted lists are flattened into items and gathered into one list,
        // which reaches getFavoriteCars once the source completes.
        mDatabaseRepository.getFavoriteCars()
                .flatMap(Observable::from)
                .toList()
                .subscribe(this::getFavoriteCars);
    }

    private void getFavoriteCars(List<ShowcaseFavoriteCars> favoriteCars) {
        List<Long> carId = new ArrayList<>();
        if (!favoriteCars.isEmpty()) {
            mView.hideSearchEmptyStub();

            // An entry is deleted from the database when its comment is null or empty and it is
            // not liked. For example, an entry with comment "" and no like is deleted, while a
            // liked entry or one with any comment is kept.
            Observable.from(favoriteCars)
                    .forEach(cars -> {
                        if ((cars.getComment() == null || cars.getComment().isEmpty()) && !cars.isLike())
                            mDatabaseRepository.deleteFavoriteCar(cars);
                    });

            // The same entries are removed from the in-memory list. After a removal, i steps back
            // so the element shifted into slot i is checked too. With three entries where the
            // first is empty, it is removed at i = 0, i becomes -1, the loop raises it back to 0,
            // and the former second entry is tested.
            for (int i = 0; i < favoriteCars.size(); i++) {
                if ((favoriteCars.get(i).getComment() == null || favoriteCars.get(i).getComment().isEmpty()) && !favoriteCars.get(i).isLike()) {
                    favoriteCars.remove(favoriteCars.get(i));
                    i--;
                }
            }

            for (int i = 0; i < favoriteCars.size(); i++)
                carId.add(favoriteCars.get(i).getCarId());

            // Every entry was removed, so there is nothing to request.
            if (carId.isEmpty())
                mView.showSearchEmptyStub();
            else {
                // zip waits for one reply from each request. The combiner appends only non-null,
                // non-empty lists and returns true as a plain signal, after which the view gets
                // the merged list; errors go to the error view.
                Observable.zip(getUsedCarsById(carId, carId.size()), getNewCarsById(carId, carId.size()), (usedCars, newCars) -> {
                    if (usedCars != null) {
                        if (!usedCars.isEmpty())
                            mFavoriteCarList.addAll(usedCars);
                    }

                    if (newCars != null) {
                        if (!newCars.isEmpty())
                            mFavoriteCarList.addAll(newCars);
                    }

                    return true;
                })
                        .compose(RxDecor.loading(mView))
                        .subscribe(result -> mView.showFavoriteCars(mFavoriteCarList, favoriteCars), RxDecor.errorWithReturnOption(mErrorView));
            }
        } else {
            mView.showSearchEmptyStub();
        }
    }

    /**
     * Only the car id is set on the reused object; the view then updates the item at the given
     * position.
     */
    public void deleteFavoriteCar(Long carId, FavoriteCar favoriteCar, int position) {
        mFavoriteCar.setCarId(carId);
        mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
        mView.updateDataSet(favoriteCar, position);
    }

    /**
     * Each request has its own loader id so the two reloads stay apart, and each is composed with
     * the network stub handling, which can show the view's network error stub.
     */
    private Observable<List<ShowcaseCarsList>> getUsedCarsById(List<Long> carId, Integer carListSize) {
        return RepositoryProvider.provideCarShowcaseRepository()
                .getCarsListById(carId, mPage, carListSize)
                .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }

    private Observable<List<NewShowcaseCarsList>> getNewCarsById(List<Long> carId, Integer carListSize) {
        return RepositoryProvider.provideNewCarShowcaseRepository()
                .getCarsListById(carId, mPage, carListSize)
                .compose(mLifecycleHandler.reload(R.id.get_new_car_showcase_list))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView));
    }
}
