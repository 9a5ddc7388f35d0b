/*
 * Shows the user's favorite new tires as a list and serves FavoriteTiresPresenter as its view and
 * empty stub. Each onResume calls dispatchCreate, which reads the database and then the server, so
 * the list refreshes every time the screen comes back. The adapter is created on the first
 * non-empty result and afterwards only gets new data. A delete goes through a confirmation dialog,
 * whose yes button calls the presenter, which then updates a single row. Loading shows through
 * LoadingDialog, and network errors show through NetworkConnectionStubHelper, which hides the list
 * while the stub is visible.
 */
package com.melritix.mytts.features.tireshowcase.newtires.favoritetires;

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
import com.melritix.mytts.features.tireshowcase.newtires.favoritetires.adapters.FavoriteTiresAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tiredescription.TireDescriptionActivity;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class FavoriteTiresActivity extends AppCompatActivity implements FavoriteTiresView {

    private FavoriteTiresPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private AlertDialog mDeleteFavoriteTireDialog;

    private Toolbar mToolbar;
    private View mEmptyStub;
    private RecyclerView mRecyclerView;
    private FavoriteTiresAdapter mAdapter;

    /**
     * Both starters use RequestCode.FAVORITE_TIRES so the caller can recognize the result. The
     * Fragment variant starts from the fragment so its own onActivityResult receives it.
     */
    public static void startWithResult(Fragment context) {
        Intent intent = new Intent(context.getContext(), FavoriteTiresActivity.class);
        context.startActivityForResult(intent, RequestCode.FAVORITE_TIRES);
    }

    public static void startWithResult(Activity context) {
        Intent intent = new Intent(context, FavoriteTiresActivity.class);
        context.startActivityForResult(intent, RequestCode.FAVORITE_TIRES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_favorite_cars);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        // The activity is passed three times: as the view, as the connection error view and as the
        // search empty stub.
        mPresenter = new FavoriteTiresPresenter(this, lifecycleHandler, RxError.view(this), this,
                RepositoryProvider.provideDatabaseRepository(this), this);
        // The presenter is the stub's click listener, so a repeat tap reaches onRepeatClicked and
        // then dispatchCreate.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        setupViews();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so this covers the first load as well as every return to
        // the screen.
        mPresenter.dispatchCreate();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any item other than home is not handled here.
        return false;
    }

    @Override
    public void openTireDescriptionsScreen(Long tireId, String selectedCity) {
        TireDescriptionActivity.startWithResult(this, tireId, selectedCity);
    }

    @Override
    public void showTiresList(List<TireDescription> tireDescriptionList, List<ShowcaseFavoriteTires> mTireDatabaseList) {

        // Emptiness is judged by the database list, not by the description list.
        if (!mTireDatabaseList.isEmpty()) {
            hideSearchEmptyStub();
            // The adapter is created once and reused; later results replace its data through
            // changeDataSet.
            if (mAdapter == null) {
                mAdapter = new FavoriteTiresAdapter(this, mPresenter, tireDescriptionList, mTireDatabaseList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.changeDataSet(tireDescriptionList, mTireDatabaseList);
            }
        } else {
            showSearchEmptyStub();
        }
    }

    @Override
    public void updateDataSet(TireDescription tireDescription, int position) {
        // mAdapter is set only in showTiresList, so this requires a list to have been shown.
        mAdapter.updateDataSet(tireDescription, position);
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open dialog so it does not outlive the activity's window.
        if (mDeleteFavoriteTireDialog != null) {
            mDeleteFavoriteTireDialog.dismiss();
            mDeleteFavoriteTireDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void openDeleteDialog(Long tireId, TireDescription tireDescription, int position) {

        // Reuses a dialog that is already open. Its buttons stay bound to the tire captured when
        // it was built; closing it in any way clears the field, so the next tap builds a new one.
        if (mDeleteFavoriteTireDialog == null) {
            mDeleteFavoriteTireDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.favorite_tires_delete_question)
                    .setOnDismissListener(dialog -> mDeleteFavoriteTireDialog = null)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        mPresenter.deleteFavoriteTire(tireId, tireDescription, position);
                        dialog.dismiss();
                        mDeleteFavoriteTireDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mDeleteFavoriteTireDialog = null;
                    })
                    .create();
        }
        mDeleteFavoriteTireDialog.show();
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
        // The list is hidden while the stub is showing; hideNetworkErrorStub undoes this in
        // reverse order.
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
        ((TextView) findViewById(R.id.tvEmptyStub)).setText(getString(R.string.favorite_tires_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, no title or up arrow is set.
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(R.string.favorite_cars_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showSearchEmptyStub() {
        // The empty stub and the list are never both visible: each method shows one and hides the
        // other.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
