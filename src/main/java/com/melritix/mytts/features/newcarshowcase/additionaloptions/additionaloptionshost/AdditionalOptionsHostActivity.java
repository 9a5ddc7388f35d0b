/*
 * Hosts the additional-options flow in one fragment container, holding the summary fragment and
 * one chooser fragment per option group. Fragments call in through AdditionalOptionsHostCallback,
 * and the activity forwards to AdditionalOptionsHostPresenter. The presenter answers through
 * AdditionalOptionsHostView to swap fragments, show loading or the network stub, or finish. The
 * caller's picks arrive as an intent extra and reach the presenter before dispatchCreate. They go
 * back under the same key with RESULT_OK when closeScreen is called with the final picks.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost;

import android.app.Activity;
import android.content.Context;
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
import com.melritix.mytts.features.newcarshowcase.additionaloptions.AdditionalOptionsFragment;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser.BodyTypeChooserFragment;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser.CountryChooserFragment;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser.DriveTypeChooserFragment;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser.EngineTypeChooserFragment;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser.GearBoxChooserFragment;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class AdditionalOptionsHostActivity extends AppCompatActivity
        implements AdditionalOptionsHostCallback, AdditionalOptionsHostView {
    public static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    /**
     * The same key is used for the incoming extra and for the returned result data, so callers
     * read the result with this constant.
     */
    public static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";
    private ActionBar mActionBar;
    private View mContainer;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private AdditionalOptionsHostPresenter mPresenter;

    /**
     * The result reaches the caller's onActivityResult under RequestCode.ADDITIONAL_OPTIONS.
     */
    public static void startWithResult(Activity activity, NewAdditionalOptions selectedAdditionalOptions) {
        final Intent intent = new Intent(activity, AdditionalOptionsHostActivity.class);
        intent.putExtra(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        activity.startActivityForResult(intent, RequestCode.ADDITIONAL_OPTIONS);
    }

    /**
     * The toolbar up arrow follows the same back-stack rules as the back key.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order matters here. setupViews sets mActionBar before setupToolbar, and the presenter is
     * created before the stub helper that takes it and before readExtras feeds it. dispatchCreate
     * runs last, so the presenter starts with the picks already stored.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragments_host);
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new AdditionalOptionsHostPresenter(this, lifecycleHandler, RxError.view(this),
                this);
        mConnectionStubHelper =
                new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupToolbar(getResources().getString(R.string.car_showcase_additional_operations));
        readExtras();

        mPresenter.dispatchCreate();
    }

    /**
     * Every fragment goes on the back stack, so more than one entry pops back to the previous
     * screen. With one entry left, the activity finishes without setResult, so the caller gets the
     * default canceled result. Zero entries fall back to the default handling.
     */
    @Override public void onBackPressed() {
        final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (backStackEntryCount == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This method and onResultOk both route to the presenter's openAdditionalOptionsScreen, which
     * decides which picks the summary shows.
     */
    @Override public void openAdditionalOptionsScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mPresenter.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override public void openBodyTypeChooser() {
        mPresenter.openBodyTypeChooser();
    }

    @Override public void openCountryChooser() {
        mPresenter.openCountryChooser();
    }

    @Override public void openGearBoxChooser() {
        mPresenter.openGearBoxChooser();
    }

    @Override public void openDriveTypeChooser() {
        mPresenter.openDriveTypeChooser();
    }

    @Override public void openEngineTypeChooser() {
        mPresenter.openEngineTypeChooser();
    }

    @Override public void closeScreen() {
        mPresenter.handleOnCloseScreen();
    }

    @Override public void onResultOk(NewAdditionalOptions selectedAdditionalOptions) {
        mPresenter.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override public void clearAdditionalOptions(NewAdditionalOptions selectedAdditionalOptions) {
        mPresenter.clearAdditionalOptions(selectedAdditionalOptions);
    }

    /**
     * Packs the picks as result data under EXTRA_SELECTED_ADDITIONAL_OPTIONS and finishes the
     * activity.
     */
    @Override public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        final Intent intent = new Intent().putExtra(EXTRA_SELECTED_ADDITIONAL_OPTIONS,
                selectedAdditionalOptions);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The summary fragment takes only the picks. The full options passed here are not given to it.
     */
    @Override public void openAdditionalOptionsScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(AdditionalOptionsFragment.newInstance(selectedAdditionalOptions),
                "AdditionalOptionsFragment");
    }

    @Override public void openBodyTypeChooserScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(BodyTypeChooserFragment.newInstance(additionalOptions,
                selectedAdditionalOptions), "BodyTypeChooserFragment");
    }

    @Override public void openCountryChooserScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(CountryChooserFragment.newInstance(additionalOptions,
                selectedAdditionalOptions), "CountryChooserFragment");
    }

    @Override public void openGearBoxChooserScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(GearBoxChooserFragment.newInstance(additionalOptions,
                selectedAdditionalOptions), "GearBoxChooserFragment");
    }

    @Override public void openDriveTypeChooserScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(DriveTypeChooserFragment.newInstance(additionalOptions,
                selectedAdditionalOptions), "DriveTypeChooserFragment");
    }

    @Override public void openEngineTypeChooserScreen(NewAdditionalOptions additionalOptions,
            NewAdditionalOptions selectedAdditionalOptions) {
        replaceFragment(EngineTypeChooserFragment.newInstance(additionalOptions,
                selectedAdditionalOptions), "EngineTypeChooserFragment");
    }

    /**
     * Both overloads rely on mActionBar, which setupViews sets only when a support action bar
     * exists.
     */
    @Override public void setupToolbar(int title) {
        mActionBar.setTitle(title);
    }

    @Override public void setupToolbar(CharSequence title) {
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
     * Handles three cases in turn. A request for the fragment class already shown is dropped. A
     * tag already on the back stack is popped inclusively, together with everything above it, and
     * then the new fragment is added under the tag. For example, with the summary and then the
     * body chooser on the stack, asking for the summary pops both entries, and a fresh summary
     * becomes the only entry, so back then finishes.
     */
    private void replaceFragment(Fragment fragment, String fragmentTag) {
        // Don't replace current fragment on duplicated request.
        Fragment currentFragment =
                getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (null != currentFragment && currentFragment.getClass() == fragment.getClass()) return;
        //up to the backStack state where we meet the same fragment
        if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
            //popoff backstack to specific fragment, pop off also the fragment
            getSupportFragmentManager().popBackStack(fragmentTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The back-stack entry name equals the tag, which is what the inclusive pop above matches.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentTag)
                .replace(R.id.fragmentContainer, fragment, fragmentTag)
                .commit();
    }

    /**
     * On each touch-down, a focused EditText loses focus and the soft keyboard is hidden. The
     * event then still goes on to normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * The container is hidden while the stub shows and made visible again after the stub is
     * hidden, so only one of the two is visible at a time.
     */
    @Override public void showNetworkErrorStub() {
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike in the fragment, a missing extra is ignored here, and the presenter simply gets no
     * picks.
     */
    private void readExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }
    }
}
