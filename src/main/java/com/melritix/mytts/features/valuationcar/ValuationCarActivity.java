/*
 * Builds the valuation form and forwards user actions to ValuationCarPresenter, which calls back
 * through the ValuationCarView methods to show errors, the chosen showroom, the option list, the
 * loading dialog and the network stub. onCreate wires views and listeners, creates the presenter,
 * hands it the car from the launching intent and asks it for the option list. When that list
 * arrives, showValuationCarPropList builds the adapter that getValuationCarChosenItems later
 * reads. The showroom choice comes back through onActivityResult, and a successful submit ends the
 * screen with RESULT_OK.
 */
package com.melritix.mytts.features.valuationcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.ValuationCarAdapter;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderChoosenItems;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarRecyclerGroup;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarRecyclerItem;
import com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetValuationCarPropListResponse;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.AddCarItemActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Valuation request for one of the user's cars: the showroom (city, then showroom), the car's
 * options in expandable groups, engine capacity, comment and, when asked for, another phone; sent
 * by ValuationCarPresenter, then the screen closes with RESULT_OK.
 */
public class ValuationCarActivity extends AppCompatActivity implements ValuationCarView {

    /**
     * Key of the Parcelable Car that start puts in the intent and onCreate reads back for the
     * presenter.
     */
    private static final String EXTRA_CAR = "extra_car";
    /** ValuationCarChooserActivity closes on an OK result under this code. */
    private static final int REQUEST_CODE_VALUATION = 9983;
    /**
     * onActivityResult passes on only results under this code.
     */
    private static final int REQUEST_CODE_SHOWROOM = 9986;

    private ValuationCarPresenter mPresenter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private View mContent;
    private AddCarItemActionButton mShowroomView;
    private RecyclerView mPropsView;
    /**
     * Null until showValuationCarPropList runs; getValuationCarChosenItems reads the chosen
     * options from it.
     */
    private ValuationCarAdapter mAdapter;
    private TextInputLayout mCommentLayout;
    private TextInputLayout mPhoneLayout;
    private EditText mComment;
    private EditText mEngineCapacity;
    private EditText mPhone;
    private CheckBox mOtherPhone;

    public static void start(Activity activity, Car car) {
        // The activity is started for a result, so the caller learns of a successful request from
        // RESULT_OK under REQUEST_CODE_VALUATION.
        activity.startActivityForResult(new Intent(activity, ValuationCarActivity.class).putExtra(EXTRA_CAR, car),
                REQUEST_CODE_VALUATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_valuation_car);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.valuation_car_title);
        mContent = findViewById(R.id.svContent);
        mShowroomView = findViewById(R.id.btnChooseShowroom);
        mPropsView = findViewById(R.id.rvValuationCarProps);
        mPropsView.setLayoutManager(new LinearLayoutManager(this));
        mCommentLayout = findViewById(R.id.tilComment);
        mPhoneLayout = findViewById(R.id.tilPhoneNumber);
        mComment = findViewById(R.id.editTextComment);
        mEngineCapacity = findViewById(R.id.editTextEngineCapacity);
        mPhone = findViewById(R.id.editTextPhoneNumber);
        mOtherPhone = findViewById(R.id.cbOtherPhone);
        // The phone field is shown while the other-phone box is checked and hidden when it is not;
        // checkIfPhoneIsRequired reports the same box.
        mOtherPhone.setOnCheckedChangeListener((button, checked) -> mPhoneLayout.setVisibility(checked ? View.VISIBLE : View.GONE));
        // These lambdas read mPresenter only when clicked, so creating the presenter further down
        // is enough.
        mShowroomView.setOnClickListener(view -> mPresenter.onServiceCenterChooserClick());
        // The comment, engine capacity and phone texts go to the presenter unchanged, in that
        // order.
        findViewById(R.id.btnConfirm).setOnClickListener(view -> mPresenter.handleConfirmClick(
                mComment.getText().toString(), mEngineCapacity.getText().toString(), mPhone.getText().toString()));

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new ValuationCarPresenter(this, RxError.view(this),
                LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this)), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // The car from the intent is handed over before the option list is requested; both run on
        // each onCreate, so a recreated activity calls for the list again.
        mPresenter.saveScreenData(getIntent().getParcelableExtra(EXTRA_CAR));
        mPresenter.getValuationPropList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the showroom request that carries data is used; a cancelled chooser
        // leaves the current showroom untouched, and any missing extra arrives as null.
        if (requestCode == REQUEST_CODE_SHOWROOM && resultCode == RESULT_OK && data != null) {
            mPresenter.handleServiceCenterChoosingResult(
                    data.getStringExtra(ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_UID),
                    data.getStringExtra(ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_ADDRESS),
                    data.getStringExtra(ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_PHOTO_URL));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, so the screen closes without setting RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setCommentErrorState(int stringId) {
        // stringId is a string resource id; setError(null) in setCommentNormalState clears the
        // message.
        mCommentLayout.setError(getString(stringId));
    }

    @Override
    public void setCommentNormalState() {
        mCommentLayout.setError(null);
    }

    @Override
    public void setShowroomAddress(String address, String photoUrl) {
        mShowroomView.setDataWithSquareImage(photoUrl, address);
    }

    @Override
    public void openShowroomChooser() {
        ValuationCarShowroomChooserHostActivity.startWithResult(this);
    }

    @Override
    public void setPhoneErrorState(int stringId) {
        mPhoneLayout.setError(getString(stringId));
    }

    @Override
    public void setPhoneNormalState() {
        mPhoneLayout.setError(null);
    }

    @Override
    public boolean checkIfPhoneIsRequired() {
        return mOtherPhone.isChecked();
    }

    @Override
    public ValuationCarHolderChoosenItems getValuationCarChosenItems() {
        // Valid only after showValuationCarPropList has created mAdapter, since the field is null
        // until then.
        return mAdapter.getValuationCarHolderChoosenItems();
    }

    /** The groups in the order the adapter reads them: body type, conditioner, drive, gearbox, interior. */
    @Override
    public void showValuationCarPropList(GetValuationCarPropListResponse props) {
        // Each group takes its title from getName and its rows from getValue; calling this again
        // builds and sets a new adapter, so choices made in the old one are no longer read.
        mAdapter = new ValuationCarAdapter(Arrays.asList(
                group(props.getBodyType().getName(), props.getBodyType().getValue()),
                group(props.getConditioner().getName(), props.getConditioner().getValue()),
                group(props.getDrive().getName(), props.getDrive().getValue()),
                group(props.getGearBoxType().getName(), props.getGearBoxType().getValue()),
                group(props.getSalonType().getName(), props.getSalonType().getValue())));
        mPropsView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreenWithSuccessResult() {
        // No result data is attached; the caller sees only RESULT_OK.
        setResult(RESULT_OK);
        finish();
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
        // Content is hidden before the stub is shown, and hideNetworkErrorStub undoes the two
        // steps in reverse order.
        mContent.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps each name in a ValuationCarRecyclerItem, keeping the server's order; for example,
     * names "Manual" and "Automatic" give a group with two items in that order, and an empty list
     * gives a group with no rows.
     */
    private static ValuationCarRecyclerGroup group(String title, List<String> names) {
        List<ValuationCarRecyclerItem> items = new ArrayList<>();
        for (String name : names) {
            items.add(new ValuationCarRecyclerItem(name));
        }
        return new ValuationCarRecyclerGroup(title, items);
    }
}
