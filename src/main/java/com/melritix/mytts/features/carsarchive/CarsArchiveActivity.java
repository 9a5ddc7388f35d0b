/*
 * Shows the user's archived cars in a two-column grid and lets them restore one. onCreate wires
 * the list, a loading dialog, a loader-backed lifecycle handler and the presenter, which gets this
 * activity as its view, error view and network-error view, then asks it for the archive at once.
 * The presenter pushes results back through updateCars and removeCar, while a row's confirm tap
 * goes from the adapter back into the presenter. Both the toolbar home button and closeScreen end
 * in onBackPressed, which finishes with RESULT_OK.
 */
package com.melritix.mytts.features.carsarchive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CarsArchiveActivity extends AppCompatActivity implements CarsArchiveView, CarsArchiveAdapter.CarArchiveClickListener {

    private CarsArchivePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private CarsArchiveAdapter mAdapter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static void start(Context context) {
        Intent starter = new Intent(context, CarsArchiveActivity.class);
        context.startActivity(starter);
    }

    public static void startForResult(Activity context) {
        Intent starter = new Intent(context, CarsArchiveActivity.class);
        // Callers that need to know when the screen has closed use this request code, and
        // onBackPressed always answers it with RESULT_OK.
        context.startActivityForResult(starter, 9994);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_with_network_stub);
        // Must run before the presenter is built so that mAdapter and mRecyclerView exist when
        // updateCars or the stub methods are called.
        setupViews();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new CarsArchivePresenter(this, lifecycleHandler, RxError.view(this), this);
        // The helper gets the presenter as its click listener, so its repeat action calls
        // onRepeatClicked and reloads the archive.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // Runs last, after every view the presenter may call back into has been set up.
        mPresenter.getArchiveAutos();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, toolbar, R.string.cars_archive_title);
        mAdapter = new CarsArchiveAdapter(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateCars(List<Car> cars) {
        mAdapter.changeDataSet(cars);
    }

    @Override
    public void removeCar(int position) {
        mAdapter.removeCar(position);
    }

    @Override
    public void closeScreen() {
        // Goes through onBackPressed rather than finish so the result is set the same way as for a
        // back press.
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mPresenter.handleBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is OK whether or not any car was restored.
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
    public void onRemoveCarFromArchiveClick(String vin, int adapterPosition) {
        mPresenter.restoreCarFromArchive(vin, adapterPosition);
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and the stub are switched together so that only one of them is visible.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
