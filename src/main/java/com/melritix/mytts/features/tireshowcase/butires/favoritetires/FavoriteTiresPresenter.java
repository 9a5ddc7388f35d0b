/*
 * Loads favorites of the "bu_tires" category from the local database, deletes those no longer
 * marked liked, then fetches descriptions for the remaining tire ids from the tires repository and
 * passes both lists to the view. The remote request is wrapped with the network-error stub, the
 * loading indicator and the lifecycle reload decorators, in that order. The class also implements
 * the row, image and retry click listeners, forwarding taps to the view or reloading. Deletes from
 * the list go through one reused ShowcaseFavoriteTires instance.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters.FavoriteTiresAdapter;
import com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters.FavoriteTiresImageAdapter;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBuDescription;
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

public class FavoriteTiresPresenter implements NetworkConnectionErrorClickListener,
        FavoriteTiresAdapter.TireListClickListener,FavoriteTiresImageAdapter.ClickListener {

    private final FavoriteTiresView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private DatabaseRepository mDatabaseRepository;
    /**
     * Only favorites stored under this category key are read by dispatchCreate.
     */
    private static final String mTireCategory = "bu_tires";
    /**
     * Reused for every deletion; only its tire id is set each time, so its other fields keep their
     * default or previous values.
     */
    private ShowcaseFavoriteTires mFavoriteTire = new ShowcaseFavoriteTires();
    private final SearchEmptyStubView mEmptyStub;

    public FavoriteTiresPresenter(FavoriteTiresView favTireView, LifecycleHandler lifecycleHandler,
                                 ErrorView errorView, NetworkConnectionErrorView connectionErrorView
            , DatabaseRepository databaseRepository, SearchEmptyStubView emptyStub) {
        mView = favTireView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mEmptyStub = emptyStub;
    }

    public void dispatchCreate() {
        // flatMap with toList merges every list the query emits into one list, which is delivered
        // only after the source completes.
        mDatabaseRepository.getFavoriteTireByCategory(mTireCategory)
                .flatMap(Observable::from)
                .toList()
                .subscribe(this::getFavoriteTires);
    }

    private void getFavoriteTires(List<ShowcaseFavoriteTires> favoriteTires) {
        List<Long> tiresID = new ArrayList<>();
        // An empty database result skips all filtering and goes straight to the empty stub.
        if (!favoriteTires.isEmpty()) {
            mEmptyStub.hideSearchEmptyStub();
            // The first pass removes unliked entries from the database; the loop below removes
            // them from the in-memory list. Going back one index makes up for the shift: for
            // [liked, unliked, unliked, liked], i=1 is removed, i goes back to 0, and i=1 then
            // checks the former third entry, removes it, and ends with two liked entries.
            Observable.from(favoriteTires)
                    .forEach(tires -> {
                        if (!tires.isLike())
                            mDatabaseRepository.deleteFavoriteTire(tires);
                    });
            for (int i = 0; i < favoriteTires.size(); i++) {
                if (!favoriteTires.get(i).isLike()) {
                    favoriteTires.remove(favoriteTires.get(i));
                    i--;
                }
            }

            for (int i = 0; i < favoriteTires.size(); i++) {
                tiresID.add(favoriteTires.get(i).getTireId());
            }

            // If every entry was unliked, no ids remain, and the empty stub is shown without a
            // network call.
            if(!tiresID.isEmpty()) {
                RepositoryProvider.provideTiresRepository()
                        .getTireByIdBu(tiresID)
                        .compose(RxDecor.<List<TireBuDescription>>networkConnectionErrorStub(mConnectionErrorView))
                        .compose(RxDecor.<List<TireBuDescription>>loading(mView))
                        .compose(mLifecycleHandler.<List<TireBuDescription>>reload(R.id.get_tire_list))
                        .subscribe(tireDescriptions -> mView.showTiresList(tireDescriptions, favoriteTires),
                                RxDecor.error(mErrorView, mConnectionErrorView));
            } else {
                mView.showSearchEmptyStub();
            }
        } else {
            mView.showSearchEmptyStub();
        }
    }

    /**
     * The row is updated right after the database delete call, without waiting for any result from
     * the repository.
     */
    public void deleteFavoriteTire(Long tireId, TireBuDescription tire, int position) {
        mFavoriteTire.setTireId(tireId);
        mDatabaseRepository.deleteFavoriteTire(mFavoriteTire);
        mView.updateDataSet(tire, position);
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    @Override
    public void onTireClick(Long tireId) {
        mView.openTireDescriptionsScreen(tireId);
    }

    @Override
    public void onClickDeleteTire(Long tireId, TireBuDescription tire, int position) {
        mView.openDeleteDialog(tireId,tire,position);
    }

    /**
     * Reached through the adapter listener interface; it only shows the empty stub and does not
     * reload.
     */
    @Override
    public void favoriteTireListEmpty() {
        mView.showSearchEmptyStub();
    }

    @Override
    public void onPhotoClick(Long tireId) {
        // A photo tap behaves exactly like a row tap and opens the description screen.
        onTireClick(tireId);
    }
}
