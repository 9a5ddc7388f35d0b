/*
 * Hosts a four-step add-car flow. AddCarPresenter decides which step fragment is shown, and this
 * activity carries out its calls by stacking fragments, setting the toolbar title and up icon, and
 * sizing a divider. Step fragments hand their partial AddCarRequestBody to showNextStep or
 * addCarToUser, which forward it to the presenter to merge. Back presses go to the presenter
 * first, which either finishes the screen or calls closeCurrentStep to pop one fragment. The
 * screen ends with a success result, a plain finish, or a jump to MainActivity when no promotion
 * id was passed in.
 */
package com.melritix.mytts.features.addcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.stepfirst.AddCarStepFirstFragment;
import com.melritix.mytts.features.addcar.stepone.AddCarStepOneFragment;
import com.melritix.mytts.features.addcar.stepthree.AddCarStepThreeFragment;
import com.melritix.mytts.features.addcar.steptwo.AddCarStepTwoFragment;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class AddCarActivity extends AppCompatActivity implements AddCarView {

    /**
     * Key of an optional string extra. When it is present, readExtras hands its value to the
     * presenter, and redirectOnPromotionsOrGarage later reads it to choose between returning a
     * result and opening MainActivity.
     */
    private static final String EXTRA_PROMOTION_ID = "extra_promotion_id";
    private static final String EXTRA_SERVICE_CENTER_BINDER = "extra_service_center_binder";
    private Toolbar mToolbar;
    private View mDivider;
    private ActionBar mActionBar;
    private LoadingView mLoadingView;
    private AddCarPresenter mPresenter;

    /**
     * Starts the flow without asking for a result, so the caller never receives the RESULT_OK set
     * on success.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddCarActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), AddCarActivity.class);
        fragment.startActivityForResult(intent, RequestCode.ADD_CAR);
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, AddCarActivity.class);
        activity.startActivityForResult(intent, RequestCode.ADD_CAR);
    }

    /**
     * Like the other Activity variant, but also passes a promotion id. A non-null id makes
     * redirectOnPromotionsOrGarage return RESULT_OK instead of opening MainActivity.
     */
    public static void startForResult(Activity activity, String promotionId) {
        Intent intent = new Intent(activity, AddCarActivity.class);
        intent.putExtra(EXTRA_PROMOTION_ID, promotionId);
        activity.startActivityForResult(intent, RequestCode.ADD_CAR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_car);
        // The views and action bar must exist before the presenter is built, because its
        // constructor already shows the first step and sets the header and divider weight through
        // this activity.
        setupViews();
        setupToolbar();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new AddCarPresenter(this, lifecycleHandler, RxError.view(this));
        // Runs after the presenter exists because the promotion id is stored in it. The first step
        // is already showing by then, which works because the id is only read when the flow ends.
        readExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so it follows the same step-by-step
        // back logic as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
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
    public void showNextStep(AddCarRequestBody addCarRequestBody) {
        mPresenter.showNextStep(addCarRequestBody);
    }

    @Override
    public void redirectOnPromotionsOrGarage() {
        // Without a promotion id this screen starts MainActivity and then finishes, so it does not
        // stay under MainActivity.
        if (mPresenter.getPromotionId() != null) {
            // если мы пришли из акций
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void addCarToUser(AddCarRequestBody addCarRequestBody) {
        mPresenter.handleAddCarToUserClick(addCarRequestBody);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void closeScreenWithSuccessResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showStepFirst() {
        replaceFragment(new AddCarStepFirstFragment());
    }

    @Override
    public void showStepOne() {
        replaceFragment(new AddCarStepOneFragment());
    }

    @Override
    public void showStepTwo() {
        replaceFragment(new AddCarStepTwoFragment());
    }

    @Override
    public void showStepThree(long brandId) {
        replaceFragment(AddCarStepThreeFragment.newInstance(brandId));
    }

    @Override
    public void setScreenHeader(int title, int iconResource) {
        mActionBar.setTitle(title);
        mActionBar.setHomeAsUpIndicator(iconResource);
    }

    @Override
    public void setDividerWeight(int weight) {
        // The cast requires the divider's parent to be a LinearLayout. The presenter passes the
        // step index plus one, so the weight runs from 1 on the first step to 4 on the last.
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
        dividerLayoutParams.weight = weight;
        mDivider.setLayoutParams(dividerLayoutParams);
    }

    /**
     * The presenter decides what back does: on the first step it finishes the screen, otherwise it
     * calls closeCurrentStep.
     */
    @Override
    public void onBackPressed() {
        mPresenter.handleBackPressed();
    }

    @Override
    public void closeCurrentStep() {
        // Calls the framework back handling directly, which pops the top step fragment from the
        // back stack. Calling onBackPressed here would loop back into the presenter.
        super.onBackPressed();
    }

    @Override
    public void showMessage(int message) {
        ViewUtils.showLongToast(this, message);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Uses add rather than replace, so earlier steps stay in the container underneath. Every
        // step, including the first, goes on the back stack under its class name, so each
        // closeCurrentStep pops exactly one step and uncovers the previous one. The first step is
        // never popped because the presenter finishes the screen there instead.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mDivider = findViewById(R.id.divider);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An id is stored only when the key is present. Intents from start or the plain
            // startForResult variants leave the presenter's id null, which leads to MainActivity
            // at the end.
            if (extras.containsKey(EXTRA_PROMOTION_ID)) {
                mPresenter.savePromotionId(extras.getString(EXTRA_PROMOTION_ID));
            }
        }
    }

}
