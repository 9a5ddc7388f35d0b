/*
 * Loads the user's favorite new tires. It reads the database entries for category "new_tires" and
 * deletes those no longer liked. It then asks the tires repository for the descriptions of the
 * remaining IDs and hands both lists to the view. As the adapter's click listener it also routes
 * taps: a row tap opens the description, and a delete tap opens the confirmation dialog. A
 * confirmed delete removes the database entry and updates that row.
 */
package com.melritix.mytts.features.tireshowcase.newtires.favoritetires;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.tireshowcase.newtires.favoritetires.adapters.FavoriteTiresAdapter;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;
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

public class FavoriteTiresPresenter implements NetworkConnectionErrorClickListener, FavoriteTiresAdapter.TireListClickListener {

    private final FavoriteTiresView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final SearchEmptyStubView mEmptyStub;

    private DatabaseRepository mDatabaseRepository;
    /**
     * A single instance is reused for every delete, with only the tire ID overwritten each time.
     */
    private ShowcaseFavoriteTires mFavoriteTire = new ShowcaseFavoriteTires();

    /**
     * Only favorites stored under this category are read.
     */
    private static final String mTireCategory = "new_tires";

    public FavoriteTiresPresenter(FavoriteTiresView view,
                                  LifecycleHandler lifecycleHandler,
                                  ErrorView errorView,
                                  NetworkConnectionErrorView connectionErrorView,
                                  DatabaseRepository databaseRepository,
                                  SearchEmptyStubView emptyStub) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mEmptyStub = emptyStub;
    }

    public void dispatchCreate() {

        // flatMap plus toList merges every emitted list into one list before getFavoriteTires
        // runs; no error handler is given to subscribe.
        mDatabaseRepository.getFavoriteTireByCategory(mTireCategory)
                .flatMap(Observable::from)
                .toList()
                .subscribe(this::getFavoriteTires);
    }

    private void getFavoriteTires(List<ShowcaseFavoriteTires> favoriteTires) {

        List<Long> tiresId = new ArrayList<>();

        if (!favoriteTires.isEmpty()) {

            mEmptyStub.hideSearchEmptyStub();

            // Entries that are not liked are deleted from the database here; the loop below
            // removes the same entries from the in-memory list.
            Observable.from(favoriteTires)
                    .forEach(tire -> {
                        if (!tire.isLike()) {
                            mDatabaseRepository.deleteFavoriteTire(tire);
                        }
                    });

            for (int i = 0; i < favoriteTires.size(); i++) {

                if (!favoriteTires.get(i).isLike()) {
                    favoriteTires.remove(favoriteTires.get(i));
                    // Removing shifts the next element into index i, so i steps back to check it.
                    // For [liked, unliked, unliked, liked], index 1 is removed, i returns to 0,
                    // and the next pass checks the former index 2.
                    i--;
                }
            }

            for (int i = 0; i < favoriteTires.size(); i++) {
                tiresId.add(favoriteTires.get(i).getTireId());
            }

            if (!tiresId.isEmpty()) {
                // One request covers all IDs, using the city of the first remaining entry for all
                // of them.
                RepositoryProvider.provideTiresRepository()
                        .getTireById(tiresId, favoriteTires.get(0).getTireCity())
                        .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_tire_list))
                        .subscribe(tireDescription -> {
                                    mView.showTiresList(tireDescription, favoriteTires);
                                },
                                RxDecor.error(mErrorView, mConnectionErrorView));
            } else {
                // Every entry was unliked, so there is nothing to fetch.
                mView.showSearchEmptyStub();
            }
        } else {
            mView.showSearchEmptyStub();
        }
    }

    public void deleteFavoriteTire(Long tireId, TireDescription tireDescription, int position) {

        mFavoriteTire.setTireId(tireId);
        mDatabaseRepository.deleteFavoriteTire(mFavoriteTire);
        // The row is updated right away without waiting for the database call.
        mView.updateDataSet(tireDescription, position);
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    @Override
    public void onTireClick(Long tireId, String tireCity) {

        mView.openTireDescriptionsScreen(tireId, tireCity);
    }

    @Override
    public void onClickDeleteTire(Long tireId, TireDescription tireDescription, int position) {
        mView.openDeleteDialog(tireId, tireDescription, position);
    }

    @Override
    public void favoriteTireListEmpty() {
        mView.showSearchEmptyStub();
    }
}
