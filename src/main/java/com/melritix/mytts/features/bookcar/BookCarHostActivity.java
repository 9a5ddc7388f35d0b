/*
 * Hosts the car booking flow in one fragment container that shows the personal info, web, success
 * and failure screens. A BookCarHostPresenter decides which screen opens and runs the payment
 * status request. The activity implements both the view the presenter drives and the callback the
 * screens call, so order data reaches the presenter through savePersonalInformationAndCarData
 * before a payment result arrives. Google Pay results come back to onActivityResult under request
 * code 1111 and are passed to the presenter for token extraction. Back navigation follows the
 * fragment back stack and finishes the activity when only one entry is left.
 */
package com.melritix.mytts.features.bookcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.melritix.mytts.R;
import com.melritix.mytts.base.WebViewFragment;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bookcar.failedoperation.FailedOperationFragment;
import com.melritix.mytts.features.bookcar.personalInfo.PersonalInformationFragment;
import com.melritix.mytts.features.bookcar.successoperation.SuccessOperationFragment;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class BookCarHostActivity extends AppCompatActivity implements BookCarHostView, BookCarHostCallback {
    /**
     * This is the intent extra key for the PaymentCarInfo. openPersonalInfoScreen forwards all of
     * the intent's extras to the personal info fragment.
     */
    public static final String EXTRA_PAYMENT_CAR_INFO = "extra_payment_car_info";

    private ActionBar mActionBar;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private BookCarHostPresenter mPresenter;
    private View mContainer;

    /**
     * Unlike startWithResult, this puts no PaymentCarInfo into the intent and asks for no result.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, BookCarHostActivity.class));
    }

    public static void startWithResult(final Activity activity, PaymentCarInfo paymentCarInfo){
        Intent intent = new Intent(activity, BookCarHostActivity.class);
        intent.putExtra(EXTRA_PAYMENT_CAR_INFO,paymentCarInfo);
        // The caller receives RESULT_OK under RequestCode.BOOK_CAR when closeScreen ends the flow.
        activity.startActivityForResult(intent,RequestCode.BOOK_CAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        switch (requestCode)
        {
            // Results under request code 1111 carry Google Pay PaymentData; results for any other
            // request code are ignored.
            case 1111:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        // The presenter writes the token into the order request stored by
                        // saveUserAndCarData, so that call must have come first.
                        mPresenter.getPaymentToken(paymentData);
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled payment sheet leaves the current screen as it is.
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        // The error status is read and its message is shown on the failure screen.
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        openFailedScreen(status != null && status.getStatusMessage() != null ? status.getStatusMessage() : "");
                        break;
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar and fragmentContainer ids that setupViews and the
        // fragment methods look up.
        setContentView(R.layout.ac_bonus_user_info_host);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed in twice, once as the screen and loading view and once as the
        // network error view; RxError.view wraps it for showing errors.
        mPresenter = new BookCarHostPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper shows its error stub over the content root and reports retry clicks to
        // the presenter, which resends the pay status request.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupViews();
        // setupViews must run first so the action bar and container exist when the first fragment
        // opens. Skipped on recreation, where the fragment manager restores the shown screen and its
        // back stack.
        if (savedInstanceState == null) {
            mPresenter.dispatchCreate();
        }
    }

    private void setupViews() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            // setupToolbar relies on mActionBar being set here.
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mContainer = findViewById(R.id.fragmentContainer);
    }

    @SuppressWarnings("All")
    private void replaceFragment(final Fragment fragment, final String fragmentTag) {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Opening a screen of the class already shown does nothing, so repeated calls do not stack
        // duplicates. If the tag is already in the back stack, popping it inclusively removes that
        // entry and everything above it before a fresh one is added.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
            getSupportFragmentManager().popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentTag)
                .replace(R.id.fragmentContainer, fragment, fragmentTag)
                .commit();
    }

    @SuppressWarnings("All")
    private void hideAndShowFragment(final Fragment fragmentFirst, final String tagFirst, final String tagHide) {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment != null && currentFragment.getClass() == fragmentFirst.getClass()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(tagFirst) != null) {
            getSupportFragmentManager().popBackStack(tagFirst, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tagFirst)
                .add(R.id.fragmentContainer, fragmentFirst, tagFirst)
                .hide(getSupportFragmentManager().findFragmentByTag(tagHide))
                .commit();
    }

    public void setupToolbar(CharSequence toolbarTitle) {
        mActionBar.setTitle(toolbarTitle);
    }

    @Override
    public void setupToolbar(int toolbarTitle) {
        mActionBar.setTitle(toolbarTitle);
    }

    @Override
    public void openCarShowcaseScreen() {
        startActivity(new Intent(this, CarShowcaseFilterActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Each screen is one back stack entry. For example, going from personal info to success
        // gives a count of 2, so back returns to personal info. With only the first screen left
        // the count is 1, and the activity finishes instead of leaving an empty container.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openPersonalInfoScreen() {
        // The personal info fragment gets the launching intent's extras, including the
        // PaymentCarInfo when the activity was started with startWithResult.
        replaceFragment(PersonalInformationFragment.newInstance(getIntent().getExtras()), "PersonalInformationFragment");
    }

    @Override
    public void openSuccess(String address) {
        replaceFragment(SuccessOperationFragment.newInstance(address), "SuccessOperationFragment");
    }

    @Override
    public void openFailedScreen(String stringFailed) {
        replaceFragment(FailedOperationFragment.newInstance(stringFailed), "FailedOperationFragment");
    }

    @Override
    public void closeScreen() {
        // Reports completion to the caller of startWithResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void savePersonalInformationAndCarData(UserOrderInformationRequest request, PaymentCarInfo auto) {
        // Stores the order request and the car so that the presenter can complete a later Google
        // Pay result.
        mPresenter.saveUserAndCarData(request, auto);
    }

    @Override
    public void openWebView(String urlSource) {
        // The fragment is tagged with its class name. Because replaceFragment skips a fragment of
        // the class already shown, a second URL is ignored while a web view is on screen.
        replaceFragment(WebViewFragment.newInstance(urlSource), WebViewFragment.class.getName());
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
        // The fragment container is hidden while the stub shows and made visible again in
        // hideNetworkErrorStub, so the two never appear together.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }
}
