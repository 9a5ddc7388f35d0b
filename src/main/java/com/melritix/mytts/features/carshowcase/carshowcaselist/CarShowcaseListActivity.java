/*
 * Shows the car showcase list as the view half of a presenter pair. CarShowcaseListPresenter
 * decides what to load and calls back into the show, update, like, stub and loading methods here,
 * while button, menu and sort taps are forwarded to it. onCreate builds the presenter before
 * setupViews, readExtras and the stub helper, since all of them reference it, and only then calls
 * dispatchCreate. Paging runs through a CarShowcaseListScrollListener that is recreated with each
 * fresh list and switched by the presenter. onResume rereads favourites and onDestroy closes the
 * presenter's subscriptions.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist;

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
import com.melritix.mytts.features.carshowcase.carshowcaselist.adapters.CarShowcaseListAdapter;
import com.melritix.mytts.features.carshowcase.carshowcaselist.adapters.CarShowcaseListScrollListener;
import com.melritix.mytts.features.carshowcase.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.carshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.carshowcase.sortchooser.SortChooserFragment;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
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

public class CarShowcaseListActivity extends AppCompatActivity implements CarShowcaseListView, SortChooserFragment.SortTypeListener  {

    public static final String EXTRA_SELECTED_FILTERS = "extra_selected_filters";
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CarShowcaseListAdapter mAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private View mOptions;
    private View mContentContainer;
    private SortChooserFragment mSortChooserFragment;
    private CarShowcaseListPresenter mPresenter;
    private View mEmptyStub;
    private CarShowcaseListScrollListener mCarShowcaseListScrollListener;

    /**
     * Both starters use the same request code, so a caller's onActivityResult cannot tell them
     * apart by code alone.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CarShowcaseListActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_LIST);
    }

    /**
     * The filter request travels as a Parcelable extra, which readExtras later hands to the
     * presenter. CLEAR_TOP finishes any activities above an existing instance of this screen in
     * the task instead of stacking another list on top.
     */
    public static void startWithResult(Activity activity, GetShowcaseCarsListRequest selectedFiltersRequest) {
        Intent intent = new Intent(activity, CarShowcaseListActivity.class);
        intent.putExtra(EXTRA_SELECTED_FILTERS, selectedFiltersRequest);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, RequestCode.SHOWCASE_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_car_showcase_list_new_design);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The loader-backed lifecycle handler ties the presenter's requests to this activity's
        // loader manager.
        final LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new CarShowcaseListPresenter(this, lifecycleHandler, RxError.view(this), this, RepositoryProvider.provideDatabaseRepository(this));
        // Must come after the presenter exists, because the helper is constructed with it.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        setupViews();
        setupToolbar();
        // Runs after setupViews and before dispatchCreate, so the selected filters are already
        // saved in the presenter when the first load starts.
        readExtras();
        mPresenter.dispatchCreate();
        YandexMetricaUtil.reportEventsYandexMetrica("UsedCarView"); // Отчет Яндекс об открытии экрана списка автомобилей

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        menu.findItem(R.id.action_sort);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        // The home arrow enabled in setupToolbar acts exactly like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
            } else if (itemId == R.id.action_sort) {
            // The presenter decides the current sort and then calls openSortScreen.
            mPresenter.handleSortClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are closed before the superclass teardown, so no further
        // results are delivered to this screen after it is destroyed.
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public boolean isUserSignedIn() {
        return PrefsUtils.isSignedIn(this);
    }

    @Override
    public void showCarsListWithLikes(List<ShowcaseCarsList> carsList, GetShowcaseCarsListRequest getShowcaseCarsListRequest, List<ShowcaseFavoriteCars> favoriteCarList, List<Long> idCars) {
        // Each non-empty result rebuilds the layout manager, scroll listener and adapter from
        // scratch. The scroll listener starts from the request's page number, and its flag is set
        // to false here, whereas disableScrollingUpdate sets it to true.
        if (!carsList.isEmpty()) {
            mEmptyStub.setVisibility(View.GONE);
            mRecyclerView.removeOnScrollListener(mCarShowcaseListScrollListener);
            mLayoutManager = new LinearLayoutManager(this);
            mCarShowcaseListScrollListener = new CarShowcaseListScrollListener(mPresenter, mLayoutManager, getShowcaseCarsListRequest.getPage());
            mCarShowcaseListScrollListener.isNewListEqualsCurrent(false);
            mRecyclerView.setLayoutManager(this.mLayoutManager);
            mAdapter = new CarShowcaseListAdapter(this, mPresenter, carsList , favoriteCarList, mPresenter, mCarShowcaseListScrollListener, idCars);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mCarShowcaseListScrollListener);
            // With exactly one car, the list and its container are stretched to full height.
            if (carsList.size() == 1) {
                setScreenHeightMatchParent();
            }
            showOptions();
        } else {
            // An empty result hides the options buttons and shows the empty stub. Any adapter from
            // an earlier result is left in place.
            hideOptions();
            mEmptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void setScreenHeightMatchParent() {
        final ViewGroup.LayoutParams recyclerViewParams = mRecyclerView.getLayoutParams();
        recyclerViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(recyclerViewParams);
        final ViewGroup.LayoutParams contentParams = mContentContainer.getLayoutParams();
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentContainer.setLayoutParams(contentParams);
    }

    @Override
    public void openSortScreen(String currentSort) {
        // The fragment is created once and reused. The isAdded check stops a second show while the
        // dialog is already on screen, for example after a double tap on the sort item.
        if (mSortChooserFragment == null) {
            mSortChooserFragment = new SortChooserFragment();
        }
        if (mSortChooserFragment.isAdded()) {
            return;
        }
        //Pass current sort, if we have it
        if (currentSort != null) {
            mSortChooserFragment.show(getSupportFragmentManager(), currentSort);
        } else {
            mSortChooserFragment.show(getSupportFragmentManager());

        }
    }

    @Override
    public void openCarDescriptionsScreen(Long idCar) {
        CarForSaleDescriptionActivity.startWithResult(this, idCar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the presenter to reread favourites from the database every time the screen comes
        // back to the front, including right after onCreate. This is how likes changed on other
        // screens reach the list.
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
    public void updateData(List<ShowcaseCarsList> carsList) {
        // The adapter exists only after the first non-empty list has been shown, so updates that
        // arrive before then are dropped.
        if(mAdapter != null) {
            mAdapter.updateData(carsList);
        }
    }

    @Override
    public void disableScrollingUpdate() {
        // Sets the scroll listener's flag to true, the opposite of the false it gets when a new
        // list is shown.
        mCarShowcaseListScrollListener.isNewListEqualsCurrent(true);
    }

    @Override
    public void enableScrollingUpdate() {
        // The listener is null until a non-empty list has been shown. Otherwise it is told that
        // the sort changed.
        if(mCarShowcaseListScrollListener != null) {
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

    /**
     * Forwards the like state for the car at the given list position to the adapter.
     */
    @Override
    public void setLike(Long favoriteCarId, int position) {
        mAdapter.setLike(favoriteCarId, position);
    }

    @Override
    public void setDislike(Long favoriteCarId, int position) {
        mAdapter.setDislike(favoriteCarId, position);
    }

    @Override
    public void updateItemsAfterReturnOnScreen(List<Long> favoriteCarsId) {
        // Only the rows currently on screen are passed for refresh; for example, with rows 3 to 7
        // visible the adapter receives 3 and 7. Both null checks skip the call when no list has
        // been shown yet.
        if (mAdapter != null && mLayoutManager != null) {
            final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            mAdapter.updateItemsAfterReturnOnScreen(favoriteCarsId, firstVisibleItemPosition, lastVisibleItemPosition);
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
        // The list is hidden before the error stub appears and shown again only after the stub is
        // hidden, so the two never overlap.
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
        final TextView tvStub = findViewById(R.id.tvEmptyStub);
        tvStub.setText(getString(R.string.car_showcase_list_empty_stub));
        mRecyclerView = findViewById(R.id.recyclerView);
        mOptions = findViewById(R.id.btnOptions);
        // The filter button simply goes back instead of opening a new screen.
        findViewById(R.id.btnFilter).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnFavorite).setOnClickListener(view -> mPresenter.handleOnFavoriteClick());
        findViewById(R.id.btnFavoriteHistory).setOnClickListener(view -> mPresenter.handleOnFavoriteHistoryClick());
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, toolbar, R.string.сar_showcase_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (supportActionBar != null) supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void readExtras() {
        final Bundle extras = getIntent().getExtras();
        // Starts through the Fragment overload carry no filters, so the presenter receives filters
        // only when the extra is present.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_FILTERS)) {
            final GetShowcaseCarsListRequest selectedFilters = extras.getParcelable(EXTRA_SELECTED_FILTERS);
            mPresenter.saveSelectedScreenData(selectedFilters);
        }
    }

    @Override
    public void onSortChosen(String currentSort) {
        mPresenter.handleResultSort(currentSort);
    }

}
