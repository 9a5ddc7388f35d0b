/*
 * Collects the search filters for the car showcase and hands every user action to
 * CarShowcaseFilterPresenter, which calls back through the CarShowcaseFilterView methods to fill
 * in the fields. City, brand, model, complectation and additional options are picked in separate
 * activities started for a result. Their choices return through onActivityResult, keyed by the
 * request-code constants. Year, cost and mileage are picked in dialog fragments, whose listener
 * callbacks this class implements and forwards to the presenter. Cost and mileage are kept in two
 * forms: formatted text for display, and raw strings that the chooser fragments are reopened with.
 * Saving a named search goes through SaveSearchHistoryDialog and its listener callback.
 */
package com.melritix.mytts.features.carshowcase;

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
import com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost.AdditionalOptionsHostActivity;
import com.melritix.mytts.features.carshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.carshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.features.carshowcase.citychooser.CityChooserActivity;
import com.melritix.mytts.features.carshowcase.complectationchooser.ComplectationChooserActivity;
import com.melritix.mytts.features.carshowcase.costlimitchooser.CostLimitFragment;
import com.melritix.mytts.features.carshowcase.mileagechooser.MileageChooserFragment;
import com.melritix.mytts.features.carshowcase.modelchooser.ModelChooserActivity;
import com.melritix.mytts.features.carshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.carshowcase.yearchooser.YearChooserFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseComplectations;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.SaveSearchHistoryDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CarShowcaseFilterActivity extends AppCompatActivity implements CarShowcaseFilterView,
    YearChooserFragment.YearPickerListener, CostLimitFragment.CostLimitPickerListener,
    MileageChooserFragment.MileageChooserListener, SaveSearchHistoryDialog.SaveSearchHistoryListener {

  /**
   * Request code used by startForResult; the result is delivered to the launching fragment's
   * onActivityResult under this code.
   */
  private static final int REQUEST_CAR_SHOWCASE_FILTER = 9981;
  /**
   * Request codes that onActivityResult compares against to route each chooser's extras to the
   * matching presenter handler. They must stay distinct, or one chooser's result would be handled
   * as another's.
   */
  private static final int REQUEST_CIY_CHOOSER = 9968;
  private static final int REQUEST_MODEL_CHOOSER = 9972;
  private static final int REQUEST_COMPLECTATION_CHOOSER = 9971;
  private static final int REQUEST_BRAND_CHOOSER = 9973;
  private static final int REQUEST_ADDITIONAL_OPTIONS_CHOOSER = 9974;

  // views
  private Toolbar mToolbar;
  private TextView mCityName;
  private TextView mBrandName;
  private TextView mModelName;
  private TextView mComplectationName;
  private TextView mYearFrom;
  private TextView mYearTo;
  private TextView mCostLimitFrom;
  private TextView mCostLimitTo;
  private TextView mMileageFrom;
  private TextView mMileageTo;
  private TextView mBtnNext;
  private RecyclerView mRecyclerView;
  private NestedScrollView mScrollView;
  private TextView mOffersCount;

  private CarShowcaseFilterPresenter mPresenter;
  private ActionBar mActionBar;
  private YearChooserFragment mYearFragment;
  private CostLimitFragment mCostLimitFragment;
  private MileageChooserFragment mMileageChooserFragment;
  private CarShowcaseFilterAdapter mAdapter;

  /**
   * Raw cost and mileage values as last set by the presenter, and null after clearing. They are
   * passed to the chooser fragments so the pickers reopen on the numbers rather than on the
   * formatted display text.
   */
  private String mCostLimitFromText;
  private String mCostLimitToText;
  private String mMileageFromText;
  private String mMileageToText;
  private LoadingView mLoadingView;
  private AlertDialog mClearFiltersDialog;
  private NetworkConnectionStubHelper mConnectionStubHelper;
  private DialogFragment mSaveHistoryDialog;

  public static void start(Context context) {
    Intent starter = new Intent(context, CarShowcaseFilterActivity.class);
    context.startActivity(starter);
  }

  /**
   * Starts this screen from a fragment, so the result comes back to that fragment rather than to
   * its host activity.
   */
  public static void startForResult(final Fragment fragment) {
    final Intent starter = new Intent(fragment.getContext(), CarShowcaseFilterActivity.class);
    fragment.startActivityForResult(starter, REQUEST_CAR_SHOWCASE_FILTER);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_car_showcase_filter_new_design);
    // The loader lifecycle handler is created first because the presenter takes it as a
    // constructor argument.
    final LifecycleHandler loaderHandler =
        LoaderLifecycleHandler.create(this, getSupportLoaderManager());
    mPresenter =
        new CarShowcaseFilterPresenter(this, loaderHandler, RxError.view(this), this,
            RepositoryProvider.provideDatabaseRepository(this));
    mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
    // The loading indicator is shown as a dialog attached to the support fragment manager.
    mLoadingView = LoadingDialog.view(getSupportFragmentManager());
    // Created once and reused for every tap on the save-filter menu item.
    mSaveHistoryDialog = new SaveSearchHistoryDialog();
    // setupViews must run before setupToolbar, because it looks up mToolbar, which setupToolbar
    // installs as the action bar.
    setupViews();
    setupToolbar();
  }

  @Override
  protected void onDestroy() {
    // The clear-filters dialog is dismissed and its reference dropped. The save-history dialog is
    // dismissed only if it is visible at the time, and is then released.
    if (mClearFiltersDialog != null) {
      mClearFiltersDialog.dismiss();
      mClearFiltersDialog = null;
    }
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
    // Clearing is delegated to the presenter instead of being done here. Saving opens the name
    // dialog, whose entered name arrives in onClickSaveSearchHistory.
    if (item.getItemId() == R.id.cancelFilter) {
      mPresenter.handleOnClearClick();
      return true;
    } else if(item.getItemId() == R.id.saveFilter){
      mSaveHistoryDialog.show(getSupportFragmentManager(), "dialog");
      return true;
    } else if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    // Returning false leaves any other menu item to other handlers.
    return false;
  }

  @Override
  public void openClearFiltersDialog() {
    if (mClearFiltersDialog == null) {
      mClearFiltersDialog = new AlertDialog.Builder(CarShowcaseFilterActivity.this,
          R.style.AppTheme_Dialog).setMessage(R.string.car_showcase_clear_quesion)
          .setPositiveButton(R.string.button_yes, (di, i) -> {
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
  public void onYearChoose(final int fromYear, final int toYear) {
    mPresenter.handleResultModelYear(fromYear, toYear);
  }

  @Override
  public void onCancelYearChoose() {
    mPresenter.handleYearCancel();
  }

  @Override
  public void onCostLimitChoose(final String costLimitFrom, final String costLimitTo) {
    mPresenter.handleResultCostLimit(costLimitFrom, costLimitTo);
  }

  @Override
  public void onCancelCostLimit() {
    mPresenter.handleCostLimitCancel();
  }

  @Override
  public void onMileageChoose(final String mileageFrom, final String mileageTo) {
    mPresenter.handleResultMileage(mileageFrom, mileageTo);
  }

  @Override
  public void onCancelMileage() {
    mPresenter.handleMileageCancel();
  }

  @Override
  public void showYearChooserFragment() {
    if (mYearFragment == null) {
      mYearFragment = new YearChooserFragment();
    }
    if (!mYearFragment.isAdded()) {
      if (mYearFrom.getText() != null && mYearTo.getText() != null) {
        mYearFragment.show(getSupportFragmentManager(), mYearFrom.getText().toString(),
            mYearTo.getText().toString());
      } else {
        mYearFragment.show(getSupportFragmentManager());
      }
    }
  }

  @Override
  public void showCostChooserFragment() {
    if (mCostLimitFragment == null) {
      mCostLimitFragment = new CostLimitFragment();
    }
    if (!mCostLimitFragment.isAdded()) {
      if (mCostLimitFrom.getText().toString().isEmpty() && mCostLimitTo.getText()
          .toString()
          .isEmpty()) {
        mCostLimitFragment.show(getSupportFragmentManager());
      } else {
        mCostLimitFragment.show(getSupportFragmentManager(), mCostLimitFromText, mCostLimitToText);
      }
    }
  }

  @Override
  public void showMileageChooserFragment() {
    if (mMileageChooserFragment == null) {
      mMileageChooserFragment = new MileageChooserFragment();
    }
    if (!mMileageChooserFragment.isAdded()) {
      if (mMileageFrom.getText().toString().isEmpty() && mMileageTo.getText()
          .toString()
          .isEmpty()) {
        mMileageChooserFragment.show(getSupportFragmentManager());
      } else {
        mMileageChooserFragment.show(getSupportFragmentManager(), mMileageFromText, mMileageToText);
      }
    }
  }

  @Override
  public void showCityChooserScreen() {
    CityChooserActivity.startWithResult(this);
  }

  @Override
  public void showBrandChooserScreen(final City selectedCity,
                                     final List<ShowcaseCarBrand> selectedCarBrands) {
    BrandChooserActivity.startWithResult(this, selectedCity, selectedCarBrands);
  }

  @Override
  public void showModelChooserScreen(final List<ShowcaseModel> selectedModels, final City selectedCity,
      final List<ShowcaseCarBrand> selectedCarBrands) {
    ModelChooserActivity.startWithResult(this, selectedModels, selectedCity, selectedCarBrands);
  }

  @Override
  public void showComplectationScreen(final List<ShowcaseModel> selectedModels,
      final City selectedCity, final List<ShowcaseComplectations> selectedComplectations) {
    ComplectationChooserActivity.startWithResult(this, selectedModels, selectedCity, selectedComplectations);
  }

  @Override
  public void clearAllFilters() {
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
    mMileageFrom.setText(null);
    mMileageTo.setText(null);
    mMileageFromText = null;
    mMileageToText = null;
    if (mAdapter != null) {
      mAdapter.clearAdditionalOptions();
    }
  }

  @Override
  public void hideNetworkErrorStub() {
  }

  @Override
  public void showNetworkErrorStub() {
  }

  @Override
  public void setModelYearFrom(final String modelYearFrom) {
    mYearFrom.setText(modelYearFrom);
  }

  @Override
  public void setModelYearTo(final String modelYearTo) {
    mYearTo.setText(modelYearTo);
  }

  @Override
  public void setModelsCostFrom(final String modelCostFrom) {
    mCostLimitFromText = modelCostFrom;
    if (modelCostFrom != null && !modelCostFrom.isEmpty()) {
      final Long costValue = Long.valueOf(modelCostFrom);
      mCostLimitFrom.setText(getString(R.string.rub_pattern_long, costValue).replace(",", " "));
    } else {
      mCostLimitFrom.setText(null);
    }
  }

  @Override
  public void setModelsCostTo(final String modelCostTo) {
    mCostLimitToText = modelCostTo;
    if (modelCostTo != null && !modelCostTo.isEmpty()) {
      final Long costValue = Long.valueOf(modelCostTo);
      mCostLimitTo.setText(getString(R.string.rub_pattern_long, costValue).replace(",", " "));
    } else {
      mCostLimitTo.setText(null);
    }
  }

  @Override
  public void setModelsMileageFrom(final Long mileageFrom) {
    if (mileageFrom != null) {
      mMileageFromText = mileageFrom.toString();
      mMileageFrom.setText(getString(R.string.car_descriptions_patter_mileage, mileageFrom).replace(",", " "));
    } else {
      mMileageFromText = null;
      mMileageFrom.setText(null);
    }
  }

  @Override
  public void setModelsMileageTo(final Long mileageTo) {
    if (mileageTo != null) {
      mMileageToText = mileageTo.toString();
      mMileageTo.setText(getString(R.string.car_descriptions_patter_mileage, mileageTo).replace(",", " "));
    } else {
      mMileageToText = null;
      mMileageTo.setText(null);
    }
  }

  @Override
  public void openAdditionalOptions(final AdditionalOptions selectedAdditionalOptions) {
    AdditionalOptionsHostActivity.startWithResult(this, selectedAdditionalOptions);
  }

  @Override
  public void showCarShowcaseListScreen(final GetShowcaseCarsListRequest getShowcaseCarsListRequest) {
    CarShowcaseListActivity.startWithResult(this, getShowcaseCarsListRequest);
  }

  @Override
  public void showSearchHistoryScreen() {
    SearchHistoryActivity.startWithResult(this);
  }

  @Override
  public void setCityName(String cityName) {
    mCityName.setText(cityName);
  }

  @Override
  public void setBrandNames(final StringBuilder carBrands) {
    mBrandName.setText(carBrands);
  }

  @Override
  public void setModelNames(final StringBuilder modelNames) {
    mModelName.setText(modelNames);
  }

  @Override
  public void setComplectationNames(final StringBuilder complectationNames) {
    mComplectationName.setText(complectationNames);
  }

  @Override
  public void showModelChooserError() {
    Toast.makeText(this, R.string.car_showcase_model_chosen_error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showComplectationChooserError() {
    Toast.makeText(this, R.string.car_showcase_complectation_chosen_error, Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void showAdditionalOptions(final List<String> additionalOptionsNames) {
    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
    flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
    mRecyclerView.setLayoutManager(flexboxLayoutManager);
    mAdapter = new CarShowcaseFilterAdapter(additionalOptionsNames);
    mRecyclerView.setAdapter(mAdapter);

    // Scroll to bottom
    mScrollView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mScrollView.scrollTo(0, mScrollView.getBottom());
          }
        });
  }

  @Override
  public void onClickSaveSearchHistory(final String searchName) {
    mPresenter.saveFavoriteFilter(searchName);
    Toast.makeText(this, getString(R.string.search_history_search_saved),
        Toast.LENGTH_SHORT).show();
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
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CIY_CHOOSER) {
      mPresenter.handleCityChooserResult(data.getParcelableExtra("extra_selected_city"));
    }
    if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_BRAND_CHOOSER) {
      mPresenter.handleBrandChooserResult(data.getParcelableArrayListExtra("extra_selected_brand"));
    }
    if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_MODEL_CHOOSER) {
      mPresenter.handleModelChooserResult(data.getParcelableArrayListExtra("extra_selected_models"));
    }
    if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_COMPLECTATION_CHOOSER) {
      mPresenter.handleComplectationChooserResult(data.getParcelableArrayListExtra("extra_selected_complectations"));
    }
    if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_ADDITIONAL_OPTIONS_CHOOSER) {
      mPresenter.handleAdditionalOptionsResult(data.getParcelableExtra("extra_selected_additional_options"));
    }
  }

  /**
   * Binds the views and routes each chooser button to its presenter handler. The lambdas read
   * mPresenter when a click happens, not when the listener is attached.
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
    findViewById(R.id.btnComplectationChooser).setOnClickListener(view -> mPresenter.handleOnComplectationClick());
    mComplectationName = findViewById(R.id.tvComplectationName);
    findViewById(R.id.btnYearLimit).setOnClickListener(view -> mPresenter.handleOnYearLimitClick());
    mYearFrom = findViewById(R.id.tvYearFrom);
    mYearTo = findViewById(R.id.tvYearTo);
    findViewById(R.id.btnCostLimit).setOnClickListener(view -> mPresenter.handleOnCostLimitClick());
    mCostLimitFrom = findViewById(R.id.tvCostLimitFrom);
    mCostLimitTo = findViewById(R.id.tvCostLimitTo);
    findViewById(R.id.btnMileageChooser).setOnClickListener(view -> mPresenter.handleOnMileageClick());
    mMileageFrom = findViewById(R.id.tvMileageFrom);
    mMileageTo = findViewById(R.id.tvMileageTo);
    mRecyclerView = findViewById(R.id.recyclerView);
    findViewById(R.id.btnAdditionalOperations).setOnClickListener(view -> mPresenter.handleOnAdditionalOptionsClick());
    mBtnNext = findViewById(R.id.btnNext);
    mBtnNext.setOnClickListener(view -> mPresenter.handleOnCarShowcaseListClick());
    findViewById(R.id.btnFavoriteHistory).setOnClickListener(view -> mPresenter.handleOnSearchHistoryClick());
    // The offers button label is filled here with a fixed count string.
    mBtnNext.setText(getString(R.string.car_showcase_show_offers, "100500"));
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    mActionBar = getSupportActionBar();
    // The title and up arrow are set only if a support action bar exists after
    // setSupportActionBar.
    if (mActionBar != null) {
      mActionBar.setTitle(R.string.car_showcase_title);
      mActionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}
