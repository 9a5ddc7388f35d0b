/*
 * Hosts the additional-options flow in one fragment container and is started for a result with the
 * current selection. onCreate wires up the toolbar, loading dialog, loader-based lifecycle
 * handler, presenter and network stub helper. It then passes the intent's selection to the
 * presenter before dispatchCreate. Fragments call back through AdditionalOptionsHostCallback, and
 * each call is forwarded to the presenter. The presenter answers through the
 * AdditionalOptionsHostView methods, which swap fragments in the container or finish with a
 * result. Back navigation pops the fragment stack and finishes once only the first entry remains.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carshowcase.additionaloptions.AdditionalOptionsFragment;
import com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser.BodyTypeChooserFragment;
import com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser.CountryChooserFragment;
import com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser.DriveTypeChooserFragment;
import com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser.EngineTypeChooserFragment;
import com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser.GearBoxChooserFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class AdditionalOptionsHostActivity extends AppCompatActivity implements AdditionalOptionsHostCallback, AdditionalOptionsHostView {

    public static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    /**
     * Used both for the incoming selection and for the result intent, so callers read the returned
     * selection under this key.
     */
    public static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private ActionBar mActionBar;
    private View mContainer;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private AdditionalOptionsHostPresenter mPresenter;

    /**
     * The result reaches the caller's onActivityResult with RequestCode.ADDITIONAL_OPTIONS. Only
     * closeScreen(AdditionalOptions) sets RESULT_OK.
     */
    public static void startWithResult(Activity activity, AdditionalOptions selectedAdditionalOptions) {
        Intent intent = new Intent(activity, AdditionalOptionsHostActivity.class);
        intent.putExtra(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        activity.startActivityForResult(intent, RequestCode.ADDITIONAL_OPTIONS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_fragments_host);

        // Must run before setupToolbar below, because it assigns mActionBar.
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        mPresenter = new AdditionalOptionsHostPresenter(this, lifecycleHandler, RxError.view(this), this);

        // Created after mPresenter because the helper takes the presenter as an argument.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupToolbar(getResources().getString(R.string.car_showcase_additional_operations));

        // Runs before dispatchCreate so the presenter holds the selection when it starts. A
        // missing extra is not an error here; nothing is saved.
        readExtras();

        mPresenter.dispatchCreate();

    }

    @Override
    public void onBackPressed() {
        // Every fragment is added with addToBackStack, so the count equals the screens stacked.
        // With main plus body chooser the count is 2, and back pops to the main screen. With 1,
        // the activity finishes instead of leaving the container empty. No setResult is called on
        // that path, so the caller gets the default canceled result.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (backStackEntryCount == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openAdditionalOptionsScreen(AdditionalOptions selectedAdditionalOptions) {
        mPresenter.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void openBodyTypeChooser() {
        mPresenter.openBodyTypeChooser();
    }

    @Override
    public void openCountryChooser() {
        mPresenter.openCountryChooser();
    }

    @Override
    public void openGearBoxChooser() {
        mPresenter.openGearBoxChooser();
    }

    @Override
    public void openDriveTypeChooser() {
        mPresenter.openDriveTypeChooser();
    }

    @Override
    public void openEngineTypeChooser() {
        mPresenter.openEngineTypeChooser();
    }

    @Override
    public void closeScreen() {
        mPresenter.handleOnCloseScreen();
    }

    /**
     * A chooser's confirmation reopens the main screen with the updated selection. replaceFragment
     * pops back to the existing main entry rather than stacking a second one.
     */
    @Override
    public void onResultOk(AdditionalOptions selectedAdditionalOptions) {
        mPresenter.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearAdditionalOptions(AdditionalOptions selectedAdditionalOptions) {
        mPresenter.clearAdditionalOptions(selectedAdditionalOptions);
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        // The only path that returns the selection to the caller with RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions));
        finish();
    }

    @Override
    public void openAdditionalOptionsScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        // The main screen is built from the selection alone.
        replaceFragment(AdditionalOptionsFragment.newInstance(selectedAdditionalOptions), "AdditionalOptionsFragment");
    }

    @Override
    public void openBodyTypeChooserScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        replaceFragment(BodyTypeChooserFragment.newInstance(additionalOptions, selectedAdditionalOptions), "BodyTypeChooserFragment");
    }

    @Override
    public void openCountryChooserScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        replaceFragment(CountryChooserFragment.newInstance(additionalOptions, selectedAdditionalOptions), "CountryChooserFragment");
    }

    @Override
    public void openGearBoxChooserScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        replaceFragment(GearBoxChooserFragment.newInstance(additionalOptions, selectedAdditionalOptions), "GearBoxChooserFragment");
    }

    @Override
    public void openDriveTypeChooserScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        replaceFragment(DriveTypeChooserFragment.newInstance(additionalOptions, selectedAdditionalOptions), "DriveTypeChooserFragment");
    }

    @Override
    public void openEngineTypeChooserScreen(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        replaceFragment(EngineTypeChooserFragment.newInstance(additionalOptions, selectedAdditionalOptions), "EngineTypeChooserFragment");
    }

    @Override
    public void setupToolbar(int title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mContainer = findViewById(R.id.fragmentContainer);
    }

    /**
     * Does nothing when a fragment of the same class is already shown, so repeated taps add no
     * duplicates. If the tag is already on the back stack, everything down to and including it is
     * popped first. Example: with stack [Main, Body], opening Main finds Main's tag, the pop
     * removes both, and a fresh Main is added, leaving [Main] with a count of 1. The pop and the
     * commit are queued and run in that order.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // Compares the exact class only, so reopening the current screen with different arguments
        // is also ignored.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            return;
        }

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, a focused EditText loses focus and the soft keyboard is hidden. The
        // event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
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
        // The container is hidden while the stub shows; hideNetworkErrorStub reverses both steps
        // in the opposite order.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(extras.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }
    }
}
