/*
 * Hosts a filter form for a tire and disk showcase, and acts as the passive view for
 * TireBuShowcaseFilterPresenter. Each row click is forwarded to the presenter, which calls back
 * one of the show*ChooserScreen methods to launch a chooser activity for a result. Results return
 * through onActivityResult, are routed by request code to a presenter handler, and come back as
 * set*Name calls that refresh the labels. The price range goes through a CostLimitFragment dialog,
 * and clearing goes through a confirmation dialog. onCreate must bind every view before calling
 * getParamsList, because the presenter's callbacks write straight into those fields.
 */
package com.melritix.mytts.features.tireshowcase.butires;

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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.choosers.costlimitchooser.CostLimitFragment;
import com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.TireShowcaseListActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.TireBrandChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.TireModelChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.MultipleChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.ChooserActivity;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class TireBuShowcaseFilterActivity extends AppCompatActivity implements TireBuShowcaseFilterView,
        CostLimitFragment.CostLimitPickerListener {

    /**
     * Passed as the last argument when launching ChooserActivity or MultipleChooserActivity, so
     * the shared chooser screen knows which filter it serves. These are not the keys read back in
     * onActivityResult; results come back under the separate "extra_selected_*" keys.
     */
    public static final String EXTRA_CITY_CHOOSER = "extra_city_chooser";
    public static final String EXTRA_SEASON_CHOOSER = "extra_season_chooser";
    public static final String EXTRA_TIRES_CONDITION_CHOOSER = "extra_tires_condition_chooser";
    public static final String EXTRA_SPINES_CHOOSER = "extra_spines_chooser";
    public static final String EXTRA_WIDTH_CHOOSER = "extra_width_chooser";
    public static final String EXTRA_HEIGHT_CHOOSER = "extra_height_chooser";
    public static final String EXTRA_DIAMETER_CHOOSER = "extra_diameter_chooser";
    public static final String EXTRA_SPEED_INDEX_CHOOSER = "extra_speed_index_chooser";
    public static final String EXTRA_LOAD_INDEX_CHOOSER = "extra_load_index_chooser";
    public static final String EXTRA_DISK_TYPE_CHOOSER = "extra_disk_type_chooser";
    public static final String EXTRA_DISK_CONDITION_CHOOSER = "extra_disk_condition_chooser";
    public static final String EXTRA_HOLES_QUANTITY_CHOOSER = "extra_holes_quantity_chooser";
    public static final String EXTRA_PCD_CHOOSER = "extra_pcd_chooser";
    public static final String EXTRA_ET_CHOOSER = "extra_et_chooser";
    public static final String EXTRA_HUB_DIAMETER_CHOOSER = "extra_hub_diameter_chooser";
    public static final String EXTRA_DISK_WIDTH_CHOOSER = "extra_disk_width_chooser";
    public static final String EXTRA_WITH_DISK_CHOOSER = "extra_with_disk_chooser";

    /**
     * Created in onCreate before setupViews, so every click lambda bound there can reach it.
     */
    private TireBuShowcaseFilterPresenter mPresenter;
    /**
     * Wraps the root content view and receives the presenter. showNetworkErrorStub and
     * hideNetworkErrorStub switch between this stub and mContainer.
     */
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TextView mCityName;
    private TextView mBrandName;
    private TextView mModelName;
    private TextView mSeasonName;
    private TextView mTireConditionName;
    private TextView mWithDiskName;
    private TextView mSpinesName;
    private TextView mWidthName;
    private TextView mHeightName;
    private TextView mDiameterName;
    private TextView mSpeedIndexName;
    private TextView mLoadIndexName;
    private TextView mCostLimitFrom;
    private TextView mCostLimitTo;
    private TextView mDiskTypeName;
    private TextView mDiskConditionName;
    private TextView mHolesQuantityName;
    private TextView mPcdName;
    private TextView mEtName;
    private TextView mHubDiameterName;
    private TextView mDiskWidthName;
    /**
     * Assigned in setupToolbar rather than setupViews. The network stub methods need it, so they
     * can only run after onCreate has finished setup.
     */
    private View mContainer;
    private View mDiskPropertiesLayout;
    /**
     * Mirrors the with-disk filter. The row click and direct switch changes both report its
     * checked state to the presenter.
     */
    private SwitchCompat mWithDiskSwitch;

    /**
     * Set only once the options menu is inflated. Until then it is null, and onOptionsItemSelected
     * never matches it.
     */
    private MenuItem mClearFilters;
    /**
     * Cached confirmation dialog. It is non-null only between creation and a Yes or No press, so a
     * dialog closed any other way is reused on the next open.
     */
    private AlertDialog mClearFiltersDialog;

    /**
     * Created lazily and reused, so reopening the price range keeps a single fragment instance.
     */
    private CostLimitFragment mCostLimitFragment;
    /**
     * Raw numeric strings as the presenter supplied them, kept apart from the formatted label
     * text. They let the cost dialog reopen with unformatted values.
     */
    private String mCostLimitFromText;
    private String mCostLimitToText;

    /**
     * Launches with no extras. The form starts with no filters chosen and fills its option lists
     * from the network in onCreate.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, TireBuShowcaseFilterActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_tire_bu_showcase_filter_new);

        // The loader-backed lifecycle handler and the RxError view let the presenter tie its
        // requests to this activity's lifecycle and report errors through it.
        final LifecycleHandler loaderLifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new TireBuShowcaseFilterPresenter(this, loaderLifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Views and the toolbar must be bound before getParamsList runs, since its loading,
        // error-stub and label callbacks touch these fields.
        setupViews();
        setupToolbar();

        mPresenter.getParamsList();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled chooser, or one that returns no Intent, leaves the current filters
        // untouched. Single-choice screens return one string via getStringExtra; multi-choice
        // screens return a list via getStringArrayListExtra, which can be null if the key is
        // absent.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Each request code is paired with exactly one result key and one presenter
                // handler. A chooser answering under a code that is not listed is silently
                // ignored.
                case RequestCode.TIRESHOWCASE_CITY_CHOOSER:
                    mPresenter.handleCityChooserResult(data.getStringExtra("extra_selected_city"));
                    break;
                case RequestCode.TIRESHOWCASE_BRAND_CHOOSER:
                    mPresenter.handleBrandChooserResult(
                            data.getStringArrayListExtra("extra_selected_brand"));
                    break;
                case RequestCode.TIRESHOWCASE_MODEL_CHOOSER:
                    mPresenter.handleModelChooserResult(
                            data.getStringArrayListExtra("extra_selected_models"));
                    break;
                case RequestCode.TIRESHOWCASE_SEASON_CHOOSER:
                    mPresenter.handleSeasonChooserResult(
                            data.getStringExtra("extra_selected_season"));
                    break;
                case RequestCode.TIRESHOWCASE_TIRE_CONDITION_CHOOSER:
                    mPresenter.handleTiresConditionChooserResult(
                            data.getStringArrayListExtra("extra_selected_tires_condition"));
                    break;
                case RequestCode.TIRESHOWCASE_SPINES_CHOOSER:
                    mPresenter.handleSpinesChooserResult(data.getStringExtra("extra_selected_spines"));
                    break;
                case RequestCode.TIRESHOWCASE_WIDTH_CHOOSER:
                    mPresenter.handleWidthChooserResult(data.getStringExtra("extra_selected_width"));
                    break;
                case RequestCode.TIRESHOWCASE_HEIGHT_CHOOSER:
                    mPresenter.handleHeightChooserResult(data.getStringExtra("extra_selected_height"));
                    break;
                case RequestCode.TIRESHOWCASE_DIAMETER_CHOOSER:
                    mPresenter.handleDiameterChooserResult(data.getStringExtra("extra_selected_diameter"));
                    break;
                case RequestCode.TIRESHOWCASE_SPEED_INDEX_CHOOSER:
                    mPresenter.handleSpeedIndexChooserResult(
                            data.getStringArrayListExtra("extra_selected_speed_index"));
                    break;
                case RequestCode.TIRESHOWCASE_LOAD_INDEX_CHOOSER:
                    mPresenter.handleLoadIndexChooserResult(
                            data.getStringArrayListExtra("extra_selected_load_index"));
                    break;
                case RequestCode.TIRESHOWCASE_DISK_TYPE_CHOOSER:
                    mPresenter.handleDiskTypeChooserResult(
                            data.getStringArrayListExtra("extra_selected_disk_type"));
                    break;
                case RequestCode.TIRESHOWCASE_DISK_CONDITION_CHOOSER:
                    mPresenter.handleDiskConditionChooserResult(
                            data.getStringArrayListExtra("extra_selected_disk_condition"));
                    break;
                case RequestCode.TIRESHOWCASE_HOLES_QUANTITY_CHOOSER:
                    mPresenter.handleHolesQuantityChooserResult(
                            data.getStringExtra("extra_selected_holes_quantity"));
                    break;
                case RequestCode.TIRESHOWCASE_PCD_CHOOSER:
                    mPresenter.handlePcdChooserResult(data.getStringExtra("extra_selected_pcd"));
                    break;
                case RequestCode.TIRESHOWCASE_ET_CHOOSER:
                    mPresenter.handleEtChooserResult(data.getStringArrayListExtra("extra_selected_et"));
                    break;
                case RequestCode.TIRESHOWCASE_HUB_DIAMETER_CHOOSER:
                    mPresenter.handleHubDiameterChooserResult(
                            data.getStringArrayListExtra("extra_selected_hub_diameter"));
                    break;
                case RequestCode.TIRESHOWCASE_DISK_WIDTH_CHOOSER:
                    mPresenter.handleDiskWidthChooserResult(
                            data.getStringArrayListExtra("extra_selected_disk_width"));
                    break;
                case RequestCode.TIRESHOWCASE_WITH_DISK_CHOOSER:
                    mPresenter.handleWithDiskChooserResult(data.getStringExtra("extra_selected_with_disk"));
                    break;
                // Unlike the other codes, this one carries no selection; a successful result
                // simply re-runs the same parameter load that onCreate starts.
                case RequestCode.OPTIONAL_AUTHORISATION:
                    // Reload the filter parameters
                    mPresenter.getParamsList();
                    break;
            }
        }
        // Always called, whatever the code or result, so results aimed at fragments still reach
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The clear item uses an action view, so its taps do not reach onOptionsItemSelected on
        // their own. The listener below forwards them by hand. The menu layout must give the item
        // an action view, or getActionView returns null here.
        getMenuInflater().inflate(R.menu.clear_filters, menu);
        mClearFilters = menu.findItem(R.id.clearFilters);
        mClearFilters.getActionView().setOnClickListener(v -> onOptionsItemSelected(mClearFilters));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in setupToolbar, behaves like the system back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Compared by identity with the stored item. This is the path the action view's listener
        // takes.
        if (item == mClearFilters) {
            mPresenter.handleOnClearClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the cached reference dropped, so no dialog window outlives this activity.
        if (mClearFiltersDialog != null) {
            mClearFiltersDialog.dismiss();
            mClearFiltersDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void openClearFiltersDialog() {
        // Built once and reused. Tapping Yes clears the presenter's filters; both buttons null the
        // field so the next request builds a fresh dialog.
        if (mClearFiltersDialog == null) {
            mClearFiltersDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.car_showcase_clear_quesion)
                    .setPositiveButton(
                            R.string.button_yes,
                            (dialog, which) -> {
                                mPresenter.clearAllFilters();
                                dialog.dismiss();
                                mClearFiltersDialog = null;
                            })
                    .setNegativeButton(
                            R.string.button_no,
                            (dialog, which) -> {
                                dialog.dismiss();
                                mClearFiltersDialog = null;
                            })
                    .create();
        }
        mClearFiltersDialog.show();
    }

    @Override
    public void clearAllFilters() {
        mCityName.setText(null);
        mBrandName.setText(null);
        mModelName.setText(null);
        mCostLimitFrom.setText(null);
        mCostLimitTo.setText(null);
        mCostLimitFromText = null;
        mCostLimitToText = null;
        mSeasonName.setText(null);
        mTireConditionName.setText(null);
        mSpinesName.setText(null);
        mWidthName.setText(null);
        mHeightName.setText(null);
        mDiameterName.setText(null);
        mSpeedIndexName.setText(null);
        mLoadIndexName.setText(null);
        mDiskTypeName.setText(null);
        mDiskConditionName.setText(null);
        mHolesQuantityName.setText(null);
        mPcdName.setText(null);
        mEtName.setText(null);
        mHubDiameterName.setText(null);
        mDiskWidthName.setText(null);
        mWithDiskSwitch.setChecked(false);
    }

    @Override
    public void setDiskPropertiesVisible(final int visibility) {
        // Takes a View visibility constant such as View.GONE or View.VISIBLE, chosen by the
        // presenter, for the whole block of disk rows.
        mDiskPropertiesLayout.setVisibility(visibility);
    }

    @Override
    public void showCostChooserFragment() {
        // The isAdded check stops a second tap from showing the same fragment again while it is
        // already on screen.
        if (mCostLimitFragment == null) {
            mCostLimitFragment = new CostLimitFragment();
        }
        if (mCostLimitFragment.isAdded()) {
            return;
        }
        // Empty labels open a blank picker. Otherwise the raw strings are passed, not the
        // formatted label text. If only one bound is set, the other passes through as whatever its
        // raw field holds, possibly null.
        if (mCostLimitFrom.getText().toString().isEmpty() && mCostLimitTo.getText().toString().isEmpty()) {
            mCostLimitFragment.show(getSupportFragmentManager());
        } else {
            mCostLimitFragment.show(getSupportFragmentManager(), mCostLimitFromText, mCostLimitToText);
        }
    }

    @Override
    public void onCostLimitChoose(final String costFrom, final String costTo) {
        mPresenter.handleResultCostLimit(costFrom, costTo);
    }

    @Override
    public void onCancelCostLimit() {
        mPresenter.handleCostLimitCancel();
    }

    @Override
    public void setModelsCostFrom(final String costFrom) {
        // The raw value is stored before formatting, so showCostChooserFragment always sees what
        // the presenter last sent. A non-empty value must parse as a long, or Long.valueOf throws
        // NumberFormatException.
        mCostLimitFromText = costFrom;
        if (costFrom == null || costFrom.isEmpty()) {
            mCostLimitFrom.setText(null);
        } else {
            final Long cost = Long.valueOf(costFrom);
            // Formats the number with the rub_pattern_long resource, then turns any commas into
            // spaces, so a grouped "150,000" would show as "150 000".
            mCostLimitFrom.setText(getString(R.string.rub_pattern_long, cost).replace(",", " "));
        }
    }

    @Override
    public void setModelsCostTo(final String costTo) {
        // Same rules as setModelsCostFrom, for the upper bound: the raw string is kept, and
        // non-empty input must parse as a long.
        mCostLimitToText = costTo;
        if (costTo == null || costTo.isEmpty()) {
            mCostLimitTo.setText(null);
        } else {
            final Long cost = Long.valueOf(costTo);
            mCostLimitTo.setText(getString(R.string.rub_pattern_long, cost).replace(",", " "));
        }
    }

    @Override
    public void setCityName(final String cityName) {
        mCityName.setText(cityName);
    }

    @Override
    public void setBrandName(final String brand) {
        mBrandName.setText(brand);
    }

    @Override
    public void showModelChooserError() {
        // Shown when the presenter refuses to open the model chooser. The condition lives in the
        // presenter.
        Toast.makeText(this, R.string.tire_showcase_model_chosen_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showModelChooserScreen(final List<String> selectedModels, final List<String> selectedBrands) {
        // Passes both current models and current brands, so the model list can be limited to the
        // chosen brands and pre-marked.
        TireModelChooserActivity.startWithResultBu(this, selectedModels, selectedBrands);
    }

    @Override
    public void setModelNames(final String models) {
        mModelName.setText(models);
    }

    @Override
    public void setSeasonName(final String season) {
        mSeasonName.setText(season);
    }

    @Override
    public void setTiresConditionName(final String tiresCondition) {
        mTireConditionName.setText(tiresCondition);
    }

    @Override
    public void setWithDiskName(final String withDisk) {
        mWithDiskName.setText(withDisk);
    }

    @Override
    public void setWidthName(final String width) {
        mWidthName.setText(width);
    }

    @Override
    public void setHeightName(final String height) {
        mHeightName.setText(height);
    }

    @Override
    public void setDiameterName(final String diameter) {
        mDiameterName.setText(diameter);
    }

    @Override
    public void setDiskTypeName(final String diskType) {
        mDiskTypeName.setText(diskType);
    }

    @Override
    public void setDiskConditionName(final String diskCondition) {
        mDiskConditionName.setText(diskCondition);
    }

    @Override
    public void setHolesQuantityName(final String holesQuantity) {
        mHolesQuantityName.setText(holesQuantity);
    }

    @Override
    public void setPcdName(final String pcd) {
        mPcdName.setText(pcd);
    }

    @Override
    public void setEtName(final String et) {
        mEtName.setText(et);
    }

    @Override
    public void setHubDiameterName(final String hubDiameter) {
        mHubDiameterName.setText(hubDiameter);
    }

    @Override
    public void setDiskWidthName(final String diskWidth) {
        mDiskWidthName.setText(diskWidth);
    }

    @Override
    public void setSpeedIndexNames(final String result) {
        mSpeedIndexName.setText(result);
    }

    @Override
    public void setLoadIndexName(final String loadIndex) {
        mLoadIndexName.setText(loadIndex);
    }

    @Override
    public void setSpineName(final String spine) {
        mSpinesName.setText(spine);
    }

    @Override
    public void showTireShowcaseList(final GetTiresListBuRequest request) {
        // Hands the presenter-built request to the result list screen, launched for a result.
        TireShowcaseListActivity.startWithResult(this, request);
    }

    @Override
    public void showBrandChooserScreen(final List<String> brands, final List<String> selectedBrands) {
        // Brand selection is multi-choice: the full list and the current picks both go to the
        // brand chooser, which answers under the brand request code.
        TireBrandChooserActivity.startWithResult(this, brands, selectedBrands);
    }

    @Override
    public void showCityChooserScreen(final List<String> cities) {
        // Single-choice filters use ChooserActivity and pass only the options; the chosen value
        // comes back as one string.
        ChooserActivity.startWithResult(this, cities, EXTRA_CITY_CHOOSER);
    }

    @Override
    public void showSeasonChooserScreen(final List<String> seasons) {
        ChooserActivity.startWithResult(this, seasons, EXTRA_SEASON_CHOOSER);
    }

    @Override
    public void showTiresConditionChooserScreen(final List<String> conditionTires,
                                                final List<String> selectedTiresCondition) {
        // Multi-choice filters use MultipleChooserActivity and also pass current selections, so
        // previous picks can be shown as checked.
        MultipleChooserActivity.startWithResult(this, conditionTires,
                selectedTiresCondition, EXTRA_TIRES_CONDITION_CHOOSER);
    }

    @Override
    public void showSpinesChooserScreen(final List<String> spines) {
        ChooserActivity.startWithResult(this, spines, EXTRA_SPINES_CHOOSER);
    }

    @Override
    public void showWidthChooserScreen(final List<String> widths) {
        ChooserActivity.startWithResult(this, widths, EXTRA_WIDTH_CHOOSER);
    }

    @Override
    public void showHeightChooserScreen(final List<String> heights) {
        ChooserActivity.startWithResult(this, heights, EXTRA_HEIGHT_CHOOSER);
    }

    @Override
    public void showDiameterChooserScreen(final List<String> diameters) {
        ChooserActivity.startWithResult(this, diameters, EXTRA_DIAMETER_CHOOSER);
    }

    @Override
    public void showSpeedIndexChooserScreen(final List<String> speedIndexes, final List<String> selectedSpeedIndexes) {
        MultipleChooserActivity.startWithResult(this, speedIndexes, selectedSpeedIndexes, EXTRA_SPEED_INDEX_CHOOSER);
    }

    @Override
    public void showLoadIndexChooserScreen(final List<String> loadIndex, final List<String> selectedLoadIndexes) {
        MultipleChooserActivity.startWithResult(this, loadIndex, selectedLoadIndexes, EXTRA_LOAD_INDEX_CHOOSER);
    }

    @Override
    public void showDiskTypeChooserScreen(final List<String> diskType, final List<String> selectedDiskType) {
        MultipleChooserActivity.startWithResult(this, diskType, selectedDiskType, EXTRA_DISK_TYPE_CHOOSER);
    }

    @Override
    public void showDiskConditionChooserScreen(final List<String> conditionDisk,
                                               final List<String> selectedConditionDisk) {
        MultipleChooserActivity.startWithResult(this, conditionDisk,
                selectedConditionDisk, EXTRA_DISK_CONDITION_CHOOSER);
    }

    @Override
    public void showHolesQuantityChooserScreen(final List<String> numHoles) {
        ChooserActivity.startWithResult(this, numHoles, EXTRA_HOLES_QUANTITY_CHOOSER);
    }

    @Override
    public void showPcdChooserScreen(final List<String> pcd) {
        ChooserActivity.startWithResult(this, pcd, EXTRA_PCD_CHOOSER);
    }

    @Override
    public void showEtChooserScreen(final List<String> et, final List<String> selectedEt) {
        MultipleChooserActivity.startWithResult(this, et, selectedEt, EXTRA_ET_CHOOSER);
    }

    @Override
    public void showHubDiameterChooserScreen(final List<String> hubDiameter, final List<String> selectedHubDiameter) {
        MultipleChooserActivity.startWithResult(this, hubDiameter,
                selectedHubDiameter, EXTRA_HUB_DIAMETER_CHOOSER);
    }

    @Override
    public void showDiskWidthChooserScreen(final List<String> diskWidth, final List<String> selectedDiskWidth) {
        MultipleChooserActivity.startWithResult(this, diskWidth,
                selectedDiskWidth, EXTRA_DISK_WIDTH_CHOOSER);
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
        // The content is hidden before the stub is shown, so the two never overlap.
        // hideNetworkErrorStub undoes this in the reverse order.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);

        mCityName = findViewById(R.id.tvCityName);
        // The brand label is bound from the tvMileageChooserTitle id; the presenter's setBrandName
        // output lands in whatever view that id names in this layout.
        mBrandName = findViewById(R.id.tvMileageChooserTitle);
        mModelName = findViewById(R.id.tvModelName);
        mSeasonName = findViewById(R.id.tvSeasonLabel);
        mTireConditionName = findViewById(R.id.tvTiresConditionLabel);
        mWithDiskName = findViewById(R.id.tvWithDiskLabel);
        mSpinesName = findViewById(R.id.tvSpinesLabel);
        mWidthName = findViewById(R.id.tvWidthLabel);
        mHeightName = findViewById(R.id.tvHeightLabel);
        mDiameterName = findViewById(R.id.tvDiameterLabel);
        mSpeedIndexName = findViewById(R.id.tvSpeedIndexLabel);
        mLoadIndexName = findViewById(R.id.tvLoadIndexLabel);
        mCostLimitFrom = findViewById(R.id.tvCostLimitFrom);
        mCostLimitTo = findViewById(R.id.tvCostLimitTo);
        mDiskTypeName = findViewById(R.id.tvDiskType);
        mDiskConditionName = findViewById(R.id.tvDiskConditionLabel);
        mHolesQuantityName = findViewById(R.id.tvHolesQuantityLabel);
        mPcdName = findViewById(R.id.tvPCDLabel);
        mEtName = findViewById(R.id.tvETLabel);
        mHubDiameterName = findViewById(R.id.tvHubDiameterLabel);
        mDiskWidthName = findViewById(R.id.tvDiskWidthLabel);
        mDiskPropertiesLayout = findViewById(R.id.ltDiskProperties);
        mWithDiskSwitch = findViewById(R.id.swWithDisk);
        // Fires for every checked change, including toggle() from the row button and
        // setChecked(false) in clearAllFilters when the state actually changes.
        mWithDiskSwitch.setOnCheckedChangeListener((compoundButton, isChecked) ->
                mPresenter.handleOnWithDiskClick(isChecked));

        // Every row only forwards the click. The presenter decides whether to open a chooser, show
        // an error, or open the cost dialog.
        findViewById(R.id.btnCityChooser).setOnClickListener(view ->
                mPresenter.handleOnCityClick());
        findViewById(R.id.btnBrandChooser).setOnClickListener(view ->
                mPresenter.handleOnBrandClick());
        findViewById(R.id.btnModelChooser).setOnClickListener(view ->
                mPresenter.handleOnModelClick());
        findViewById(R.id.btnSeasonChooser).setOnClickListener(view ->
                mPresenter.handleOnSeasonClick());
        findViewById(R.id.btnTiresConditionChooser).setOnClickListener(view ->
                mPresenter.handleOnTiresConditionClick());
        findViewById(R.id.btnSpinesChooser).setOnClickListener(view ->
                mPresenter.handleOnSpinesClick());
        findViewById(R.id.btnWidthChooser).setOnClickListener(view ->
                mPresenter.handleOnWidthClick());
        findViewById(R.id.btnHeightChooser).setOnClickListener(view ->
                mPresenter.handleOnHeightClick());
        findViewById(R.id.btnDiameterChooser).setOnClickListener(view ->
                mPresenter.handleOnDiameterClick());
        findViewById(R.id.btnSpeedIndexChooser).setOnClickListener(view ->
                mPresenter.handleOnSpeedIndexClick());
        findViewById(R.id.btnLoadIndexChooser).setOnClickListener(view ->
                mPresenter.handleOnLoadIndexClick());
        findViewById(R.id.btnCostLimit).setOnClickListener(view ->
                mPresenter.handleOnCostLimitClick());
        findViewById(R.id.btnDiskTypeChooser).setOnClickListener(view ->
                mPresenter.handleOnDiskTypeClick());
        findViewById(R.id.btnDiskConditionChooser).setOnClickListener(view ->
                mPresenter.handleOnDiskConditionClick());
        findViewById(R.id.btnHolesQuantityChooser).setOnClickListener(view ->
                mPresenter.handleOnHolesQuantityClick());
        findViewById(R.id.btnPCDChooser).setOnClickListener(view ->
                mPresenter.handleOnPcdClick());
        findViewById(R.id.btnETChooser).setOnClickListener(view ->
                mPresenter.handleOnEtClick());
        findViewById(R.id.btnHubDiameterChooser).setOnClickListener(view ->
                mPresenter.handleOnHubDiameterClick());
        findViewById(R.id.btnDiskWidthChooser).setOnClickListener(view ->
                mPresenter.handleOnDiskWidthLimitClick());
        // Forwards to the presenter, which builds a GetTiresListBuRequest and returns it through
        // showTireShowcaseList.
        findViewById(R.id.btnNext).setOnClickListener(view ->
                mPresenter.handleOnTireShowcaseListClick());
        // A tap anywhere on the row flips the switch and then reports its new state explicitly.
        // Because toggle() also fires the switch's listener, the presenter is told twice for each
        // row tap.
        findViewById(R.id.btnWithDiskChooser).setOnClickListener(view -> {
            mWithDiskSwitch.toggle();
            mPresenter.handleOnWithDiskClick(mWithDiskSwitch.isChecked());
        });
    }

    private void setupToolbar() {
        // getSupportActionBar can be null if no action bar was installed, so the title and up
        // arrow are set only when one exists.
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.tire_showcase_title);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Bound here, after the toolbar, and needed by the network stub methods. Any new call path
        // that shows the stub must run after setupToolbar.
        mContainer = findViewById(R.id.contentContainer);
    }
}
