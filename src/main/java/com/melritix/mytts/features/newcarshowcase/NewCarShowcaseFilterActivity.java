/*
 * Hosts the new-car showcase filter form. Each tap goes to NewCarShowcaseFilterPresenter, which
 * calls back into the NewCarShowcaseFilterView methods here to fill the city, brand, model, year
 * and price fields, or to open chooser screens and dialogs. Chooser activities answer through
 * onActivityResult, where the request code picks the extra key and the presenter handler. The year
 * and cost pickers and the save dialog answer through the listener interfaces this class
 * implements. The raw cost strings are kept beside their formatted labels so the cost picker can
 * be reopened with plain numbers.
 */
package com.melritix.mytts.features.newcarshowcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost.AdditionalOptionsHostActivity;
import com.melritix.mytts.features.newcarshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.features.newcarshowcase.citychooser.CityChooserActivity;
import com.melritix.mytts.features.newcarshowcase.costlimitchooser.CostLimitFragment;
import com.melritix.mytts.features.newcarshowcase.modelchooser.ModelChooserActivity;
import com.melritix.mytts.features.newcarshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.carshowcase.yearchooser.YearChooserFragment;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.SaveSearchHistoryDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class NewCarShowcaseFilterActivity extends AppCompatActivity implements
        NewCarShowcaseFilterView,
        YearChooserFragment.YearPickerListener,
        CostLimitFragment.CostLimitPickerListener,
        SaveSearchHistoryDialog.SaveSearchHistoryListener
{

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewCarShowcaseFilterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches through the fragment, so the result reaches that fragment's onActivityResult under
     * request code 9981 rather than its host activity.
     */
    public static void startForResult(Fragment fragment) {
        Intent filterIntent = new Intent(fragment.getContext(), NewCarShowcaseFilterActivity.class);
        fragment.startActivityForResult(filterIntent, RequestCode.SHOWCASE_FILTER);
    }

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private NewCarShowcaseFilterPresenter mPresenter;
    // Region VIEWS
    private LoadingView mLoadingView;

    private NestedScrollView mScrollView;
    private Toolbar mToolbar;
    private TextView mCityName;
    private TextView mBrandName;
    private TextView mModelName;
    private TextView mComplectationName;
    private TextView mYearFrom;
    private TextView mYearTo;
    private TextView mCostLimitFrom;
    private TextView mCostLimitTo;
    private RecyclerView mRecyclerView;
    private NewCarShowcaseFilterAdapter mAdapter;
    private TextView mBtnNext;
    // Region Dialog Block
    private DialogFragment mSaveHistoryDialog;
    /**
     * Created lazily on first request and reused afterwards; the isAdded checks stop a second show
     * while one is already on screen.
     */
    private YearChooserFragment mYearFragment;
    private CostLimitFragment mCostLimitFragment;
    /**
     * Non-null only while a clear-confirmation dialog exists; both of its buttons reset this field
     * so the next request builds a fresh one.
     */
    private AlertDialog mClearFiltersDialog;
    // Region ActionBar Block
    private ActionBar mActionBar;
    // Region Date for request
    private String mCostLimitFromText;
    private String mCostLimitToText;
    // Region Views
    private TextView mOffersCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_car_showcase_filter_new_design);
        // Ties the presenter's Rx work to this activity's loader manager.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The presenter receives this activity as its view, so later UI updates arrive through the
        // overridden view methods below.
        mPresenter = new NewCarShowcaseFilterPresenter(this, lifecycleHandler, RxError.view(this), this, RepositoryProvider.provideDatabaseRepository(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mSaveHistoryDialog = new SaveSearchHistoryDialog();

        // setupViews must run before setupToolbar, which reads the mToolbar that setupViews
        // assigns.
        setupViews();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        if (mClearFiltersDialog != null) {
            if (mClearFiltersDialog.isShowing()) {
                mClearFiltersDialog.dismiss();
            }
            mClearFiltersDialog = null;
        }
        // Dismisses the save dialog only while it is visible, then drops the reference.
        if (mSaveHistoryDialog != null) {
            if (mSaveHistoryDialog.isVisible()) {
                mSaveHistoryDialog.dismiss();
            }
            mSaveHistoryDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.car_showcase_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clear is routed to the presenter rather than handled here; save opens the query-name
        // dialog, whose answer returns in onClickSaveSearchHistory.
        if (item.getItemId() == R.id.cancelFilter) {
            mPresenter.handleOnClearClick();
            return true;
        }
        if (item.getItemId() == R.id.saveFilter) {
            mSaveHistoryDialog.show(getSupportFragmentManager(), "dialog");
            return true;
        }
        // The toolbar up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Unhandled items return false so the framework can still process them.
        return false;
    }

    @Override
    public void openClearFiltersDialog() {
        // Builds the dialog only when none is pending, so repeated calls reuse one instance; Yes
        // asks the presenter to clear all filters, and both buttons dismiss and null the field.
        if (mClearFiltersDialog == null) {
            mClearFiltersDialog = new AlertDialog.Builder(NewCarShowcaseFilterActivity.this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.car_showcase_clear_quesion)
                    .setPositiveButton(R.string.button_yes, (di, i) -> {
                        mPresenter.clearAllFilters();
                        di.dismiss();
                        mClearFiltersDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (di, i) -> {
                        di.dismiss();
                        mClearFiltersDialog = null;
                    })
                    .create();
        }
        mClearFiltersDialog.show();
    }

    @Override
    public void onYearChoose(int yearFrom, int yearTo) {
        // The picker callbacks only forward the chosen or cancelled values to the presenter; no
        // view state changes here.
        mPresenter.handleResultModelYear(yearFrom, yearTo);
    }

    @Override
    public void onCancelYearChoose() {
        mPresenter.handleYearCancel();
    }

    @Override
    public void onCostLimitChoose(String from, String to) {
        mPresenter.handleResultCostLimit(from, to);
    }

    @Override
    public void onCancelCostLimit() {
        mPresenter.handleCostLimitCancel();
    }

    @Override
    public void showYearChooserFragment() {
        if (mYearFragment == null) {
            mYearFragment = new YearChooserFragment();
        }
        if (mYearFragment.isAdded()) return;
        // Reopens the picker seeded with the currently displayed years as strings.
        if (mYearFrom.getText() != null && mYearTo.getText() != null) {
            mYearFragment.show(getSupportFragmentManager(), mYearFrom.getText().toString(), mYearTo.getText().toString());
        } else {
            mYearFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void showCostChooserFragment() {
        if (mCostLimitFragment == null) {
            mCostLimitFragment = new CostLimitFragment();
        }
        if (mCostLimitFragment.isAdded()) return;
        // Opens blank only when both price labels are empty; otherwise it is seeded with the raw
        // stored strings, not the formatted labels, e.g. 1500000 rather than the ruble text.
        if (mCostLimitFrom.getText().toString().isEmpty() && mCostLimitTo.getText().toString().isEmpty()) {
            mCostLimitFragment.show(getSupportFragmentManager());
        } else {
            mCostLimitFragment.show(getSupportFragmentManager(), mCostLimitFromText,  mCostLimitToText);
        }
    }

    @Override
    public void showCityChooserScreen() {
        CityChooserActivity.startWithResult(this);
    }

    @Override
    public void showBrandChooserScreen(City selectedCity, List<ShowcaseCarBrand> selectedBrands) {
        BrandChooserActivity.startWithResult(this, selectedCity, selectedBrands);
    }

    @Override
    public void showModelChooserScreen(List<ShowcaseModel> selectedModels, City selectedCity, List<ShowcaseCarBrand> selectedBrands) {
        ModelChooserActivity.startWithResult(this, selectedModels, selectedCity, selectedBrands);
    }

    @Override
    public void hideNetworkErrorStub() {

    }

    @Override
    public void showNetworkErrorStub() {

    }

    @Override
    public void clearAllFilters() {
        // Resets every field label and both raw cost strings, so the next cost picker opens blank.
        mCityName.setText(null);
        mBrandName.setText(null);
        mModelName.setText(null);
        mComplectationName.setText(null);
        mYearFrom.setText(null);
        mYearTo.setText(null);
        mCostLimitFrom.setText(null);
        mCostLimitTo.setText(null);
        mCostLimitFromText = null;
        mCostLimitToText = null;
        // The adapter's clear empties the list it holds, which is the same list object passed to
        // showAdditionalOptions.
        if (mAdapter != null) {
            mAdapter.clearAdditionalOptions();
        }
    }

    @Override
    public void setModelYearFrom(String from) {
        mYearFrom.setText(from);
    }

    @Override
    public void setModelYearTo(String to) {
        mYearTo.setText(to);
    }

    @Override
    public void setModelsCostFrom(String costLimitFrom) {
        // The raw value is stored first, even when null or empty, so it always matches what the
        // label shows.
        mCostLimitFromText = costLimitFrom;
        if (costLimitFrom != null && !costLimitFrom.isEmpty()) {
            // Long.valueOf throws NumberFormatException for any non-digit text, so only plain
            // digits can reach this line. The formatted text has commas turned into spaces: if the
            // pattern groups 1500000 as 1,500,000, the label reads 1 500 000.
            Long costLimitFromLong = Long.valueOf(costLimitFrom);
            mCostLimitFrom.setText(getString(R.string.rub_pattern_long, costLimitFromLong).replace(",", " "));
        } else {
            mCostLimitFrom.setText(null);
        }
    }

    @Override
    public void setModelsCostTo(String costLimitTo) {
        // Same steps as setModelsCostFrom, for the upper bound.
        mCostLimitToText = costLimitTo;
        if (costLimitTo != null && !costLimitTo.isEmpty()) {
            Long costLimitToLong = Long.valueOf(costLimitTo);
            mCostLimitTo.setText(getString(R.string.rub_pattern_long, costLimitToLong).replace(",", " "));
        } else {
            mCostLimitTo.setText(null);
        }
    }

    @Override
    public void openAdditionalOptions(NewAdditionalOptions options) {
        // Launched for result; the chosen options return in onActivityResult under request code
        // 9974.
        AdditionalOptionsHostActivity.startWithResult(this, options);
    }

    @Override
    public void showCarShowcaseListScreen(GetNewShowcaseCarsListRequest getShowcaseCarsListRequest) {
        CarShowcaseListActivity.startWithResult(this, getShowcaseCarsListRequest);
    }

    @Override
    public void showSearchHistoryScreen() {
        SearchHistoryActivity.startWithResult(this);
    }

    @Override
    public void setCityName(String value) {
        mCityName.setText(value);
    }

    @Override
    public void setBrandNames(StringBuilder value) {
        mBrandName.setText(value);
    }

    @Override
    public void setModelNames(StringBuilder value) {
        mModelName.setText(value);
    }

    @Override
    public void showModelChooserError() {
        Toast.makeText(this, R.string.car_showcase_model_chosen_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAdditionalOptions(List<String> selectedOptions) {
        // A fresh wrapping row flexbox manager and adapter are built on each call, so the chips
        // flow left to right and break onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewCarShowcaseFilterAdapter(selectedOptions);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolls the container to its bottom once, on the next global layout pass after this call,
        // bringing the chips into view; the listener then removes itself.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mScrollView.scrollTo(0, mScrollView.getBottom());
            }
        });
    }

    @Override
    public void onClickSaveSearchHistory(String query) {
        mPresenter.saveFavoriteFilter(query);
        // The toast appears right after the query is handed to the presenter, without waiting for
        // any outcome from it.
        Toast.makeText(this, getString(R.string.search_history_search_saved), Toast.LENGTH_SHORT).show();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and non-null data, so a cancelled chooser changes nothing.
        // The request code picks the extra key and the handler: 9968 reads a City, 9973 a brand
        // list, 9972 a model list and 9974 additional options.
        if (resultCode == RESULT_OK && data != null && requestCode == RequestCode.SHOWCASE_CITY) {
            City city = data.getParcelableExtra("extra_selected_city");
            mPresenter.handleCityChooserResult(city);
        }

        if (resultCode == RESULT_OK && data != null && requestCode == RequestCode.SHOWCASE_BRAND_CHOOSER) {
            ArrayList<ShowcaseCarBrand> brands = data.getParcelableArrayListExtra("extra_selected_brand");
            mPresenter.handleBrandChooserResult(brands);
        }

        if (resultCode == RESULT_OK && data != null && requestCode == RequestCode.SHOWCASE_MODEL_CHOOSER) {
            ArrayList<ShowcaseModel> models = data.getParcelableArrayListExtra("extra_selected_models");
            mPresenter.handleModelChooserResult(models);
        }

        if (resultCode == RESULT_OK && data != null && requestCode == RequestCode.ADDITIONAL_OPTIONS) {
            NewAdditionalOptions options = data.getParcelableExtra("extra_selected_additional_options");
            mPresenter.handleAdditionalOptionsResult(options);
        }
    }

    /**
     * Looks up the form views and wires each chooser button to its presenter handler; the lambdas
     * read mPresenter only when clicked.
     */
    private void setupViews() {
        mScrollView = findViewById(R.id.scrollContainer);
        mToolbar = findViewById(R.id.toolbar);
        mCityName = findViewById(R.id.tvCityName);
        findViewById(R.id.btnCityChooser).setOnClickListener(view -> mPresenter.handleOnCityClick());
        findViewById(R.id.btnBrandChooser).setOnClickListener(view -> mPresenter.handleOnBrandClick());
        mBrandName = findViewById(R.id.tvMileageChooserTitle);
        findViewById(R.id.btnModelChooser).setOnClickListener(view -> mPresenter.handleOnModelClick());
        mModelName = findViewById(R.id.tvModelName);
        mComplectationName = findViewById(R.id.tvComplectationName);
        findViewById(R.id.btnYearLimit).setOnClickListener(view -> mPresenter.handleOnYearLimitClick());
        mYearFrom = findViewById(R.id.tvYearFrom);
        mYearTo = findViewById(R.id.tvYearTo);
        findViewById(R.id.btnCostLimit).setOnClickListener(view -> mPresenter.handleOnCostLimitClick());
        mCostLimitFrom = findViewById(R.id.tvCostLimitFrom);
        mCostLimitTo = findViewById(R.id.tvCostLimitTo);
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btnAdditionalOperations).setOnClickListener(view -> mPresenter.handleOnAdditionalOptionsClick());
        mBtnNext = findViewById(R.id.btnNext);
        mBtnNext.setOnClickListener(view -> mPresenter.handleOnCarShowcaseListClick());
        findViewById(R.id.btnFavoriteHistory).setOnClickListener(view -> mPresenter.handleOnSearchHistoryClick());
        mBtnNext.setText(getString(R.string.car_showcase_show_offers, "100500"));
    }

    /**
     * Installs mToolbar as the action bar, sets its title and shows the up arrow that
     * onOptionsItemSelected maps to back.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.car_showcase_title);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
