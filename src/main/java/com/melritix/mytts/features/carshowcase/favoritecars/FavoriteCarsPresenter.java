/*
 * Loads the favorite cars kept in the local database. Those with neither a comment nor a like are
 * deleted and dropped, and the rest are fetched by id from the car showcase repository in a single
 * page. The result and the filtered favorites go to the view's showCarsList, and a list with
 * nothing left shows the empty stub. Row, photo, delete and retry events from the adapters and the
 * network stub arrive through the listener methods and become view calls or a database delete.
 */
package com.melritix.mytts.features.carshowcase.favoritecars;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.carshowcase.favoritecars.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.features.carshowcase.favoritecars.adapters.FavoriteCarsListImageAdapter;
import com.melritix.mytts.models.ShowcaseCarsList;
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

public class FavoriteCarsPresenter implements NetworkConnectionErrorClickListener,
    FavoriteCarsAdapter.CarListClickListener,
    FavoriteCarsListImageAdapter.ClickListener {

  /**
   * The id request always asks for page 1 with a page size equal to the id count, so every
   * remaining favorite fits in one page.
   */
  private static final int mPage = 1;
  private final FavoriteCarsView mView;
  private final LifecycleHandler mLifecycleHandler;
  private final ErrorView mErrorView;
  private final NetworkConnectionErrorView mConnectionErrorView;
  private final SearchEmptyStubView mEmptyStub;
  /**
   * One instance is reused for every deleteFavoriteCar call, with only its car id set before it
   * goes to the database.
   */
  private ShowcaseFavoriteCars mFavoriteCar = new ShowcaseFavoriteCars();
  private DatabaseRepository mDatabaseRepository;

  public FavoriteCarsPresenter(FavoriteCarsView view, LifecycleHandler lifecycleHandler,
      ErrorView errorView, NetworkConnectionErrorView connectionErrorView, DatabaseRepository databaseRepository,
      SearchEmptyStubView emptyView) {
    mView = view;
    mLifecycleHandler = lifecycleHandler;
    mErrorView = errorView;
    mConnectionErrorView = connectionErrorView;
    mDatabaseRepository = databaseRepository;
    mEmptyStub = emptyView;
  }

  public void dispatchCreate() {
    // Each emitted list is split into single items and gathered back with toList, so
    // getFavoriteCars receives one list of every stored favorite.
    mDatabaseRepository.getFavoriteCars()
        .flatMap(Observable::from)
        .toList()
        .subscribe(this::getFavoriteCars);
  }

  private void getFavoriteCars(List<ShowcaseFavoriteCars> favoriteCarsList) {
    List<Long> favoriteCarsId = new ArrayList<>();
    if (!favoriteCarsList.isEmpty()) {
      mEmptyStub.hideSearchEmptyStub();
      // Entries with a null or empty comment and no like are deleted from the database here, then
      // removed from the in-memory list by the next loop.
      Observable.from(favoriteCarsList).forEach(savedCars -> {
        if ((savedCars.getComment() == null || savedCars.getComment().isEmpty())
            && !savedCars.isLike()) {
          mDatabaseRepository.deleteFavoriteCar(savedCars);
        }
      });
      for (int index = 0; index < favoriteCarsList.size(); index++) {
        if ((favoriteCarsList.get(index).getComment() == null
            || favoriteCarsList.get(index).getComment().isEmpty())
            && !favoriteCarsList.get(index).isLike()) {
          favoriteCarsList.remove(favoriteCarsList.get(index));
          // Stepping back after a removal keeps the item that shifted into this index from being
          // skipped: with [A unliked without comment, B liked], A is removed at 0, index drops to
          // -1, and B is checked at 0.
          index--;
        }
      }
      for (int index = 0; index < favoriteCarsList.size(); index++) {
        favoriteCarsId.add(favoriteCarsList.get(index).getCarId());
      }
      // If every entry was removed, the empty stub is shown and no request is sent.
      if (favoriteCarsId.isEmpty()) {
        mView.showSearchEmptyStub();
        return;
      }
      // Three remaining favorites, for example, ask for page 1 of size 3; the composed decorators
      // receive the connection error view, the loading view and the loader id
      // get_car_showcase_list.
      RepositoryProvider.provideCarShowcaseRepository()
          .getCarsListById(favoriteCarsId, mPage, favoriteCarsId.size())
          .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
          .compose(RxDecor.loading(mView))
          .compose(mLifecycleHandler.reload(R.id.get_car_showcase_list))
          .subscribe(carsList -> mView.showCarsList(carsList, favoriteCarsList),
              RxDecor.error(mErrorView, mConnectionErrorView));
    } else {
      mView.showSearchEmptyStub();
    }
  }

  /**
   * Deletes from the database and the adapter only; the list is not reloaded, so the removal shows
   * through updateDataSet alone.
   */
  public void deleteFavoriteCar(Long carId, ShowcaseCarsList deletedCar, int position) {
    mFavoriteCar.setCarId(carId);
    mDatabaseRepository.deleteFavoriteCar(mFavoriteCar);
    mView.updateDataSet(deletedCar, position);
  }

  @Override
  public void onRepeatClicked() {
    // A retry from the network stub reruns the whole load, database read included.
    dispatchCreate();
  }

  @Override
  public void onCarClick(Long itemId) {
    mView.openCarDescriptionsScreen(itemId);
  }

  @Override
  public void onClickDeleteCar(Long favoriteCarId, ShowcaseCarsList deleteCar, int position) {
    mView.openDeleteDialog(favoriteCarId, deleteCar, position);
  }

  /**
   * Called through the adapter listener, so a list emptied by deletions also switches to the empty
   * stub.
   */
  @Override
  public void favoriteCarListEmpty() {
    mView.showSearchEmptyStub();
  }

  @Override
  public void onPhotoClick(Long carId) {
    // A photo tap opens the same details screen as a row tap.
    onCarClick(carId);
  }
}
