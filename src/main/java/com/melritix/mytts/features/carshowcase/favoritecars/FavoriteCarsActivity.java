/*
 * Screen listing the user's favorite cars, started for a result with RequestCode.FAVORITE_CARS.
 * The activity fills every view role its FavoriteCarsPresenter needs: the main view, the error
 * view through RxError.view, the connection error view and the empty stub view. Each onResume asks
 * the presenter to reload, and the presenter answers with showCarsList or the empty stub. Row
 * clicks come back through the presenter to open a car's details or a delete confirmation whose
 * yes button calls deleteFavoriteCar. The list, network error stub and empty stub share the
 * screen, and each show or hide method switches the list's visibility with them.
 */
package com.melritix.mytts.features.carshowcase.favoritecars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.carshowcase.favoritecars.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class FavoriteCarsActivity extends AppCompatActivity implements FavoriteCarsView {

  private FavoriteCarsPresenter mPresenter;
  private NetworkConnectionStubHelper mConnectionStubHelper;
  private LoadingView mLoadingView;

  private Toolbar mToolbar;
  private FavoriteCarsAdapter mAdapter;
  private RecyclerView mRecyclerView;
  private View mEmptyStub;
  private AlertDialog mDeleteFavoriteCarDialog;

  public static void startWithResult(@NonNull Fragment fragment) {
    Intent intent = new Intent(fragment.getContext(), FavoriteCarsActivity.class);
    fragment.startActivityForResult(intent, RequestCode.FAVORITE_CARS);
  }

  public static void startWithResult(@NonNull Activity activity) {
    Intent intent = new Intent(activity, FavoriteCarsActivity.class);
    activity.startActivityForResult(intent, RequestCode.FAVORITE_CARS);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_favorite_cars);
    LifecycleHandler lifecycleHandler =
        LoaderLifecycleHandler.create(this, getSupportLoaderManager());
    // The activity is passed for the view, connection error and empty stub parameters alike, so
    // every presenter callback lands on this class.
    mPresenter = new FavoriteCarsPresenter(
        this,
        lifecycleHandler,
        RxError.view(this),
        this,
        RepositoryProvider.provideDatabaseRepository(this),
        this);
    // The presenter is passed as the stub's NetworkConnectionErrorClickListener, whose
    // onRepeatClicked reloads the list.
    mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
    mLoadingView = LoadingDialog.view(getSupportFragmentManager());
    setupViews();
    setupToolbar();
  }

  @Override
  protected void onResume() {
    // Reloading on every resume, not only in onCreate, refreshes the list each time the screen
    // returns to the foreground, such as after the car details screen closes.
    mPresenter.dispatchCreate();
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  @Override
  public void openCarDescriptionsScreen(Long carId) {
    CarForSaleDescriptionActivity.startWithResult(this, carId);
  }

  @Override
  public void showCarsList(List<ShowcaseCarsList> carsLists, List<ShowcaseFavoriteCars> favoriteCarsList) {
    // An empty server result hides the list behind the empty stub; otherwise the adapter is built
    // on the first load and later loads replace its data.
    if (!carsLists.isEmpty()) {
      hideSearchEmptyStub();
      if (mAdapter == null) {
        mAdapter = new FavoriteCarsAdapter(this, mPresenter, carsLists, mPresenter, favoriteCarsList);
        mRecyclerView.setAdapter(mAdapter);
      } else {
        mAdapter.changeDataSet(carsLists, favoriteCarsList);
      }
    } else {
      showSearchEmptyStub();
    }
  }

  @Override
  public void updateDataSet(ShowcaseCarsList deletedCar, int position) {
    // mAdapter is created by the first non-empty showCarsList; this is reached after a delete
    // confirmed in the dialog that a row of that adapter opens.
    mAdapter.updateDataSet(deletedCar, position);
  }

  @Override
  protected void onDestroy() {
    if (mDeleteFavoriteCarDialog != null) {
      // Dismissing here keeps the dialog window from outliving the activity.
      mDeleteFavoriteCarDialog.dismiss();
      mDeleteFavoriteCarDialog = null;
    }
    super.onDestroy();
  }

  @Override
  public void openDeleteDialog(Long carId, ShowcaseCarsList deletedCar, int position) {
    // A dialog still held in the field is shown again rather than stacking a second one; the
    // dismiss listener and both buttons clear the field, so the next call after dismissal builds a
    // new dialog.
    if (mDeleteFavoriteCarDialog == null) {
      mDeleteFavoriteCarDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
          .setMessage(R.string.favorite_cars_delete_question)
          .setOnDismissListener(dialog1 -> mDeleteFavoriteCarDialog = null)
          .setPositiveButton(R.string.button_yes, (dialog1, which) -> {
            // The presenter deletes the stored favorite and then asks this activity to remove the
            // row at position.
            mPresenter.deleteFavoriteCar(carId, deletedCar, position);
            dialog1.dismiss();
            mDeleteFavoriteCarDialog = null;
          })
          .setNegativeButton(R.string.button_no, (dialog1, which) -> {
            dialog1.dismiss();
            mDeleteFavoriteCarDialog = null;
          }).create();
    }
    mDeleteFavoriteCarDialog.show();
  }

  @Override
  public void showLoadingIndicator() {
    mLoadingView.showLoadingIndicator();
  }

  @Override
  public void hideLoadingIndicator() {
    mLoadingView.hideLoadingIndicator();
  }

  @Override
  public void showNetworkErrorStub() {
    // Hides the list so only the error stub shows; hideNetworkErrorStub brings the list back.
    mRecyclerView.setVisibility(View.GONE);
    mConnectionStubHelper.showErrorStub();
  }

  @Override
  public void hideNetworkErrorStub() {
    mConnectionStubHelper.hideErrorStub();
    mRecyclerView.setVisibility(View.VISIBLE);
  }

  private void setupViews() {
    mToolbar = findViewById(R.id.toolbar);
    mEmptyStub = findViewById(R.id.llSearchEmptyStub);
    TextView tvSearchEmptyStubMessageText = findViewById(R.id.tvEmptyStub);
    // The shared empty stub layout gets the favorites message once here, so later calls only
    // switch visibility.
    tvSearchEmptyStubMessageText.setText(getString(R.string.favorite_cars_empty_stub));
    mRecyclerView = findViewById(R.id.recyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.favorite_cars_title);
      // The home arrow is handled in onOptionsItemSelected, which maps it to onBackPressed.
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void showSearchEmptyStub() {
    mRecyclerView.setVisibility(View.GONE);
    mEmptyStub.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideSearchEmptyStub() {
    mEmptyStub.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
  }
}
