/*
 * Shows the user's favourite cars in a list, from which a car's description can be opened or a car
 * removed from favourites after a confirmation dialog. The activity is a passive view: onCreate
 * builds a FavoriteCarsPresenter that gets this activity as its view, its connection error view
 * and its empty stub view, and every resume asks the presenter to load again. The presenter
 * answers through showCarsList, updateDataSet and the stub and loading methods, which switch the
 * RecyclerView against the empty stub or the network error stub.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.models.NewShowcaseCarsList;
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

    private Toolbar mToolbar;
    private View mEmptyStub;
    private RecyclerView mRecyclerView;
    private FavoriteCarsAdapter mAdapter;
    private FavoriteCarsPresenter mPresenter;
    private AlertDialog mDeleteFavoriteCarDialog;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Both overloads use the same request code, so the caller's onActivityResult matches this
     * screen whichever overload started it.
     */
    public static void startWithResult(Fragment fragment) {
        final Intent intent = new Intent(fragment.getContext(), FavoriteCarsActivity.class);
        fragment.startActivityForResult(intent, RequestCode.FAVORITE_CARS);
    }

    public static void startWithResult(Activity activity) {
        final Intent intent = new Intent(activity, FavoriteCarsActivity.class);
        activity.startActivityForResult(intent, RequestCode.FAVORITE_CARS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_favorite_cars);
        final LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new FavoriteCarsPresenter(this,
                lifecycleHandler,
                RxError.view(this),
                this, RepositoryProvider.provideDatabaseRepository(this), this);
        // The presenter is the stub's click listener, so a repeat tap on the network error stub
        // calls onRepeatClicked and reloads.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // setupViews must run first because setupToolbar reads mToolbar, which setupViews assigns.
        setupViews();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        // Loading on every resume, not only in onCreate, reads favourites from the database again
        // each time the screen comes back, for example after the description screen opened from
        // here closes.
        mPresenter.dispatchCreate();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, acting as back; any other item returns false.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void openCarDescriptionsScreen(Long carId) {
        CarForSaleDescriptionActivity.startWithResult(this, carId, true);
    }

    @Override
    public void showCarsList(List<NewShowcaseCarsList> carsListList, List<ShowcaseFavoriteCars> favoriteCarsList) {
        if (!carsListList.isEmpty()) {
            hideSearchEmptyStub();
            // The adapter is created on the first non-empty result and later loads only swap its
            // data; an empty result shows the empty stub and leaves any adapter as it is.
            if (mAdapter == null) {
                mAdapter = new FavoriteCarsAdapter(this, mPresenter, carsListList, mPresenter, favoriteCarsList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.changeDataSet(carsListList, favoriteCarsList);
            }
        } else {
            showSearchEmptyStub();
        }
    }

    @Override
    public void updateDataSet(NewShowcaseCarsList carsItem, int deletePosition) {
        // mAdapter must already exist, which holds once showCarsList has shown at least one car.
        mAdapter.updateDataSet(carsItem, deletePosition);
    }

    @Override
    protected void onDestroy() {
        if (mDeleteFavoriteCarDialog != null) {
            mDeleteFavoriteCarDialog.dismiss();
            mDeleteFavoriteCarDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void openDeleteDialog(Long carId, NewShowcaseCarsList carsListItem, int deletePosition) {
        // An existing dialog is shown again rather than rebuilt; closing the dialog in any way clears
        // the field, so the next call builds a fresh dialog whose lambdas capture that call's carId,
        // item and position.
        if (mDeleteFavoriteCarDialog == null) mDeleteFavoriteCarDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setMessage(R.string.favorite_cars_delete_question)
                .setPositiveButton(R.string.button_yes, (di, i) -> {
                    mPresenter.deleteFavoriteCar(carId, carsListItem, deletePosition);
                    di.dismiss();
                    mDeleteFavoriteCarDialog = null;
                })
                .setNegativeButton(R.string.button_no, (di, i) -> {
                    di.dismiss();
                    mDeleteFavoriteCarDialog = null;
                })
                .setOnDismissListener(di -> {
                    if (mDeleteFavoriteCarDialog == di) mDeleteFavoriteCarDialog = null;
                })
                .create();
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
        // The list and the error stub are shown one at a time; hideNetworkErrorStub reverses this.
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
        ((TextView) findViewById(R.id.tvEmptyStub)).setText(getString(R.string.favorite_cars_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the title and up arrow are set only when a bar
        // exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite_cars_title);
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
