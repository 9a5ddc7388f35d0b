/*
 * Shows the price options for one maintenance work and returns the user's choice as an activity
 * result. startForResult puts the work uid, name, car and list position into extras and into the
 * static fields. onCreate builds a loading dialog, a loader-backed lifecycle handler and the
 * presenter, then readExtras passes the extras on and the presenter fetches the specifications.
 * The presenter's answers reveal option buttons and attach their listeners. A priced option
 * returns the response and the chosen specification; the empty option opens a dialog whose buttons
 * request a call back or return just the work name.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.description;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class StandardWorksActivity extends AppCompatActivity implements StandardWorksView {

    /**
     * Result key for the chosen WorkSpecificationsResponse.
     */
    public static final String EXTRA_SPECIFICATION = "extra_specification";
    /**
     * On the way in this key carries the work uid string; on the way out it carries the whole
     * GetWorkSpecificationResponse.
     */
    public static final String EXTRA_STANDARD_OPERATIONS = "extra_special_operations";
    public static final String EXTRA_STANDARD_WORKS_NAME = "extra_standard_works_name";
    /**
     * On the way in the position is an int, but both result methods store it as a String, so
     * callers must read it with getStringExtra; position 3 comes back as "3".
     */
    public static final String EXTRA_ITEM_POSITION = "extra_item_position";

    /**
     * Used only between startForResult and readExtras, so it stays private.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";

    private TextView mStandardOperationsError;
    private TextView mStandardWorksName;
    private TextView mStandardWorkPrice;
    private TextView mEconomWorkPrice;
    private TextView mWorkWithoutDetailsPrice;
    private LinearLayout mBtnStandardWork;
    private LinearLayout mBtnEconomWork;
    private LinearLayout mBtnWorkWithoutDetails;
    private LinearLayout mBtnEmptyWork;
    private LinearLayout mLinearLayout;

    private StandardWorksPresenter mPresenter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CallHelper mCallhelper;
    private Dialog mDialog;
    /**
     * Car and work name are static, written by startForResult and again from the intent in
     * readExtras, and shared by all instances; they are what the dialog and the empty result read.
     */
    private static Car mCarInfo;
    private static String mStandardOperationName;

    /**
     * Fragment variant; the fragment receives the result under RequestCode.STANDARD_OPERATION. The
     * static fields are set here before the activity exists, and the car is put as a Parcelable
     * that readExtras reads back.
     */
    public static void startForResult(Fragment fragment,
                                      String standardOperations,
                                      String standardWorksName,
                                      Car carInfo,
                                      int selectedPosition) {
        Intent intent = new Intent(fragment.requireContext(), StandardWorksActivity.class);
        mStandardOperationName = standardWorksName;
        mCarInfo = carInfo;
        intent.putExtra(EXTRA_STANDARD_OPERATIONS,
                standardOperations);
        intent.putExtra(EXTRA_STANDARD_WORKS_NAME, standardWorksName);
        intent.putExtra(EXTRA_CAR_INFO, carInfo);
        intent.putExtra(EXTRA_ITEM_POSITION, selectedPosition);
        fragment.startActivityForResult(intent, RequestCode.STANDARD_OPERATION);
    }

    /**
     * Same extras and static writes as the fragment variant, but the calling activity receives the
     * result.
     */
    public static void startForResult(Activity activity,
                                      String standardOperations,
                                      String standardWorksName,
                                      Car carInfo,
                                      int selectedPosition) {
        Intent intent = new Intent(activity, StandardWorksActivity.class);
        mStandardOperationName = standardWorksName;
        mCarInfo = carInfo;
        intent.putExtra(EXTRA_STANDARD_OPERATIONS,
                standardOperations);
        intent.putExtra(EXTRA_STANDARD_WORKS_NAME, standardWorksName);
        intent.putExtra(EXTRA_CAR_INFO, carInfo);
        intent.putExtra(EXTRA_ITEM_POSITION, selectedPosition);
        activity.startActivityForResult(intent, RequestCode.STANDARD_OPERATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_standard_operations);
        // Loading indicator calls are forwarded to this dialog-backed view.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed twice: once as the screen view and once as the network-error view
        // whose stub the presenter hides on retry.
        mPresenter = new StandardWorksPresenter(
                this,
                RxError.view(this),
                lifecycleHandler,
                this
        );
        // The presenter is the stub's click listener, so a repeat tap reaches onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        setupViews();
        // readExtras runs last because it starts the fetch, whose callbacks use the views found in
        // setupViews.
        readExtras();
    }

    @Override
    protected void onDestroy() {
        // The dialog exists only after the empty option has been tapped; dismissing it here keeps
        // it from outliving the window it belongs to.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setStandardOperationsErrorState(int errorMessage) {
        mStandardOperationsError.setText(errorMessage);
        mStandardOperationsError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStandardOperationsNormalState() {
        mStandardOperationsError.setVisibility(View.GONE);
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
    public void saveStandardOperations(int selectedPosition,
                                       GetWorkSpecificationResponse getWorkSpecificationResponse,
                                       WorkSpecificationsResponse workSpecificationsResponse) {
        Intent intent = new Intent()
                .putExtra(EXTRA_ITEM_POSITION, Integer.toString(selectedPosition))
                .putExtra(EXTRA_STANDARD_OPERATIONS,
                        getWorkSpecificationResponse)
                .putExtra(EXTRA_SPECIFICATION, workSpecificationsResponse);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void saveStandardOperations(int selectedPosition) {
        Intent intent = new Intent()
                .putExtra(EXTRA_ITEM_POSITION, Integer.toString(selectedPosition))
                .putExtra(EXTRA_STANDARD_WORKS_NAME, mStandardOperationName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setStandardOperationsName(String standardWorksName) {
        mStandardWorksName.setText(standardWorksName);
    }

    @Override
    public void setStandardWorkPrice(String standardWorkPrice) {
        // A null price leaves the button's visibility unchanged; otherwise the price gets a space
        // and the currency string, so "2500" becomes "2500 " followed by R.string.rub.
        if (standardWorkPrice != null) {
            mBtnStandardWork.setVisibility(View.VISIBLE);
            String standardPrice = standardWorkPrice + " " + getResources().getString(R.string.rub);
            mStandardWorkPrice.setText(standardPrice);
        }
    }

    @Override
    public void setEconomWorkPrice(String economWorkPrice) {
        // Same null rule and currency suffix as the standard price.
        if (economWorkPrice != null) {
            mBtnEconomWork.setVisibility(View.VISIBLE);
            String economPrice = economWorkPrice + " " + getResources().getString(R.string.rub);
            mEconomWorkPrice.setText(economPrice);
        }
    }

    @Override
    public void setWorkWithoutDetailsPrice(String workWithoutDetailsPrice) {
        if (workWithoutDetailsPrice != null) {
            mBtnWorkWithoutDetails.setVisibility(View.VISIBLE);
            String workWithoutDetailsPri = workWithoutDetailsPrice + " " + getResources().getString(R.string.rub);
            mWorkWithoutDetailsPrice.setText(workWithoutDetailsPri);
        }
    }

    @Override
    public void onStandardOperationClick(GetWorkSpecificationResponse response) {
        // Each listener is bound to this response and picks the first element of its list when
        // tapped; calling this method again replaces all four listeners.
        mBtnStandardWork.setOnClickListener((View v) -> mPresenter
                .onStandrardOperationClick(response, response.getStandardSpecification().get(0)));
        mBtnEconomWork.setOnClickListener((View v) -> {
            mPresenter
                    .onStandrardOperationClick(response, response.getEconomSpecification().get(0));
        });
        mBtnWorkWithoutDetails.setOnClickListener((View v) -> mPresenter
                .onStandrardOperationClick(response, response.getWorkSpecification().get(0)));
        // The empty option does not return at once; the presenter first opens the confirmation
        // dialog.
        mBtnEmptyWork.setOnClickListener((View v) -> mPresenter
                .onEmptyOperationClick());
    }

    @Override
    public void setEmptyWork() {
        mBtnEmptyWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlertDialog() {
        // The dialog is built on the first tap and reused after that, so later taps show the same
        // instance with the same listeners.
        if (mDialog == null) {
            // Only API level 21 gets the separate dialog style; both branches set the same title,
            // message and buttons.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                // The positive button passes the static car to callToMe; the negative one ends the
                // screen through continueChoosingWorks.
                mDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog21)
                        .setTitle(getResources().getString(R.string.standard_operations_dialog_title))
                        .setMessage(getResources().getString(R.string.standard_operations_dialog_text))
                        .setPositiveButton(R.string.standard_operations_dialog_positive_call_me,
                                (dialog, i) -> mPresenter.callToMe(mCarInfo))
                        .setNegativeButton(R.string.standard_operations_dialog_negative_continue,
                                (dialog, i) -> mPresenter.continueChoosingWorks())
                        .create();
            } else {
                mDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                        .setTitle(getResources().getString(R.string.standard_operations_dialog_title))
                        .setMessage(getResources().getString(R.string.standard_operations_dialog_text))
                        .setPositiveButton(R.string.standard_operations_dialog_positive_call_me,
                                (dialog, i) -> mPresenter.callToMe(mCarInfo))
                        .setNegativeButton(R.string.standard_operations_dialog_negative_continue,
                                (dialog, i) -> mPresenter.continueChoosingWorks())
                        .create();
            }
        }
        mDialog.show();
    }

    @Override
    public void showCallBackMessage(int messageStringId) {
        // Shown as a long toast, so it can stay on screen after this activity, which callToMe
        // finishes right away.
        ViewUtils.showLongToast(this, messageStringId);
    }

    private void setupViews() {
        ToolbarUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.standard_operations_title);
        mLinearLayout = findViewById(R.id.linear_layout);
        mStandardWorksName = findViewById(R.id.tvStandardWorksName);
        mBtnStandardWork = findViewById(R.id.btnStandardWork);
        mStandardWorkPrice = findViewById(R.id.tvStandardWorkPrice);
        mBtnEconomWork = findViewById(R.id.btnEconomWork);
        mEconomWorkPrice = findViewById(R.id.tvEconomWorkPrice);
        mBtnWorkWithoutDetails = findViewById(R.id.btnWorkWithoutDetails);
        mWorkWithoutDetailsPrice = findViewById(R.id.tvWorkWithoutDetails);
        mBtnEmptyWork = findViewById(R.id.btnEmptyWork);
        mStandardOperationsError = findViewById(R.id.tvStandardOperationsError);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Only the uid and name keys are required. A missing car yields null from getParcelable,
        // which the presenter's fetch needs, and a missing position reads as 0.
        if (extras == null || !extras.containsKey(EXTRA_STANDARD_OPERATIONS)
                || !extras.containsKey(EXTRA_STANDARD_WORKS_NAME)) {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }
        // Rewrites the static name and car from the intent, so they match this activity's extras
        // even if another startForResult call changed them.
        mStandardOperationName = extras.getString(EXTRA_STANDARD_WORKS_NAME);
        mCarInfo = extras.getParcelable(EXTRA_CAR_INFO);
        mPresenter.saveScreenData(extras.getString(EXTRA_STANDARD_OPERATIONS),
                extras.getString(EXTRA_STANDARD_WORKS_NAME),
                extras.getParcelable(EXTRA_CAR_INFO),
                extras.getInt(EXTRA_ITEM_POSITION));
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden while the stub shows; hideNetworkErrorStub reverses both steps in
        // the opposite order.
        mLinearLayout.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mLinearLayout.setVisibility(View.VISIBLE);
    }
}
