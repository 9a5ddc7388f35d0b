/*
 * Shows a two-column grid of new tires for a filter request and acts as the passive view of
 * TireShowcaseListPresenter. onCreate builds the presenter, hands it the request from the intent
 * and calls dispatchCreate; the presenter then pushes data back through the TireShowcaseListView
 * callbacks. Paging runs through a scroll listener that calls the presenter when the end of the
 * grid is reached. Sort choices come back from TireSortChooserFragment through onSortChosen.
 * Favorites are re-read on every resume, so like state changed on other screens shows up here.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.tireshowcase.newtires.favoritetires.FavoriteTiresActivity;
import com.melritix.mytts.features.tireshowcase.newtires.tiredescription.TireDescriptionActivity;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListScrollListener;
import com.melritix.mytts.features.tireshowcase.tireschooser.sortchooser.TireSortChooserFragment;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.Tire;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class TireShowcaseListActivity extends AppCompatActivity implements TireShowcaseListView,
        TireSortChooserFragment.TireSortTypeListener {

    public static final String EXTRA_SELECTED_FILTERS = "extra_selected_filters";

    private LoadingView mLoadingView;
    private TireShowcaseListPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private MenuItem mSortButton;

    private RecyclerView mRecyclerView;
    private View mContentContainer;
    private View mEmptyStub;
    private TireShowcaseListAdapter mAdapter;
    private TireShowcaseListScrollListener mTireShowcaseListScrollListener;
    private TireSortChooserFragment mSortChooserFragment;
    private GridLayoutManager mLayoutManager;
    private View mOptions;

    /**
     * Starts the screen without extras, so no filter request reaches the presenter; the result
     * comes back under request code 9950.
     */
    public static void startWithResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(),
                TireShowcaseListActivity.class), RequestCode.TIRESHOWCASE_LIST);
    }

    /**
     * Passes the filter request as a parcelable extra and uses the same request code as the other
     * overload. With CLEAR_TOP, if an instance is already in the task, the activities above it are
     * removed instead of a second copy being stacked on top.
     */
    public static void startWithResult(Activity activity, GetTiresListRequest selectedFilters) {
        Intent intent = new Intent(activity, TireShowcaseListActivity.class);
        intent.putExtra(EXTRA_SELECTED_FILTERS, selectedFilters);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tire_showcase_list);


        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // RxError.view(this) supplies the general error view, and the activity itself serves as
        // both the TireShowcaseListView and the NetworkConnectionErrorView.
        mPresenter = new TireShowcaseListPresenter(this, lifecycleHandler,
                RxError.view(this), this, RepositoryProvider.provideDatabaseRepository(this));
        // The presenter is the stub's click listener, so a retry tap reruns getTiresList through
        // onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // Order matters here: the views and toolbar must exist before data arrives, and readExtras
        // must store the filter request before dispatchCreate fetches with it.
        setupViews();
        setupToolbar();
        readExtras();
        mPresenter.dispatchCreate();
        YandexMetricaUtil.reportEventsYandexMetrica("NewTireView");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        mSortButton = menu.findItem(R.id.action_sort);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The presenter looks up the current sort key and passes it back into openSortScreen.
        if (item.getItemId() == R.id.action_sort) {
            mPresenter.handleSortClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every full load, such as the first load or a reload after a new sort, rebuilds the layout
     * manager, scroll listener and adapter from scratch, so earlier pages are dropped. An empty
     * result hides the options bar and shows the empty stub instead.
     */
    @Override
    public void showTiresListWithLikes(List<Tire> tiresList, GetTiresListRequest getTiresListRequest,
                                       List<ShowcaseFavoriteTires> favoriteTiresList, List<Long> favoriteTiresIdList) {
        if (!tiresList.isEmpty()) {
            mEmptyStub.setVisibility(View.GONE);
            mRecyclerView.removeOnScrollListener(mTireShowcaseListScrollListener);
            mLayoutManager = new GridLayoutManager(this, 2);
            // The listener counts from the request's current page, e.g. 1 after a sort reset, and
            // asks the presenter for the next page when the end is reached.
            mTireShowcaseListScrollListener =
                    new TireShowcaseListScrollListener(mPresenter, mLayoutManager, getTiresListRequest.getPage());
            // Marks paging as active, so reaching the end fetches more.
            mTireShowcaseListScrollListener.isNewListEqualsCurrent(false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new TireShowcaseListAdapter(this, mPresenter, tiresList, favoriteTiresList,
                    mTireShowcaseListScrollListener, favoriteTiresIdList);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mTireShowcaseListScrollListener);
            // With a single card, the list and its container are stretched to full height.
            if (tiresList.size() == 1) {
                setScreenHeightMatchParent();
            }
            showOptions();
        } else {
            hideOptions();
            mEmptyStub.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets both the RecyclerView and its container to MATCH_PARENT height. Each params object is
     * changed in place and then set again, so the view lays itself out anew.
     */
    private void setScreenHeightMatchParent() {

        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(layoutParams);

        layoutParams = mContentContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentContainer.setLayoutParams(layoutParams);
    }

    /**
     * A single fragment instance is reused. The isAdded check stops a second tap from showing it
     * again, which the fragment manager refuses for an already added fragment. A known sort key is
     * passed to the show overload that takes one; otherwise the plain overload is used.
     */
    @Override
    public void openSortScreen(String sortTypeKey) {
        if (mSortChooserFragment == null) {
            mSortChooserFragment = new TireSortChooserFragment();
        }

        if (mSortChooserFragment.isAdded()) {
            return;
        }

        if (sortTypeKey != null) {
            mSortChooserFragment.show(getSupportFragmentManager(), sortTypeKey);
        } else {
            mSortChooserFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void openTireDescriptionScreen(Long tireId, String selectedCity) {
        TireDescriptionActivity.startWithResult(this, tireId, selectedCity);
    }

    /**
     * Re-reads favorites on every return, e.g. after a tire was unliked on the description or
     * favorites screen. The presenter skips this until its first favorites query has finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getFavoriteTiresFromDb();
    }

    @Override
    public void openFavoriteListScreen() {
        FavoriteTiresActivity.startWithResult(this);
    }

    @Override
    public void openSearchHistoryScreen() {
        SearchHistoryActivity.startWithResult(this);
    }

    /**
     * Receives only the newly loaded page, not the whole list. It is ignored until a non-empty
     * full load has created the adapter.
     */
    @Override
    public void updateData(List<Tire> tiresList) {
        if (mAdapter != null) {
            mAdapter.updateData(tiresList);
        }
    }

    /**
     * Called when a page comes back empty, so the listener stops asking for more.
     */
    @Override
    public void disableScrollingUpdate() {
        mTireShowcaseListScrollListener.isNewListEqualsCurrent(true);
    }

    /**
     * Called before a sorted reload. The null check covers a sort chosen before any non-empty list
     * created the listener.
     */
    @Override
    public void enableScrollingUpdate() {
        if (mTireShowcaseListScrollListener != null) {
            mTireShowcaseListScrollListener.sortChanged();
        }
    }


    @Override
    public void showOptions() {
        mOptions.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptions() {
        mOptions.setVisibility(View.GONE);
    }

    @Override
    public void setLike(Long tireId, int itemPosition) {
        mAdapter.setLike(tireId, itemPosition);
    }

    @Override
    public void setDislike(Long tireId, int itemPosition) {
        mAdapter.setDislike(tireId, itemPosition);
    }

    /**
     * Only the visible range, e.g. positions 4 to 9, is passed to the adapter. Nothing happens
     * until a non-empty list has set up the adapter and layout manager.
     */
    @Override
    public void updateItemsAfterReturnOnScreen(List<Long> favoriteTiresId) {
        if (mAdapter != null && mLayoutManager != null) {
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            mAdapter.updateItemsAfterReturnOnScreen(favoriteTiresId, firstVisibleItem, lastVisibleItem);
        }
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
        // The list stays hidden while the stub shows; hideNetworkErrorStub brings it back in the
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
        mContentContainer = findViewById(R.id.contentContainer);
        mEmptyStub = findViewById(R.id.llSearchEmptyStub);
        ((TextView) findViewById(R.id.tvEmptyStub)).setText(getString(R.string.tire_showcase_list_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mOptions = findViewById(R.id.btnOptions);
        // The filter button leaves the screen the same way as the back button.
        findViewById(R.id.btnFilter).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnFavorite).setOnClickListener(view -> mPresenter.handleOnFavoriteClick());
    }

    private void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.сar_showcase_toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Only the Activity overload of startWithResult sets this extra; without it,
        // saveSelectedScreenData is never called.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_FILTERS)) {
            GetTiresListRequest selectedFilters = extras.getParcelable(EXTRA_SELECTED_FILTERS);
            mPresenter.saveSelectedScreenData(selectedFilters);
        }
    }

    @Override
    public void onSortChosen(String sortType) {
        // Called by the sort chooser; the presenter resets paging to page 1 and reloads with the
        // new sort.
        mPresenter.handleResultSort(sortType);
    }
}
