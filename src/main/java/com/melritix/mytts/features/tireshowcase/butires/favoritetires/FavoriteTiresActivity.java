/*
 * Shows the user's favorite tires in a list, with an empty stub, a network-error stub and a delete
 * confirmation dialog. onCreate builds a FavoriteTiresPresenter and hands it this activity in
 * several roles, and every onResume asks that presenter to reload. The presenter answers through
 * the FavoriteTiresView callbacks: showTiresList fills or refreshes the adapter, updateDataSet
 * changes one row after a delete, and the stub methods swap the RecyclerView with the empty or
 * error layouts. The delete dialog lives in a field between calls and is dismissed in onDestroy.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires;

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
import com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters.FavoriteTiresAdapter;
import com.melritix.mytts.features.tireshowcase.butires.tiredescription.TireDescriptionActivity;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class FavoriteTiresActivity extends AppCompatActivity implements FavoriteTiresView {

    private View mEmptyStub;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Toolbar mToolbar;
    private FavoriteTiresPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private FavoriteTiresAdapter mAdapter;
    private LoadingView mLoadingView;
    private AlertDialog mDeleteFavoriteTireDialog;

    /**
     * Both launchers use RequestCode.FAVORITE_TIRES, so the caller can tell this screen's result
     * apart in onActivityResult; the Fragment overload delivers the result to the fragment rather
     * than to its host activity.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), FavoriteTiresActivity.class);
        fragment.startActivityForResult(intent, RequestCode.FAVORITE_TIRES);
    }

    public static void startWithResult(Activity activity) {
        Intent intent = new Intent(activity, FavoriteTiresActivity.class);
        activity.startActivityForResult(intent, RequestCode.FAVORITE_TIRES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_favorite_cars);
        // The handler is tied to this activity's loader manager; the presenter uses it to wrap the
        // tire request under the id R.id.get_tire_list.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity fills three constructor slots, as the view, the network-error view and the
        // empty-stub view, because FavoriteTiresView extends both of the latter interfaces; errors
        // are shown through RxError.view(this).
        mPresenter = new FavoriteTiresPresenter(this,
                lifecycleHandler,
                RxError.view(this),
                this,
                RepositoryProvider.provideDatabaseRepository(this),
                this);
        // The presenter is handed over as the stub's listener, and its onRepeatClicked runs
        // dispatchCreate again, so a retry repeats the whole load.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // setupViews must run first, because setupToolbar uses the mToolbar field that it looks
        // up.
        setupViews();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        // Loading happens on every resume rather than once in onCreate, so any change made while
        // another screen was in front is reloaded on return.
        mPresenter.dispatchCreate();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow turned on in setupToolbar acts as Back; any other item returns false and is
        // left unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void openTireDescriptionsScreen(Long tireId) {
        TireDescriptionActivity.startWithResult(this, tireId);
    }

    @Override
    public void showTiresList(List<TireBuDescription> tireDescriptionList,
                             List<ShowcaseFavoriteTires> favoriteTires) {
        // The choice rests on the favorites list, which the presenter has already filtered to
        // liked entries, and not on the description list; a non-empty favorites list with no
        // descriptions still shows an empty RecyclerView.
        if (!favoriteTires.isEmpty()) {
            hideSearchEmptyStub();
            // The adapter is created on the first non-empty result, with the presenter passed in
            // two listener roles; later loads reuse it through changeDataSet instead of setting a
            // new adapter.
            if (mAdapter == null) {
                mAdapter = new FavoriteTiresAdapter(FavoriteTiresActivity.this,
                        mPresenter, tireDescriptionList, mPresenter);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.changeDataSet(tireDescriptionList);
            }
        } else {
            showSearchEmptyStub();
        }
    }

    @Override
    public void updateDataSet(TireBuDescription tire, int position) {
        // mAdapter is set only in showTiresList, so this relies on a list having been shown first;
        // the presenter calls it only after a delete that started from an adapter row.
        mAdapter.updateDataSet(tire,position);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window; clearing the
        // field matches the dialog's null-means-closed rule.
        if (mDeleteFavoriteTireDialog != null) {
            mDeleteFavoriteTireDialog.dismiss();
            mDeleteFavoriteTireDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void openDeleteDialog(Long tireId, TireBuDescription tire, int position) {
        // The dialog is built once and its lambdas capture the tire and position of the first
        // call; closing it in any way clears the field so the next call rebuilds it with fresh values.
        if (mDeleteFavoriteTireDialog == null) {
            mDeleteFavoriteTireDialog = new AlertDialog
                    .Builder(FavoriteTiresActivity.this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.favorite_tires_delete_question)
                    .setOnDismissListener(dialog -> mDeleteFavoriteTireDialog = null)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        // The delete runs before the dialog is dismissed; the presenter then calls
                        // updateDataSet to change the row at that position.
                        mPresenter.deleteFavoriteTire(tireId, tire, position);
                        dialog.dismiss();
                        mDeleteFavoriteTireDialog = null;
                    }).setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mDeleteFavoriteTireDialog = null;
                    }).create();
        }
        // If a dialog already exists, it is shown again with the values it captured when it was
        // built.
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
        // The list is hidden before the stub is shown, and hideNetworkErrorStub reverses both
        // steps, so the list and the error stub are not visible together.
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
        mEmptyStub  = findViewById(R.id.llSearchEmptyStub);
        // The empty-stub layout has no text of its own, so this screen sets its message here.
        TextView tvEmptyStub = findViewById(R.id.tvEmptyStub);
        tvEmptyStub.setText(getString(R.string.favorite_tires_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager must be set before showTiresList attaches an adapter, or
        // the RecyclerView lays out nothing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite_cars_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showSearchEmptyStub() {
        // The list and the empty stub are switched together, so only one of them is visible.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
