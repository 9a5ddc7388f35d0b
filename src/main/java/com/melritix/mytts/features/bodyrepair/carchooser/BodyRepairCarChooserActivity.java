package com.melritix.mytts.features.bodyrepair.carchooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostActivity;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

/**
 * Body repair request: the user picks a car, then a city and a body shop
 * (BodyRepairServiceCenterChooserHostActivity); the request goes to that shop and the screen closes
 * with RESULT_OK.
 */
public class BodyRepairCarChooserActivity extends AppCompatActivity implements BodyRepairCarChooserView {

    /** The garage screens read the result under this code. */
    private static final int REQUEST_CODE_BODY_REPAIR = 9985;
    private static final int REQUEST_CODE_SERVICE_CENTER = 9986;
    private static final String EXTRA_CAR = "extra_car";

    private BodyRepairCarChooserPresenter mPresenter;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;

    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), BodyRepairCarChooserActivity.class),
                REQUEST_CODE_BODY_REPAIR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_valuation_car_chooser);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.body_repair_title, R.drawable.ic_close);
        mRecyclerView = findViewById(R.id.rvValuationCarList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new BodyRepairCarChooserPresenter(this, RxError.view(this));
        if (savedInstanceState != null) mPresenter.setCar(savedInstanceState.getParcelable(EXTRA_CAR));
        mPresenter.dispatchCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SERVICE_CENTER && resultCode == RESULT_OK && data != null) {
            mPresenter.handleServiceCenterChoosingResult(
                    data.getStringExtra(BodyRepairServiceCenterChooserHostActivity.EXTRA_SERVICE_CENTER_UID));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_CAR, mPresenter.getCar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCars(List<Car> cars) {
        mRecyclerView.setAdapter(new ValuationCarChooserAdapter(mPresenter, cars));
    }

    @Override
    public void openServiceCenterChooser() {
        BodyRepairServiceCenterChooserHostActivity.startWithResult(this);
    }

    @Override
    public void closeScreenWithSuccessResult() {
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
}
