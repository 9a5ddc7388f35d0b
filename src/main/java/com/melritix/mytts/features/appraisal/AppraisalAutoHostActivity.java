/*
 * Hosts the whole car appraisal flow in one activity, swapping fragments in a single container as
 * the presenter or the fragments ask for the next screen. Fragments reach it through the callback
 * interface, and the presenter through the view interface. It owns one AppraisalGeneralModel,
 * shared by all steps through getAppraisalGeneralModel and kept across recreation in the saved
 * state. Choosing a brand, model, year or generation writes into that model and clears the choices
 * that depend on it. The toolbar title, the clear and delete menu icons, the loading dialog and
 * the full-screen stubs are all driven from here.
 */
package com.melritix.mytts.features.appraisal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.bygarage.firststep.AppraisalByGarageFirstStepFragment;
import com.melritix.mytts.features.appraisal.bygarage.secondstep.AppraisalByGarageSecondStepFragment;
import com.melritix.mytts.features.appraisal.byparameters.brandchooser.AppraisalBrandChooserFragment;
import com.melritix.mytts.features.appraisal.byparameters.firststep.AppraisalFirstStepFragment;
import com.melritix.mytts.features.appraisal.byparameters.generationchooser.AppraisalGenerationChooserFragment;
import com.melritix.mytts.features.appraisal.byparameters.modelchooser.AppraisalModelChooserFragment;
import com.melritix.mytts.features.appraisal.byparameters.secondstep.AppraisalSecondStepFragment;
import com.melritix.mytts.features.appraisal.byparameters.thirdstep.AppraisalThirdStepFragment;
import com.melritix.mytts.features.appraisal.byparameters.yearchooser.AppraisalYearChooserFragment;
import com.melritix.mytts.features.appraisal.byvin.AppraisalByVinFirstStepFragment;
import com.melritix.mytts.features.appraisal.citychooser.AppraisalCityChooserFragment;
import com.melritix.mytts.features.appraisal.feedback.FeedbackChooserScreenFragment;
import com.melritix.mytts.features.appraisal.feedback.chosenfeedback.ChosenFeedbackFormFragment;
import com.melritix.mytts.features.appraisal.feedback.consultation.ConsultationFeedbackFragment;
import com.melritix.mytts.features.appraisal.history.appraisaldetails.AppraisalHistoryDetailsFragment;
import com.melritix.mytts.features.appraisal.history.appraisallist.AppraisalHistoryListFragment;
import com.melritix.mytts.features.appraisal.home.AppraisalHomeFragment;
import com.melritix.mytts.features.appraisal.resultscreen.AppraisalResultScreenFragment;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.carloading.CarLoadingStubHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class AppraisalAutoHostActivity extends AppCompatActivity implements AppraisalAutoHostCallback, AppraisalAutoHostView {

    /**
     * Key for the index of the car to preselect. readExtras only uses it when the car list key is
     * also present.
     */
    public static final String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";
    public static final String EXTRA_CARS_LIST = "extra_car_list";
    /**
     * Saved-state key for the shared model. It is not an intent extra.
     */
    public static final String EXTRA_APPRAISAL_GENERAL_MODEL = "extra_appraisal_model";
    private ActionBar mActionBar;
    private MenuItem mClear;
    private AppraisalAutoHostPresenter mPresenter;
    private FrameLayout mContainer;
    /**
     * Visibility flags for the two menu icons. They are read only when the menu is rebuilt, so
     * every change to them is followed by invalidateOptionsMenu.
     */
    private boolean isClearShow;
    private boolean isDeleteShow;
    private CarLoadingStubHelper mCarLoadingStubHelper;
    private LoadingView mLoadingView;
    private Dialog mDeletionDialog;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private AppraisalGeneralModel mAppraisalGeneralModel;

    /**
     * Starts with no extras, so readExtras hands the presenter a null car list and position 0.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppraisalAutoHostActivity.class));
    }

    /**
     * The list must be an ArrayList at runtime, or the cast throws ClassCastException. The chosen
     * position is always 0 here.
     */
    public static void start(Context context, List<Car> cars) {
        Intent starter = new Intent(context, AppraisalAutoHostActivity.class);

        starter.putParcelableArrayListExtra(EXTRA_CARS_LIST, (ArrayList<? extends Parcelable>) cars);
        starter.putExtra(EXTRA_CHOSEN_CAR_POSITION, 0);
        context.startActivity(starter);
    }

    /**
     * The caller's fragment receives RESULT_OK through onActivityResult once
     * closeScreenWithSuccessResult runs.
     */
    public static void startForResult(Fragment fragment, List<Car> cars, int position) {
        Intent starter = new Intent(fragment.requireContext(), AppraisalAutoHostActivity.class);

        starter.putParcelableArrayListExtra(EXTRA_CARS_LIST, (ArrayList<? extends Parcelable>) cars);
        starter.putExtra(EXTRA_CHOSEN_CAR_POSITION, position);
        fragment.startActivityForResult(starter, RequestCode.AUTO_APPRAISAL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appraisal, menu);
        mClear = menu.findItem(R.id.appraisal_clear);
        // A menu item with a custom action view does not dispatch onOptionsItemSelected by itself,
        // so the click is routed there by hand.
        mClear.getActionView().setOnClickListener(v -> onOptionsItemSelected(mClear));
        // The menu is rebuilt from the flags each time, so a flag set before the menu exists still
        // applies on the first inflate.
        mClear.setVisible(isClearShow);
        menu.findItem(R.id.appraisal_delete).setVisible(isDeleteShow);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same stack rules as the system back button.
            onBackPressed();

            // Both icons are hidden after going back, until a screen turns them on again through
            // showClearIcon or showDeleteIcon.
            isClearShow = false;
            isDeleteShow = false;
            invalidateOptionsMenu();

            return true;
        }
        if (item.getItemId() == R.id.appraisal_clear) {
            mPresenter.handleOnClearClick();
        }
        else if (item.getItemId() == R.id.appraisal_delete) {
            // Deletion only runs after the user confirms in the dialog.
            showDeletionDialogView();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_appraisal);
        // After recreation the model comes from saved state. On a fresh start a new empty model is
        // made, since the field is always null at that point.
        if (savedInstanceState != null) {
            mAppraisalGeneralModel = savedInstanceState.getParcelable(EXTRA_APPRAISAL_GENERAL_MODEL);
        } else if (mAppraisalGeneralModel == null) {
            mAppraisalGeneralModel = new AppraisalGeneralModel();
        }

        mCarLoadingStubHelper = new CarLoadingStubHelper(findViewById(R.id.llCarLoading));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));

        // The presenter must exist before the stub helper, which takes it as a listener, and
        // before readExtras, which hands it the intent data.
        mPresenter = new AppraisalAutoHostPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // The toolbar is set up and mContainer found before dispatchCreate, because the presenter
        // may at once set a title or show a stub, and those paths use mActionBar and mContainer.
        setupToolbar();
        readExtras();
        setupViews();

        // Skipped on recreation, where the fragment manager restores the shown screen and its back
        // stack.
        if (savedInstanceState == null) {
            mPresenter.dispatchCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cached dialog is dismissed so it does not outlive the activity's window.
        if (mDeletionDialog != null) {
            mDeletionDialog.dismiss();
        }
    }

    // Any touch while a text field is focused clears its focus and hides the keyboard
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // The touch still goes on to its target; focus is only cleared first.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // Finishing here, rather than popping, keeps the activity from showing an empty container
        // once the first screen is left.
        if (backStackCount == 1) { // if we have last fragment in stack - close Activity
            finish();
        }
        else if (backStackCount > 1) { // if we have more than one fragment in stack - then pop it
            fragmentManager.popBackStack();
        }
        else { // otherwise - close activity
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The model is written before super so every step's choices survive process death and
        // rotation.
        outState.putParcelable(EXTRA_APPRAISAL_GENERAL_MODEL, mAppraisalGeneralModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void closeScreenWithSuccessResult() {
        // Only the caller started through startForResult reads this result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showNetworkErrorStub() {
        // The container is hidden while the stub is up, so the two never show at once.
        // hideNetworkErrorStub restores it.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupToolbar(int title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void findFragmentAndClearData() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // The city is reset whatever screen is showing.
        getAppraisalGeneralModel().setCity(new AppraisalCity());

        // On the first parameters step the whole brand, model, year and generation chain is
        // cleared. Then a detach and attach rebuild the fragment's view so it redraws from the
        // emptied model.
        if (fragment instanceof AppraisalFirstStepFragment) {
            getAppraisalGeneralModel().setAppraisalBrand(new AppraisalBrand());
            getAppraisalGeneralModel().setAppraisalModel(new AppraisalModel());
            getAppraisalGeneralModel().setAppraisalYear(new AppraisalYear());
            getAppraisalGeneralModel().setAppraisalGeneration(new AppraisalGeneration());

            getSupportFragmentManager().beginTransaction().detach(fragment).commit();
            getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        }
        else if (fragment instanceof AppraisalThirdStepFragment || fragment instanceof AppraisalByGarageSecondStepFragment) {
            getSupportFragmentManager().beginTransaction().detach(fragment).commit();
            getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        }
    }

    @Override
    public void openAppraisalHomeScreen(List<Car> cars, int chosenCarPosition) {
        replaceFragment(AppraisalHomeFragment.newInstance(cars, chosenCarPosition), "AppraisalHomeFragment");
    }

    @Override
    public void openAppraisalHomeScreen() {
        replaceFragment(AppraisalHomeFragment.newInstance(), "AppraisalHomeFragment");
    }

    @Override
    public void openAppraisalByGarageScreen(List<Car> cars, int chosenCarPosition) {
        replaceFragment(AppraisalByGarageFirstStepFragment.newInstance(cars, chosenCarPosition), "AppraisalByGarageFirstStepFragment");
    }

    @Override
    public void openAppraisalByVinScreen() {
        replaceFragment(AppraisalByVinFirstStepFragment.newInstance(), "AppraisalByVinFirstStepFragment");
    }

    @Override
    public void openAppraisalByParamsScreen() {
        replaceFragment(AppraisalFirstStepFragment.newInstance(), "AppraisalFirstStepFragment");
    }

    @Override
    public void openAppraisalBrandChooserScreen() {
        replaceFragment(AppraisalBrandChooserFragment.newInstance(), "AppraisalBrandChooserFragment");
    }

    @Override
    public void openAppraisalBrandChooserScreen(int mileage) {
        replaceFragment(AppraisalBrandChooserFragment.newInstance(mileage), "AppraisalBrandChooserFragment");
    }

    @Override
    public void openAppraisalModelChooserScreen() {
        replaceFragment(AppraisalModelChooserFragment.newInstance(), "AppraisalModelChooserFragment");
    }

    @Override
    public void openAppraisalYearChooserScreen() {
        replaceFragment(AppraisalYearChooserFragment.newInstance(), "AppraisalYearChooserFragment");
    }

    @Override
    public void openAppraisalGenerationChooserScreen() {
        replaceFragment(AppraisalGenerationChooserFragment.newInstance(), "AppraisalGenerationChooserFragment");
    }

    /**
     * Picking a brand voids the rest of the chain. Model, year and generation are each replaced
     * with an empty object, but only if already set. For example, after Brand A, Model X and a
     * year, picking Brand B leaves just Brand B.
     */
    @Override
    public void openAppraisalFirstStepScreen(AppraisalBrand appraisalBrand) {
        mAppraisalGeneralModel.setAppraisalBrand(appraisalBrand);
        if (mAppraisalGeneralModel.getAppraisalModel().getModel() != null) {
            mAppraisalGeneralModel.setAppraisalModel(new AppraisalModel());
        }
        if (mAppraisalGeneralModel.getAppraisalYear().getYear() != null) {
            mAppraisalGeneralModel.setAppraisalYear(new AppraisalYear());
        }
        if (mAppraisalGeneralModel.getAppraisalGeneration().getText() != null) {
            mAppraisalGeneralModel.setAppraisalGeneration(new AppraisalGeneration());
        }

        replaceFragment(AppraisalFirstStepFragment.newInstance(), "AppraisalFirstStepFragment");
    }

    /**
     * A new model clears the year and the generation, but keeps the brand.
     */
    @Override
    public void openAppraisalFirstStepScreen(AppraisalModel appraisalModel) {
        mAppraisalGeneralModel.setAppraisalModel(appraisalModel);

        if (mAppraisalGeneralModel.getAppraisalYear().getYear() != null) {
            mAppraisalGeneralModel.setAppraisalYear(new AppraisalYear());
        }
        if (mAppraisalGeneralModel.getAppraisalGeneration().getText() != null) {
            mAppraisalGeneralModel.setAppraisalGeneration(new AppraisalGeneration());
        }

        replaceFragment(AppraisalFirstStepFragment.newInstance(), "AppraisalFirstStepFragment");
    }

    /**
     * A new year clears only the generation.
     */
    @Override
    public void openAppraisalFirstStepScreen(AppraisalYear appraisalYear) {
        mAppraisalGeneralModel.setAppraisalYear(appraisalYear);

        if (mAppraisalGeneralModel.getAppraisalGeneration().getText() != null) {
            mAppraisalGeneralModel.setAppraisalGeneration(new AppraisalGeneration());
        }

        replaceFragment(AppraisalFirstStepFragment.newInstance(), "AppraisalFirstStepFragment");
    }

    /**
     * Generation is the last link, so nothing after it needs clearing.
     */
    @Override
    public void openAppraisalFirstStepScreen(AppraisalGeneration generation) {
        mAppraisalGeneralModel.setAppraisalGeneration(generation);
        replaceFragment(AppraisalFirstStepFragment.newInstance(), "AppraisalFirstStepFragment");
    }

    @Override
    public void handleOnAppraisalByGarageClick() {
        mPresenter.handleOnAppraisalByGarageClick();
    }

    @Override
    public void handleOnAppraisalByVinClick() {
        mPresenter.handleOnAppraisalByVinClick();
    }

    @Override
    public void handleOnAppraisalByParamsClick() {
        mPresenter.handleOnAppraisalByParamsClick();
    }

    @Override
    public void openAppraisalByGarageSecondStepScreen() {
        replaceFragment(AppraisalByGarageSecondStepFragment.newInstance(), "AppraisalByGarageSecondStepFragment");
    }

    @Override
    public void openAppraisalByGarageSecondStepScreen(String licenseNumber) {
        replaceFragment(AppraisalByGarageSecondStepFragment.newInstance(licenseNumber), "AppraisalByGarageSecondStepFragment");
    }

    @Override
    public void openAppraisalThirdStepScreen() {
        replaceFragment(AppraisalThirdStepFragment.newInstance(), "AppraisalThirdStepFragment");
    }

    @Override
    public void openAppraisalHistoryListScreen() {
        replaceFragment(AppraisalHistoryListFragment.newInstance(), "AppraisalHistoryListFragment");
    }

    @Override
    public void handleOnAppraisalDetailsClick(AppraisalListItem appraisalListItem) {
        mPresenter.handleOnAppraisalDetailsClick(appraisalListItem);
    }

    @Override
    public void openAppraisalHistoryDetailsScreen(AppraisalListItem appraisalListItem) {
        replaceFragment(AppraisalHistoryDetailsFragment.newInstance(appraisalListItem), "AppraisalHistoryDetailsFragment");
    }

    /**
     * Going back after deletion reuses the back stack rules, so the screen shown before the
     * details screen comes back, or the activity finishes if it was the only one.
     */
    @Override
    public void onAppraisalDeleted() {
        onBackPressed();
    }

    @Override
    public void openAppraisalThirdStepScreen(int mileage) {
        replaceFragment(AppraisalThirdStepFragment.newInstance(mileage), "AppraisalThirdStepFragment");
    }

    @Override
    public void openSecondStepScreen() {
        replaceFragment(AppraisalSecondStepFragment.newInstance(), "AppraisalSecondStepFragment");
    }

    @Override
    public void openAppraisalResultScreen(int mileage) {
        replaceFragment(AppraisalResultScreenFragment.newInstance(mileage), "AppraisalResultScreenFragment");
    }

    @Override
    public void openAppraisalResultScreen(int mileage, String vin) {
        // The typed VIN is kept in the shared model as well as passed to the result screen.
        mAppraisalGeneralModel.setTypedVin(vin);
        replaceFragment(AppraisalResultScreenFragment.newInstance(mileage, vin), "AppraisalResultScreenFragment");

    }

    @Override
    public void openCityChooserScreen(int mileage) {
        replaceFragment(AppraisalCityChooserFragment.newInstance(mileage), "AppraisalCityChooserFragment");
    }

    @Override
    public void openChosenFeedbackFormScreen(String feedbackType, AppraisalBrand appraisalBrand) {
        // The chosen brand is stored in the model's separate new-brand field, not in the appraisal
        // brand chain.
        getAppraisalGeneralModel().setBrandNew(appraisalBrand);
        replaceFragment(ChosenFeedbackFormFragment.newInstance(appraisalBrand, feedbackType), "ChosenFeedbackFormFragment");
    }

    @Override
    public void openChosenFeedbackFormScreen(String feedbackType) {
        replaceFragment(ChosenFeedbackFormFragment.newInstance(feedbackType), "ChosenFeedbackFormFragment");
    }

    @Override
    public void openConsultationFeedbackScreen() {
        replaceFragment(ConsultationFeedbackFragment.newInstance(), "ConsultationFeedbackFragment");
    }

    @Override
    public void openUniqueAutoFeedbackScreen() {
        replaceFragment(ConsultationFeedbackFragment.newInstance(true), "ConsultationFeedbackFragment");
    }

    /**
     * Choosers report their pick through the shared model and then just go back to the screen that
     * opened them.
     */
    @Override
    public void onCityChosen() {
        onBackPressed();
    }

    @Override
    public void onBrandNewChosen() {
        onBackPressed();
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
    public void showCarLoadingStub() {
        mContainer.setVisibility(View.GONE);

        // The clear icon is hidden while the stub covers the content. Nothing here restores it
        // when the stub is hidden.
        isClearShow = false;
        invalidateOptionsMenu();

        mCarLoadingStubHelper.showCarLoadingStub();
    }

    @Override
    public void hideCarLoadingStub() {
        mCarLoadingStubHelper.hideCarLoadingStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClearIcon(boolean isVisible) {
        isClearShow = isVisible;
        invalidateOptionsMenu();
    }

    @Override
    public void showDeleteIcon(boolean isVisible) {
        isDeleteShow = isVisible;
        invalidateOptionsMenu();
    }

    /**
     * Public so the interfaces can declare it. It only calls through to the base class.
     */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @Override
    public void openFeedbackTypeChooserScreen(int mileage) {
        replaceFragment(FeedbackChooserScreenFragment.newInstance(mileage), "FeedbackChooserScreenFragment");
    }

    /**
     * Tags are always the fragment's simple class name, so comparing the current fragment's class
     * name with the tag finds a request for the screen already shown, and that request is ignored.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Fragment curF = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if ((curF != null && curF.getClass().getSimpleName().equals(tag))) {
            return;
        }

        // If the screen is already deeper in the stack, everything from its entry upward is
        // popped, and a fresh instance is then added. For example, with [Home, FirstStep,
        // BrandChooser], opening FirstStep pops back to [Home] and ends as [Home, FirstStep], so
        // choosers do not pile up.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The pop is queued ahead of this commit on the same manager, so it runs first. Each
        // screen gets its own back stack entry named by its tag.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.Text_NewToolbar);
        // mActionBar stays null if no action bar was set, and setupToolbar(title) would then
        // throw.
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    private void showDeletionDialogView() {
        // The dialog is built once and reused on later taps. The positive button hands deletion to
        // the presenter.
        if (mDeletionDialog == null) {
            mDeletionDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.car_appraisal_delete_appraisal_dialog_title)
                    .setPositiveButton(R.string.car_appraisal_delete_appraisal_dialog_yes,
                            (dialogInterface, i) -> mPresenter.handleOnDeleteClick())
                    .setNegativeButton(R.string.button_cancel,
                            (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }
        mDeletionDialog.show();
    }

    private void setupViews() {
        mContainer = findViewById(R.id.fragmentContainer);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        // Both keys must be present; otherwise the presenter gets a null list and position 0, the
        // same as a plain start.
        if (extras != null && extras.containsKey(EXTRA_CARS_LIST) && extras.containsKey(EXTRA_CHOSEN_CAR_POSITION)) {
            mPresenter.saveScreenData(extras.getParcelableArrayList(EXTRA_CARS_LIST), extras.getInt(EXTRA_CHOSEN_CAR_POSITION));
        }
        else {
            mPresenter.saveScreenData(null, 0);
        }
    }

    /**
     * Fragments read and change the single shared model through this getter.
     */
    public AppraisalGeneralModel getAppraisalGeneralModel() {
        return mAppraisalGeneralModel;
    }
}
