/*
 * Lets the user pick a city from a list loaded over the network and returns it to the caller as an
 * activity result. The activity serves as CityChooserView for a CityChooserPresenter, which loads
 * the cities and drives the loading, error-stub and list methods. A tapped row goes through the
 * adapter to the presenter's cityChosen, which calls closeScreen to set RESULT_OK with the city
 * and finish.
 */
package com.melritix.mytts.features.newcarshowcase.citychooser;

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
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CityChooserActivity extends AppCompatActivity implements CityChooserView {

    /**
     * Key under which closeScreen stores the chosen City; callers read it in onActivityResult for
     * RequestCode.SHOWCASE_CITY.
     */
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private CityChooserPresenter mPresenter;

    /**
     * Starting from the fragment delivers the result to that fragment's onActivityResult rather
     * than the host activity's.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CityChooserActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_CITY);
    }

    public static void startWithResult(Activity activity) {
        Intent intent = new Intent(activity, CityChooserActivity.class);
        activity.startActivityForResult(intent, RequestCode.SHOWCASE_CITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_with_network_stub);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new CityChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter has to exist before this line because the stub helper takes it as the
        // listener for the stub's retry action.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Views are set up before dispatchCreate so the recycler view and its layout manager exist
        // when the request delivers cities to showCities.
        setupViews();
        mPresenter.dispatchCreate();
    }

    @Override
    protected void onDestroy() {
        // Ends the running city request before teardown, so no result reaches the views of a
        // destroyed screen.
        mPresenter.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, leaving without setting an OK result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCities(List<City> cities) {
        // A fresh adapter is built on each delivery, with the presenter as click listener, so a
        // repeated load replaces the whole list.
        mRecyclerView.setAdapter(new CityChooserAdapter(mPresenter, cities));
    }

    @Override
    public void closeScreen(City city) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CITY, city));
        finish();
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.new_car_showcase_city);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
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
        // The list stays hidden while the stub shows, and hideNetworkErrorStub makes it visible
        // again.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
