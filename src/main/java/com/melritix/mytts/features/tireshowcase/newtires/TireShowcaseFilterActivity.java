/*
 * Provides the tire showcase filter form, where the user picks a city, brand, models, season,
 * spikes, size, speed and load indices and a price range before opening the tire list. The
 * activity is a passive view: every button click goes to TireShowcaseFilterPresenter, which
 * decides which chooser to open and calls the setters here to fill the labels. Chooser screens are
 * started for a result, and onActivityResult routes each reply back to the presenter by request
 * code. The price range uses a CostLimitFragment dialog and keeps the raw amounts apart from the
 * formatted labels so the dialog can be reopened with them.
 */
package com.melritix.mytts.features.tireshowcase.newtires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.choosers.costlimitchooser.CostLimitFragment;
import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.TireShowcaseListActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.TireBrandChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.TireModelChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.MultipleChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.ChooserActivity;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class TireShowcaseFilterActivity extends AppCompatActivity implements TireShowcaseFilterView, CostLimitFragment.CostLimitPickerListener {

    /**
     * Tags passed to ChooserActivity and MultipleChooserActivity to say which filter list is being
     * chosen; the same screens serve several filters.
     */
    public static final String EXTRA_SEASON_CHOOSER = "extra_season_chooser";
    public static final String EXTRA_CITY_CHOOSER = "extra_city_chooser";
    public static final String EXTRA_SPINES_CHOOSER = "extra_spines_chooser";
    public static final String EXTRA_WIDTH_CHOOSER = "extra_width_chooser";
    public static final String EXTRA_HEIGHT_CHOOSER = "extra_height_chooser";
    public static final String EXTRA_DIAMETER_CHOOSER = "extra_diameter_chooser";
    public static final String EXTRA_SPEED_INDEX_CHOOSER = "extra_speed_index_chooser";
    public static final String EXTRA_LOAD_INDEX_CHOOSER = "extra_load_index_chooser";


    private ActionBar mActionBar;
    private Toolbar mToolbar;

    private View mContainer;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private TextView mCityName;
    private TextView mBrandName;
    private TextView mModelName;
    private TextView mSeasonName;
    private TextView mSpinesName;
    private TextView mWidthName;
    private TextView mHeightName;
    private TextView mDiameterName;
    private TextView mSpeedIndexName;
    private TextView mLoadIndexName;
    private TextView mCostLimitFrom;
    private TextView mCostLimitTo;

    private AlertDialog mClearFiltersDialog;
    private MenuItem mClearFilters;
    private CostLimitFragment mCostLimitFragment;
    /**
     * Raw amounts as received from the presenter, unlike the formatted text shown in
     * mCostLimitFrom; showCostChooserFragment passes these back to the dialog.
     */
    private String mCostLimitFromText;
    private String mCostLimitToText;

    private TireShowcaseFilterPresenter mPresenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, TireShowcaseFilterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_tire_showcase_filter_new);

        // The loader-backed lifecycle handler ties the presenter's requests to this activity's
        // LoaderManager.
        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new TireShowcaseFilterPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Views must be bound before getParamsList, because the presenter's callbacks write into
        // the labels. setupToolbar also assigns mContainer, which showNetworkErrorStub and
        // hideNetworkErrorStub use.
        setupViews();
        setupToolbar();
        mPresenter.getParamsList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or a reply without data is ignored, so the current filter values
        // stay as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // request codes of the chooser screens
            switch (requestCode) {
                case RequestCode.TIRESHOWCASE_MODEL_CHOOSER:
                    mPresenter.handleModelChooserResult(
                            data.getStringArrayListExtra("extra_selected_models")
                    );
                    break;
                case RequestCode.TIRESHOWCASE_BRAND_CHOOSER:
                    mPresenter.handleBrandChooserResult(
                            data.getStringArrayListExtra("extra_selected_brand")
                    );
                    break;
                case RequestCode.TIRESHOWCASE_CITY_CHOOSER:
                    mPresenter.handleCityChooserResult(
                            data.getStringExtra("extra_selected_city"));
                    break;
                case RequestCode.TIRESHOWCASE_SEASON_CHOOSER:
                    mPresenter.handleSeasonChooserResult(
                            data.getStringExtra("extra_selected_season"));
                    break;
                case RequestCode.TIRESHOWCASE_SPINES_CHOOSER:
                    mPresenter.handleSpinesChooserResult(
                            data.getStringExtra("extra_selected_spines"));
                    break;
                case RequestCode.TIRESHOWCASE_WIDTH_CHOOSER:
                    mPresenter.handleWidthChooserResult(
                            data.getStringExtra("extra_selected_width"));
                    break;
                case RequestCode.TIRESHOWCASE_HEIGHT_CHOOSER:
                    mPresenter.handleHeightChooserResult(
                            data.getStringExtra("extra_selected_height"));
                    break;
                case RequestCode.TIRESHOWCASE_DIAMETER_CHOOSER:
                    mPresenter.handleDiameterChooserResult(
                            data.getStringExtra("extra_selected_diameter"));
                    break;
                case RequestCode.TIRESHOWCASE_SPEED_INDEX_CHOOSER:
                    mPresenter.handleSpeedIndexChooserResult(
                            data.getStringArrayListExtra("extra_selected_speed_index"));
                    break;
                case RequestCode.TIRESHOWCASE_LOAD_INDEX_CHOOSER:
                    mPresenter.handleLoadIndexChooserResult(
                            data.getStringArrayListExtra("extra_selected_load_index"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_filters, menu);
        mClearFilters = menu.findItem(R.id.clearFilters);
        // A menu item with a custom action view does not deliver clicks to onOptionsItemSelected
        // by itself, so the view's click is routed there by hand.
        mClearFilters.getActionView().setOnClickListener((view) -> onOptionsItemSelected(mClearFilters));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in setupToolbar and acts as back. Any other item returns
        // false as unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item == mClearFilters) {
            // The presenter decides whether to ask for confirmation; it may call
            // openClearFiltersDialog.
            mPresenter.handleOnClearClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mClearFiltersDialog != null) {
            mClearFiltersDialog.dismiss();
            mClearFiltersDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void openClearFiltersDialog() {
        // The dialog is built lazily and cached. Both buttons reset the field, so the next call
        // builds a fresh one. If the dialog is dismissed some other way, the field keeps the old
        // instance and it is shown again.
        if (mClearFiltersDialog == null) {
            mClearFiltersDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.car_showcase_clear_quesion)
                    .setPositiveButton(R.string.button_yes, (di, i) -> {
                // The presenter clears its own filter state. It may then call clearAllFilters on
                // this view to blank the labels.
                mPresenter.clearAllFilters();
                di.dismiss();
                mClearFiltersDialog = null;
            }).setNegativeButton(R.string.button_no, (di, i) -> {
                di.dismiss();
                mClearFiltersDialog = null;
            }).create();
        }

        mClearFiltersDialog.show();
    }

    @Override
    public void clearAllFilters() {
        // Setting null shows an empty label. The raw cost strings are reset as well, so the next
        // cost dialog opens blank.
        mCityName.setText(null);
        mBrandName.setText(null);
        mModelName.setText(null);
        mCostLimitFrom.setText(null);
        mCostLimitTo.setText(null);
        mCostLimitFromText = null;
        mCostLimitToText = null;
        mSeasonName.setText(null);
        mSpinesName.setText(null);
        mWidthName.setText(null);
        mHeightName.setText(null);
        mDiameterName.setText(null);
        mSpeedIndexName.setText(null);
        mLoadIndexName.setText(null);
    }

    @Override
    public void showCostChooserFragment() {
        // One fragment instance is kept. The isAdded check stops a second show call, such as from
        // a quick double tap, while the dialog is already up.
        if (mCostLimitFragment == null) {
            mCostLimitFragment = new CostLimitFragment();
        }
        if (mCostLimitFragment.isAdded()) {
            return;
        }
        // The choice is made on the visible labels. If either bound is set, the dialog is seeded
        // with both raw amounts. For example, "5000" and null open with "5000" and null, while two
        // empty labels open it with no preset values.
        if (mCostLimitFrom.getText().toString().isEmpty() && mCostLimitTo.getText().toString().isEmpty()) {
            mCostLimitFragment.show(getSupportFragmentManager());
        } else mCostLimitFragment.show(getSupportFragmentManager(), mCostLimitFromText, mCostLimitToText);
    }

    @Override
    public void onCostLimitChoose(String from, String to) {
        // Both the picked range and a cancel go to the presenter, which calls setModelsCostFrom
        // and setModelsCostTo to update the labels.
        mPresenter.handleResultCostLimit(from, to);
    }

    @Override
    public void onCancelCostLimit() {
        mPresenter.handleCostLimitCancel();
    }

    @Override
    public void setModelsCostFrom(String from) {
        // The raw value is stored before formatting, even when it is null or empty.
        this.mCostLimitFromText = from;
        // A non-empty value must be a decimal integer that fits in a long, because Long.valueOf
        // throws otherwise. Any commas produced by the rub_pattern_long formatting are turned into
        // spaces, so a grouped "1,500,000" would show as "1 500 000".
        if (from != null && !from.isEmpty()) {
            mCostLimitFrom.setText(getString(R.string.rub_pattern_long, Long.valueOf(from)).replace(",", " "));
        } else mCostLimitFrom.setText(null);
    }

    @Override
    public void setModelsCostTo(String to) {
        // Mirrors setModelsCostFrom for the upper bound, with the same storage and formatting
        // rules.
        this.mCostLimitToText = to;
        if (to!= null&&!to.isEmpty()) {
            mCostLimitTo.setText(getString(R.string.rub_pattern_long, Long.valueOf(to)).replace(",", " "));
        } else mCostLimitTo.setText(null);
    }

    @Override
    public void setCityName(String city) {
        mCityName.setText(city);
    }

    @Override
    public void setBrandName(String brand) {
        mBrandName.setText(brand);
    }

    @Override
    public void showModelChooserError() {
        Toast.makeText(this, R.string.tire_showcase_model_chosen_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * selectedModels holds the models already chosen and brands holds the brands they are limited
     * to. The reply comes back through onActivityResult as "extra_selected_models".
     */
    @Override
    public void showModelChooserScreen(List<String> selectedModels, List<String> brands) {
        TireModelChooserActivity.startWithResult(this, selectedModels, brands);
    }

    @Override
    public void setModelNames(String result) {
        mModelName.setText(result);
    }

    @Override
    public void setSeasonName(String result) {
        mSeasonName.setText(result);
    }

    @Override
    public void setWidthName(String result) {
        mWidthName.setText(result);
    }

    @Override
    public void setHeightName(String result) {
        mHeightName.setText(result);
    }

    @Override
    public void setDiameterName(String result) {
        mDiameterName.setText(result);
    }

    @Override
    public void setSpeedIndexNames(String speeds) {
        mSpeedIndexName.setText(speeds);
    }

    @Override
    public void setLoadIndex(String index) {
        mLoadIndexName.setText(index);
    }

    @Override
    public void setSpineName(String result) {
        mSpinesName.setText(result);
    }

    @Override
    public void showTireShowcaseList(GetTiresListRequest getTiresListRequest) {
        // getTiresListRequest carries the filter values the presenter has built up.
        TireShowcaseListActivity.startWithResult(this, getTiresListRequest);
    }

    @Override
    public void showCityError() {
        Toast.makeText(this, R.string.tire_showcase_city_chosen_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBrandChooserScreen(List<String> brands, List<String> selectedBrands) {
        TireBrandChooserActivity.startWithResult(this, brands, selectedBrands);
    }

    @Override
    public void showCityChooserScreen(List<String> city) {
        // City, season, spikes, width, height and diameter all use the same single-choice screen.
        // They differ only in the option list and the tag, which selects the result extra read in
        // onActivityResult.
        ChooserActivity.startWithResult(this, city, EXTRA_CITY_CHOOSER);
    }

    @Override
    public void showSeasonChooserScreen(List<String> seasons) {
        ChooserActivity.startWithResult(this, seasons, EXTRA_SEASON_CHOOSER);
    }

    @Override
    public void showSpinesChooserScreen(List<String> spines) {
        ChooserActivity.startWithResult(this, spines, EXTRA_SPINES_CHOOSER);
    }

    @Override
    public void showWidthChooserScreen(List<String> width) {
        ChooserActivity.startWithResult(this, width, EXTRA_WIDTH_CHOOSER);
    }

    @Override
    public void showHeightChooserScreen(List<String> height) {
        ChooserActivity.startWithResult(this, height, EXTRA_HEIGHT_CHOOSER);
    }

    @Override
    public void showDiameterChooserScreen(List<String> diameter) {
        ChooserActivity.startWithResult(this, diameter, EXTRA_DIAMETER_CHOOSER);
    }

    @Override
    public void showSpeedIndexChooserScreen(List<String> speed, List<String> selectedSpeeds) {
        // Speed and load indices allow several picks. The current selection is passed in so the
        // screen opens with it already checked.
        MultipleChooserActivity.startWithResult(this, speed, selectedSpeeds, EXTRA_SPEED_INDEX_CHOOSER);
    }

    @Override
    public void showLoadIndexChooserScreen(List<String> load, List<String> selectedLoads) {
        MultipleChooserActivity.startWithResult(this, load, selectedLoads, EXTRA_LOAD_INDEX_CHOOSER);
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
        // The form is hidden while the connection error stub shows, and restored when it hides.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Labels and buttons come from ac_tire_showcase_filter_new. The brand label is bound to
     * tvMileageChooserTitle. Every button only forwards to the presenter; no filter logic runs
     * here.
     */
    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mCityName = findViewById(R.id.tvCityName);
        mBrandName = findViewById(R.id.tvMileageChooserTitle);
        mModelName = findViewById(R.id.tvModelName);
        mSeasonName = findViewById(R.id.tvSeasonLabel);
        mSpinesName = findViewById(R.id.tvSpinesLabel);
        mWidthName = findViewById(R.id.tvWidthLabel);
        mHeightName = findViewById(R.id.tvHeightLabel);
        mDiameterName = findViewById(R.id.tvDiameterLabel);
        mSpeedIndexName = findViewById(R.id.tvSpeedIndexLabel);
        mLoadIndexName = findViewById(R.id.tvLoadIndexLabel);
        mCostLimitFrom = findViewById(R.id.tvCostLimitFrom);
        mCostLimitTo = findViewById(R.id.tvCostLimitTo);

        findViewById(R.id.btnCityChooser).setOnClickListener((v) -> mPresenter.handleOnCityClick());
        findViewById(R.id.btnBrandChooser).setOnClickListener((v) -> mPresenter.handleOnBrandClick());
        findViewById(R.id.btnModelChooser).setOnClickListener((v) -> mPresenter.handleOnModelClick());
        findViewById(R.id.btnSeasonChooser).setOnClickListener((v) -> mPresenter.handleOnSeasonClick());
        findViewById(R.id.btnSpinesChooser).setOnClickListener((v) -> mPresenter.handleOnSpinesClick());
        findViewById(R.id.btnWidthChooser).setOnClickListener((v) -> mPresenter.handleOnWidthClick());
        findViewById(R.id.btnHeightChooser).setOnClickListener((v) -> mPresenter.handleOnHeightClick());
        findViewById(R.id.btnDiameterChooser).setOnClickListener((v) -> mPresenter.handleOnDiameterClick());
        findViewById(R.id.btnSpeedIndexChooser).setOnClickListener((v) -> mPresenter.handleOnSpeedIndexClick());
        findViewById(R.id.btnLoadIndexChooser).setOnClickListener((v) -> mPresenter.handleOnLoadIndexClick());
        findViewById(R.id.btnCostLimit).setOnClickListener((v) -> mPresenter.handleOnCostLimitClick());
        // The Next button asks the presenter to open the tire list. The presenter can first report
        // a missing city through showCityError.
        findViewById(R.id.btnNext).setOnClickListener((v) -> mPresenter.handleOnTireShowcaseListClick());
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.tire_showcase_title);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // mContainer is the form body that the network stub methods hide and show. It is set here,
        // not in setupViews, but both run in onCreate before any presenter call.
        mContainer = findViewById(R.id.contentContainer);
    }
}
