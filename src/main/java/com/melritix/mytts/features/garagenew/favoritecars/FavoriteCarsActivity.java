/*
 * Shows the favourite cars list in its own activity and acts as the FavoriteCarsView that
 * FavoriteCarsPresenter drives. onCreate builds the views and toolbar, then the loading view, a
 * loader-backed lifecycle handler, the presenter and the network stub helper. It calls
 * dispatchCreate() last to start the load. The presenter answers through showFavoriteCars and the
 * stub methods, which switch visibility between the list, the empty stub and the network stub.
 * Delete clicks come back as openDeleteDialog, and a confirmed delete goes to the presenter, which
 * then calls updateDataSet.
 */
package com.melritix.mytts.features.garagenew.favoritecars;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.garagenew.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.FavoriteCar;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

/**
 * Реализация экрана избранных авто в активити
 */

public class FavoriteCarsActivity extends AppCompatActivity implements FavoriteCarsView {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private View mEmptyStub;
    private FavoriteCarsAdapter mAdapter;
    /**
     * The presenter also serves as the adapter's click listeners and as the network stub's repeat
     * listener.
     */
    private FavoriteCarsPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    /**
     * Kept so onDestroy can close it; it is null whenever no delete dialog is held.
     */
    private AlertDialog mDeleteFavoriteCarDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteCarsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmt_favorite_cars);

        setupViews();
        setupToolbar();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // The handler is scoped to this activity's LoaderManager, and the presenter attaches its
        // two network requests to it under separate loader ids.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));

        // The activity is passed in three roles: the view, the network error view and the context.
        mPresenter = new FavoriteCarsPresenter(this,
                lifecycleHandler,
                RxError.view(this),
                this,
                RepositoryProvider.provideDatabaseRepository(this),
                this);

        // The stub helper works over the window's content root. A tap on its repeat button calls
        // onRepeatClicked, which runs dispatchCreate() again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        // This call goes last because loading can call showNetworkErrorStub, which uses
        // mConnectionStubHelper.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog's window is closed together with the activity, and its dismiss listener then
        // clears the field.
        if (mDeleteFavoriteCarDialog != null) {
            mDeleteFavoriteCarDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives as android.R.id.home and acts as back. Any
        // other item is left unhandled by returning false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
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
        // Only the list and the network stub are switched here; the empty stub keeps its state.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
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

    @Override
    public void openNewCarDescriptionsScreen(Long carId) {
        // The true flag is the only difference from the used-car path below.
        CarForSaleDescriptionActivity.startWithResult(this, carId, true);
    }

    @Override
    public void openUsedCarDescriptionsScreen(Long carId) {
        CarForSaleDescriptionActivity.startWithResult(this, carId);
    }

    /**
     * While a dialog is still held, a repeat call shows that same dialog, and the car and position
     * it captured earlier are kept. The dialog is released once it closes, in any way, so the next
     * call builds a new one.
     */
    @Override
    public void openDeleteDialog(Long carId, FavoriteCar favoriteCar, int position) {
        if (mDeleteFavoriteCarDialog == null) {
            mDeleteFavoriteCarDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.favorite_cars_delete_question)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        // The presenter receives the car, item and position captured when this
                        // dialog was built.
                        mPresenter.deleteFavoriteCar(carId, favoriteCar, position);
                        dialog.dismiss();
                        // The dismiss listener also clears the field; clearing it here as well
                        // does not wait for that listener.
                        mDeleteFavoriteCarDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mDeleteFavoriteCarDialog = null;
                    })
                    .setOnDismissListener(dialog -> mDeleteFavoriteCarDialog = null)
                    .create();
        }
        // If the held dialog is already open, it is simply shown again.
        mDeleteFavoriteCarDialog.show();
    }

    @Override
    public void showFavoriteCars(List<FavoriteCar> favoriteCars,
                                 List<ShowcaseFavoriteCars> favoriteCarsInDb) {
        // An empty car list shows the empty stub and leaves any existing adapter as it is.
        if (!favoriteCars.isEmpty()) {
            hideSearchEmptyStub();
            // The adapter is built on the first non-empty result. Later results, for example after
            // a repeat tap, replace its data through changeDataSet.
            if (mAdapter == null) {
                mAdapter = new FavoriteCarsAdapter(this, mPresenter, favoriteCars, mPresenter, favoriteCarsInDb);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.changeDataSet(favoriteCars, favoriteCarsInDb);
            }
        } else {
            showSearchEmptyStub();
        }
    }

    @Override
    public void updateDataSet(FavoriteCar favoriteCar, int position) {
        // Reached only after a confirmed delete, which starts from an adapter click, so mAdapter
        // is set by then.
        mAdapter.updateDataSet(favoriteCar, position);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mEmptyStub = findViewById(R.id.llSearchEmptyStub);
        TextView emptyStubTextView = findViewById(R.id.tvEmptyStub);
        // The shared empty-stub text view gets this screen's message.
        emptyStubTextView.setText(getString(R.string.favorite_cars_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        // The layout's toolbar becomes the action bar, so this must run after setupViews(), which
        // finds mToolbar.
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.favorite_cars_title);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
