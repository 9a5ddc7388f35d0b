/*
 * Shows a paged list of new cars for sale that match the filters passed in the intent, backed by
 * CarShowcaseListPresenter. onCreate builds the presenter, wires the network-error stub to it,
 * stores any filters from the extras and only then calls dispatchCreate. From there the presenter
 * drives the screen through the CarShowcaseListView callbacks. showCarsListWithLikes creates the
 * adapter, layout manager and scroll listener that paging, like updates and sort changes later
 * reuse, so those callbacks depend on a first non-empty list having arrived. onResume reloads
 * favourites from the database each time the screen comes to the front, and the sort dialog
 * reports its choice through onSortChosen.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListAdapter;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListScrollListener;
import com.melritix.mytts.features.newcarshowcase.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.newcarshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.newcarshowcase.sortchooser.SortChooserFragment;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CarShowcaseListActivity extends AppCompatActivity
        implements CarShowcaseListView, SortChooserFragment.SortTypeListener {

    /**
     * Key for the filter request parcelable; only the Activity overload of startWithResult puts
     * it.
     */
    public static final String EXTRA_SELECTED_FILTERS = "extra_selected_filters";
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CarShowcaseListPresenter mPresenter;

    private RecyclerView mRecyclerView;
    private View mContentContainer;
    private View mEmptyStub;
    private View mOptions;

    private CarShowcaseListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CarShowcaseListScrollListener mCarShowcaseListScrollListener;

    private LoadingView mLoadingView;
    private SortChooserFragment mSortChooserFragment;

    /**
     * Starts without filters, so readExtras stores nothing; both overloads use the same request
     * code.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CarShowcaseListActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_LIST);
    }

    public static void startWithResult(Activity context, GetNewShowcaseCarsListRequest mShowcaseCarsListRequest) {
        Intent intent = new Intent(context, CarShowcaseListActivity.class);
        intent.putExtra(EXTRA_SELECTED_FILTERS, mShowcaseCarsListRequest);
        // With CLEAR_TOP, if an instance already exists in the task, the activities above it are
        // closed rather than a second list being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, RequestCode.SHOWCASE_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_car_showcase_list_new_design);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // Ties the presenter's requests to this activity's loader manager.
        final LifecycleHandler mLifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        mPresenter = new CarShowcaseListPresenter(this, mLifecycleHandler, RxError.view(this),
                this, RepositoryProvider.provideDatabaseRepository(this));

        // Built after the presenter because the presenter is the stub's retry listener.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Views and toolbar must exist before dispatchCreate, since presenter callbacks touch the
        // list, stubs and options; readExtras also runs first so the initial request uses the
        // passed filters.
        setupViews();
        setupToolbar();
        readExtras();

        mPresenter.dispatchCreate();

        // Reports an analytics event once per creation of the screen.
        YandexMetricaUtil.reportEventsYandexMetrica("NewCarView");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        menu.findItem(R.id.action_sort);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            mPresenter.handleSortClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Presenter subscriptions are released before the activity is torn down.
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public boolean isUserSignedIn() {
        return PrefsUtils.isSignedIn(this);
    }

    @Override
    public void showCarsListWithLikes(final List<NewShowcaseCarsList> carsList,
                                      GetNewShowcaseCarsListRequest getShowcaseCarsListRequest,
                                      List<ShowcaseFavoriteCars> favoriteCarList,
                                      List<Long> favoriteCarIds) {

        // Each call builds a fresh layout manager, scroll listener and adapter instead of reusing
        // the old ones; updateData is the path for adding later pages.
        if (!carsList.isEmpty()) {
            mEmptyStub.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(this);

            // Paging continues from the page stored in the request, and the false flag leaves
            // loading of further pages enabled.
            mCarShowcaseListScrollListener = new CarShowcaseListScrollListener(mPresenter, mLayoutManager, getShowcaseCarsListRequest.getPage());
            mCarShowcaseListScrollListener.isNewListEqualsCurrent(false);

            mRecyclerView.setLayoutManager(mLayoutManager);
            // The presenter fills several listener roles here, and the adapter also receives the
            // scroll listener.
            mAdapter = new CarShowcaseListAdapter(this, mPresenter, carsList, favoriteCarList, mPresenter, mCarShowcaseListScrollListener, favoriteCarIds);

            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mCarShowcaseListScrollListener);

            // With exactly one car, both the list and its container are switched to MATCH_PARENT
            // height.
            if (carsList.size() == 1) {
                setScreenHeightMatchParent();
            }
            showOptions();

        } else {
            // An empty result hides the option buttons and shows the empty-search stub; any
            // earlier adapter stays attached to the list.
            hideOptions();
            mEmptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void setScreenHeightMatchParent() {
        ViewGroup.LayoutParams paramsRecyclerView = mRecyclerView.getLayoutParams();
        paramsRecyclerView.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(paramsRecyclerView);

        ViewGroup.LayoutParams layoutParams = mContentContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void openSortScreen(String selectedValue) {
        // The dialog fragment is created once and reused; if it is already added, a repeated tap
        // returns without showing it again.
        if (mSortChooserFragment == null) {
            mSortChooserFragment = new SortChooserFragment();
        }

        if (mSortChooserFragment.isAdded()) {
            return;
        }

        // A previous selection is passed to the dialog when one exists.
        if (selectedValue != null) {
            mSortChooserFragment.show(getSupportFragmentManager(), selectedValue);
        } else {
            mSortChooserFragment.show(getSupportFragmentManager());
        }

    }

    @Override
    public void openCarDescriptionsScreen(Long id) {
        CarForSaleDescriptionActivity.startWithResult(this, id, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start, so like marks follow
        // changes made elsewhere.
        mPresenter.getFavoriteCarsFromDb();
    }

    @Override
    public void openFavoriteListScreen() {
        FavoriteCarsActivity.startWithResult(this);
    }

    @Override
    public void openSearchHistoryScreen() {
        SearchHistoryActivity.startWithResult(this);
    }

    @Override
    public void updateData(List<NewShowcaseCarsList> carsList) {
        // Ignored until showCarsListWithLikes has created the adapter.
        if (mAdapter != null) {
            mAdapter.updateData(carsList);
        }
    }

    @Override
    public void disableScrollingUpdate() {
        // Unlike enableScrollingUpdate this has no null check, so a list must already have been
        // shown.
        mCarShowcaseListScrollListener.isNewListEqualsCurrent(true);
    }

    @Override
    public void enableScrollingUpdate() {
        if (mCarShowcaseListScrollListener != null) {
            // The null check covers a sort chosen before any list was shown.
            mCarShowcaseListScrollListener.sortChanged();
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
    public void setLike(Long carId, int position) {
        // Both like callbacks require the adapter; the id and the row position go to it together.
        mAdapter.setLike(carId, position);
    }

    @Override
    public void setDislike(Long carId, int position) {
        mAdapter.setDislike(carId, position);
    }

    @Override
    public void updateItemsAfterReturnOnScreen(List<Long> favoriteListIds) {
        // Only rows between the first and last visible positions are refreshed with the favourite
        // ids; before the first list both references are null and nothing happens.
        if (mAdapter != null && mLayoutManager != null) {
            int mFirstVisible = mLayoutManager.findFirstVisibleItemPosition();
            int mLastVisible = mLayoutManager.findLastVisibleItemPosition();
            mAdapter.updateItemsAfterReturnOnScreen(favoriteListIds, mFirstVisible, mLastVisible);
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
        // The list is hidden while the stub shows and becomes visible again in
        // hideNetworkErrorStub.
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
        tvEmptyStub.setText(getString(R.string.car_showcase_list_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mOptions = findViewById(R.id.btnOptions);
        // The filter button simply navigates back, closing this list.
        findViewById(R.id.btnFilter).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnFavorite).setOnClickListener(view -> mPresenter.handleOnFavoriteClick());
        findViewById(R.id.btnFavoriteHistory).setOnClickListener(view -> mPresenter.handleOnFavoriteHistoryClick());
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, toolbar, R.string.сar_showcase_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when a bar exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, the presenter receives no filters.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_FILTERS)) {
            mPresenter.saveSelectedScreenData(extras.getParcelable(EXTRA_SELECTED_FILTERS));
        }
    }

    @Override
    public void onSortChosen(String selectedValue) {
        // Callback from SortChooserFragment; the chosen value goes straight to the presenter.
        mPresenter.handleResultSort(selectedValue);
    }
}
