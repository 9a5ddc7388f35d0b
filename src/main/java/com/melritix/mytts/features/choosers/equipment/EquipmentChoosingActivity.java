/*
 * Shows the equipments available for one brand, model and year and returns the picked one to the
 * calling fragment. The caller starts it through startWithResult, and onCreate reads the three ids
 * back from the intent and asks the presenter to load. The presenter then drives this activity
 * through the EquipmentChoosingView callbacks, switching between the list and a network error
 * stub. A tap on a row ends in closeScreen, which sets the result and leaves the screen.
 */
package com.melritix.mytts.features.choosers.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarEquipment;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class EquipmentChoosingActivity extends AppCompatActivity implements EquipmentChoosingView {

    /**
     * Result extras: the chosen equipment's name goes under EXTRA_EQUIPMENT and its id under
     * EXTRA_EQUIPMENT_ID; the other three carry the request into onCreate.
     */
    public static final String EXTRA_EQUIPMENT = "extra_equipment";
    public static final String EXTRA_EQUIPMENT_ID = "extra_equipment_id";
    public static final String EXTRA_BRAND_ID = "extra_brand_id";
    public static final String EXTRA_MODEL_ID = "extra_model_id";
    public static final String EXTRA_YEAR = "extra_year";

    private LoadingView mLoadingView;
    private EquipmentChoosingPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private RecyclerView mRecyclerView;

    /**
     * The result comes back to this fragment's onActivityResult under
     * RequestCode.EQUIPMENT_CHOOSER.
     */
    public static void startWithResult(Fragment fragment, long brandId, long modelId, long year) {
        Intent intent = new Intent(fragment.getContext(), EquipmentChoosingActivity.class)
                .putExtra(EXTRA_BRAND_ID, brandId)
                .putExtra(EXTRA_MODEL_ID, modelId)
                .putExtra(EXTRA_YEAR, year);
        fragment.startActivityForResult(intent, RequestCode.EQUIPMENT_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_with_network_stub);
        // The views must be set up before getEquipments is called, because both the list and the
        // error stub go through mRecyclerView.
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The loader-backed handler ties the request to this activity's lifecycle; the presenter
        // applies it under the get_car_complectations id.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed twice: once as the screen view and once as the network error view
        // that toggles the stub.
        mPresenter = new EquipmentChoosingPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // An extra missing from the intent is read as 0.
        mPresenter.getEquipments(
                getIntent().getLongExtra(EXTRA_BRAND_ID, 0),
                getIntent().getLongExtra(EXTRA_MODEL_ID, 0),
                getIntent().getLongExtra(EXTRA_YEAR, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
    public void showEquipments(List<CarEquipment> carEquipments) {
        // Each loaded list gets a new adapter; the presenter acts as the row click listener, so a
        // tap leads to closeScreen.
        mRecyclerView.setAdapter(new CarEquipmentsAdapter(mPresenter, carEquipments));
    }

    @Override
    public void closeScreen(CarEquipment carEquipment) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_EQUIPMENT_ID, carEquipment.getId())
                .putExtra(EXTRA_EQUIPMENT, carEquipment.getName()));
        // super.onBackPressed is called directly, finishing the activity with the result set just
        // above.
        super.onBackPressed();
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and the stub are shown alternately; hiding one always comes with showing the
        // other.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        ToolbarUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.choose_equipment_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
