/*
 * Shows a list of cities fetched from the car showcase repository and returns the one the user
 * taps to whoever started it for a result. onCreate wires up three pieces: a presenter that loads
 * the cities, a loading dialog, and a network stub helper whose retry goes back to the presenter.
 * The presenter then calls back into this activity through CityChooserView to show the list,
 * toggle the indicator and stub, or close with the chosen city. Leaving by back or the toolbar
 * arrow sets no result.
 */
package com.melritix.mytts.features.carshowcase.citychooser;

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

    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private CityChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * The caller gets the city in its own onActivityResult under request code 9968, with the City
     * stored in EXTRA_SELECTED_CITY.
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

        // The presenter is built before the stub helper because the helper takes it as the retry
        // listener. setupViews runs before dispatchCreate so the RecyclerView already exists if
        // the cities arrive at once.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new CityChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupViews();

        mPresenter.dispatchCreate();
    }

    @Override
    protected void onDestroy() {
        mPresenter.dispatchDestroy();
        super.onDestroy();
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
    public void showCities(List<City> city) {
        // A new adapter is set on each successful load, and the presenter doubles as its click
        // listener, so a tapped row goes straight to closeScreen.
        mRecyclerView.setAdapter(new CityChooserAdapter(mPresenter, city));
    }

    @Override
    public void closeScreen(City cityChosen) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CITY, cityChosen));
        finish();
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_city);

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
        // The list is hidden while the stub shows and restored on hide, so only one of the two is
        // visible at a time.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
