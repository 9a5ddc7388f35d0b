/*
 * Shows the user's car orders in two sections, new cars and used cars, each with its own
 * RecyclerView and title, and both stay hidden until data arrives. onCreate sets up the views and
 * toolbar first. It then builds the presenter, with this activity serving as the order view, the
 * loading view and the network error view, and immediately requests the order list. The presenter
 * calls setNewCarListOrders or setUsedCarListOrders only for groups that are not empty. The
 * loading dialog and the network error stub switch on and off around the request, and the stub's
 * retry action goes back to the presenter.
 */
package com.melritix.mytts.features.carordersinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carordersinformation.adapter.CarOrdersInformationAdapter;
import com.melritix.mytts.models.CarOrderInformation;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CarOrdersInformationActivity extends AppCompatActivity implements CarOrdersInformationView {

    private RecyclerView mRecyclerViewNewCar;
    private RecyclerView mRecyclerViewUsedCar;
    private TextView mNewCarListTitle;
    private TextView mUsedCarListTitle;
    /**
     * Opens this screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CarOrdersInformationActivity.class));
    }
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private CarOrdersInformationPresenter mPresenter;

    private View mContentContainer;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_car_list);
        // Handler tied to this activity's loader manager and passed to the presenter, which uses
        // it to manage the order request.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // Views must be looked up before the toolbar is set up and before the presenter can call
        // back into them.
        setupViews();
        setupToolbar();
        mPresenter = new CarOrdersInformationPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper covers the whole content area and uses the presenter as its retry
        // listener, so tapping repeat runs getOrderList again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // The loading view must exist before getOrderList, because the request's loading decorator
        // calls showLoadingIndicator on this activity.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The request starts on every onCreate, including after a configuration change.
        mPresenter.getOrderList();
    }

    @Override
    public void setNewCarListOrders(List<CarOrderInformation> newCarList) {
        mNewCarListTitle.setVisibility(View.VISIBLE);
        // Nested scrolling is turned off for this list. Each call creates a new adapter, which
        // replaces any earlier one.
        mRecyclerViewNewCar.setNestedScrollingEnabled(false);
        mRecyclerViewNewCar.setVisibility(View.VISIBLE);
        mRecyclerViewNewCar.setAdapter(new CarOrdersInformationAdapter(newCarList));
    }

    @Override
    public void setUsedCarListOrders(List<CarOrderInformation> usedCarList) {
        mUsedCarListTitle.setVisibility(View.VISIBLE);
        mRecyclerViewUsedCar.setNestedScrollingEnabled(false);
        mRecyclerViewUsedCar.setVisibility(View.VISIBLE);
        mRecyclerViewUsedCar.setAdapter(new CarOrdersInformationAdapter(usedCarList));
    }

    private void setupViews() {
        mContentContainer = findViewById(R.id.contentContainer);
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerViewNewCar = findViewById(R.id.rvNewCarList);
        mRecyclerViewNewCar.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewUsedCar = findViewById(R.id.rvUsedCarList);
        mRecyclerViewUsedCar.setLayoutManager(new LinearLayoutManager(this));
        mNewCarListTitle = findViewById(R.id.tvNewCarList);
        mUsedCarListTitle = findViewById(R.id.tvUsedCarList);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the title and back arrow are not set.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.order_car_list_title);
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow behaves the same as the system back action.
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
    public void showNetworkErrorStub() {
        // The content is hidden while the stub is shown. hideNetworkErrorStub restores it and
        // makes the toolbar visible.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mToolbar.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.VISIBLE);
    }
}
