/*
 * Lists used tires in a two-column grid. onCreate builds the presenter with a loader-backed
 * lifecycle handler, hands it any filter request from the intent, and from then on the presenter
 * drives the screen through TireShowcaseListView callbacks. Each full list result rebuilds the
 * layout manager, the scroll listener that asks the presenter for further pages, and the adapter;
 * later pages arrive through updateData. Sorting uses a chooser dialog whose choice comes back
 * through onSortChosen. Favourites are reloaded from the database on every resume so that likes
 * changed on other screens appear.
 */
package com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist;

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
import com.melritix.mytts.features.tireshowcase.butires.favoritetires.FavoriteTiresActivity;
import com.melritix.mytts.features.tireshowcase.butires.tiredescription.TireDescriptionActivity;
import com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.adapters.TireShowcaseListAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListScrollListener;
import com.melritix.mytts.features.tireshowcase.tireschooser.sortchooser.TireSortChooserFragment;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBu;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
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

public class TireShowcaseListActivity extends AppCompatActivity implements TireShowcaseListView, TireSortChooserFragment.TireSortTypeListener {
    /**
     * Key for the GetTiresListBuRequest parcelable that holds the selected filters.
     */
    public static final String EXTRA_SELECTED_FILTERS = "extra_selected_filters";

    private TireShowcaseListPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private ActionBar mActionBar;
    private Toolbar mToolbar;

    private GridLayoutManager mLayoutManager;
    private TireShowcaseListAdapter mAdapter;
    private View mEmptyStub;
    private RecyclerView mRecyclerView;
    private MenuItem mSortButton;
    private LoadingView mLoadingView;
    private TireSortChooserFragment mSortChooserFragment;
    private View mOptions;
    private View mContentContainer;
    private TireShowcaseListScrollListener mTireShowcaseListScrollListener;

    /**
     * Starts the list without filters; both entry points use the same request code, so callers
     * handle a single result.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), TireShowcaseListActivity.class);
        fragment.startActivityForResult(intent, RequestCode.TIRESHOWCASE_LIST);
    }

    public static void startWithResult(Activity activity, GetTiresListBuRequest mSelectedFilters) {
        Intent intent = new Intent(activity, TireShowcaseListActivity.class);
        intent.putExtra(EXTRA_SELECTED_FILTERS, mSelectedFilters);
        // If this list is already in the task, CLEAR_TOP closes the activities above it instead of
        // stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tire_showcase_list);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity serves as both the list view and the network error view.
        mPresenter = new TireShowcaseListPresenter(this, lifecycleHandler, RxError.view(this), this,
                RepositoryProvider.provideDatabaseRepository(this));
        // The presenter is the stub's retry listener, so the helper has to be built after the
        // presenter.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        setupViews();
        setupToolbar();
        // Filters are saved before dispatchCreate, so the presenter has them when it starts.
        readExtras();
        mPresenter.dispatchCreate();
        YandexMetricaUtil.reportEventsYandexMetrica("UsedTireView");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        mSortButton = menu.findItem(R.id.action_sort);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_sort) {
            mPresenter.handleSortClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTiresListWithLikes(List<TireBu> tireList, GetTiresListBuRequest getTiresListBuRequest,
                                       List<ShowcaseFavoriteTires> favoriteTireList, List<Long> favoriteTireIds) {
        // An empty result hides the options bar and shows the empty stub; otherwise a new grid,
        // scroll listener and adapter replace the previous ones.
        if (!tireList.isEmpty()) {
            mEmptyStub.setVisibility(View.GONE);
            mRecyclerView.removeOnScrollListener(mTireShowcaseListScrollListener);
            mLayoutManager = new GridLayoutManager(this, 2);
            mTireShowcaseListScrollListener = new TireShowcaseListScrollListener(mPresenter,
                    mLayoutManager,getTiresListBuRequest.getPage());
            // Resets the flag that disableScrollingUpdate sets, so each new list starts with
            // scrolling updates allowed.
            mTireShowcaseListScrollListener.isNewListEqualsCurrent(false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new TireShowcaseListAdapter(this, mPresenter,
                    tireList, favoriteTireList, mTireShowcaseListScrollListener, favoriteTireIds);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mTireShowcaseListScrollListener);
            // With exactly one result, the list and its container are stretched to full height.
            if (tireList.size() == 1) {
                setScreenHeightMatchParent();
            }
            showOptions();
        } else {
            hideOptions();
            mEmptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void setScreenHeightMatchParent() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(layoutParams);

        layoutParams = mContentContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void openSortScreen(String mSortType) {
        // The chooser is created once and reused; the isAdded check stops a second show when the
        // sort button is tapped again while it is open.
        if (mSortChooserFragment == null) {
            mSortChooserFragment = new TireSortChooserFragment();
        }
        if (mSortChooserFragment.isAdded()) return;
        // The current sort type is passed along when one exists, otherwise the chooser opens
        // without one.
        if (mSortType != null) {
            mSortChooserFragment.show(getSupportFragmentManager(), mSortType);
        } else {
            mSortChooserFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onSortChosen(String mSortType) {
        // The presenter decides how to apply the chosen sort.
        mPresenter.handleResultSort(mSortType);
    }

    @Override
    public void openTireDescriptionScreen(Long tireId) {
        TireDescriptionActivity.startWithResult(this, tireId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the description or favourites screens,
        // where likes may have changed.
        mPresenter.getFavoriteTiresFromDb();
    }

    @Override
    public void openFavoriteListScreen() {
        FavoriteTiresActivity.startWithResult(this);
    }

    @Override
    public void updateData(List<TireBu> tireListBu) {
        // Pages that arrive before the first non-empty list has created an adapter are dropped.
        if (mAdapter != null) {
            mAdapter.updateData(tireListBu);
        }
    }

    @Override
    public void disableScrollingUpdate() {
        mTireShowcaseListScrollListener.isNewListEqualsCurrent(true);
    }

    @Override
    public void enableScrollingUpdate() {
        if(mTireShowcaseListScrollListener != null){
            // Does nothing before a list has created the scroll listener.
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

    /**
     * The position lets the adapter update just that one item.
     */
    @Override
    public void setLike(Long mTireId, int position) {
        mAdapter.setLike(mTireId, position);
    }

    @Override
    public void setDislike(Long mTireId, int position) {
        mAdapter.setDislike(mTireId, position);
    }

    @Override
    public void updateItemsAfterReturnOnScreen(List<Long> favoriteTiresId) {
        // Only the visible range is refreshed, using positions from the grid; it is skipped until
        // a list has been shown.
        if(mAdapter!=null & mLayoutManager!=null) {
            int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mLayoutManager.findLastVisibleItemPosition();
            mAdapter.updateItemsAfterReturnOnScreen(favoriteTiresId,firstPosition,lastPosition);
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
        // The list stays hidden while the stub is shown and reappears in hideNetworkErrorStub.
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
        TextView tvEmptyStub = findViewById(R.id.tvEmptyStub);
        tvEmptyStub.setText(getString(R.string.tire_showcase_list_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mOptions = findViewById(R.id.btnOptions);
        View tvFilter = findViewById(R.id.btnFilter);
        View tvFavorite = findViewById(R.id.btnFavorite);
        // The filter button acts like back and returns to the screen that opened this one.
        tvFilter.setOnClickListener(v -> onBackPressed());
        tvFavorite.setOnClickListener(v -> mPresenter.handleOnFavoriteClick());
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
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Filters are saved only when the extra exists; the fragment entry point sends none.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_FILTERS)) {
            mPresenter.saveSelectedScreenData(extras.getParcelable(EXTRA_SELECTED_FILTERS));
        }
    }
}
