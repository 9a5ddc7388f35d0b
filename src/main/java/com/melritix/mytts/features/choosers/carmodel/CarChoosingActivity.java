/*
 * Hosts one list screen where the user picks a car brand, and in one mode also a model, then
 * returns the choice to the caller as a result intent. The activity only renders. It builds a
 * CarChoosingPresenter in onCreate and passes itself as both the screen view and the network-error
 * view. The presenter then decides which adapter is shown, the title, the loading dialog and the
 * error stub. The same RecyclerView shows brands first and may switch to models. The toolbar
 * search box sends each keystroke to the presenter, which filters whichever list is current.
 */
package com.melritix.mytts.features.choosers.carmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarBrand;
import com.melritix.mytts.models.CarModel;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class CarChoosingActivity extends AppCompatActivity implements CarChoosingView {

    /**
     * These result extras are read by the caller after RESULT_OK; the model keys are present only
     * when a model was chosen.
     */
    public static final String EXTRA_BRAND_ID = "extra_brand_id";
    public static final String EXTRA_BRAND_NAME = "extra_brand_name";
    public static final String EXTRA_BRAND_ICON_URL = "extra_brand_icon_url";
    public static final String EXTRA_MODEL_ID = "extra_model_id";
    public static final String EXTRA_MODEL_NAME = "extra_model_name";
    /**
     * This request extra selects brand-only or brand-and-model behaviour, using CarChooserType
     * values.
     */
    public static final String EXTRA_CAR_CHOOSER_TYPE = "car_chooser_type";

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private CarChoosingPresenter mPresenter;
    private MenuItem mSearchItem;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private SearchView mSearchView;

    /**
     * Both overloads start the screen with request code 9999, so the caller's onActivityResult
     * must check that code; a fragment caller gets the result in the fragment.
     */
    public static void startWithResult(Fragment fragment, @CarChoosingPresenter.CarChooserType int carChooserType) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CarChoosingActivity.class)
                .putExtra(EXTRA_CAR_CHOOSER_TYPE, carChooserType), RequestCode.CAR_MODEL_CHOOSER);
    }

    public static void startWithResult(Activity activity, @CarChoosingPresenter.CarChooserType int carChooserType) {
        activity.startActivityForResult(new Intent(activity, CarChoosingActivity.class)
                .putExtra(EXTRA_CAR_CHOOSER_TYPE, carChooserType), RequestCode.CAR_MODEL_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_with_network_stub);
        setupViews();

        // A missing extra defaults to 0, which is CarChooserType.BRAND, so a plain launch returns
        // as soon as a brand is tapped.
        @CarChoosingPresenter.CarChooserType
        int carChooserType = getIntent().getIntExtra(EXTRA_CAR_CHOOSER_TYPE, CarChoosingPresenter.CarChooserType.BRAND);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed twice, as CarChoosingView and as NetworkConnectionErrorView. The
        // presenter also becomes the click listener for both adapters.
        mPresenter = new CarChoosingPresenter(this, lifecycleHandler, RxError.view(this), this, carChooserType);

        // The presenter is the stub's retry listener, so its onRepeatClicked reloads either the
        // brands or the chosen brand's models.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // The first request is made only after the presenter and the stub helper exist, because
        // its error path shows the stub.
        mPresenter.getBrands();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        mSearchItem = menu.findItem(R.id.action_search);

        // The item or its action view may be missing, so both are null-checked; clearSearchQuery
        // relies on both having been set here.
        if (mSearchItem != null) {
            mSearchView = (SearchView) mSearchItem.getActionView();
        }

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false on submit leaves the default handling in place, since
                    // filtering already ran on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke re-filters the current list, and the presenter calls back
                    // showBrands or showModels with the matches. An empty query matches every item
                    // because contains("") is true.
                    mPresenter.searchByContent(newText);
                    return true;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow acts like Back and finishes without setResult, so the caller
            // receives RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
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
    public void showBrands(List<CarBrand> brands) {
        // This layout manager is used only to read the orientation for the divider; the list keeps
        // the one set in setupViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A new adapter is set for every list, including each filtered result, instead of updating
        // the existing adapter.
        mRecyclerView.setAdapter(new CarBrandsAdapter(mPresenter, brands));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                layoutManager.getOrientation());

        // Brands are shown again on every search, so the divider is added only once
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void showModels(List<CarModel> models) {
        // No divider is added here; the one added while brands were shown stays on the
        // RecyclerView.
        mRecyclerView.setAdapter(new CarModelsAdapter(mPresenter, models));
    }

    @Override
    public void closeScreen(CarBrand brand) {
        // For a brand-only result this delegates with a null model, so no model extras are
        // written.
        closeScreen(brand, null);
    }

    @Override
    public void closeScreen(CarBrand brand, CarModel model) {
        Intent intent = new Intent()
                .putExtra(EXTRA_BRAND_ID, brand.getId())
                .putExtra(EXTRA_BRAND_NAME, brand.getName())
                .putExtra(EXTRA_BRAND_ICON_URL, brand.getImageUrl());

        if (model != null) {
            intent.putExtra(EXTRA_MODEL_ID, model.getId()).putExtra(EXTRA_MODEL_NAME, model.getName());
        }

        // RESULT_OK carries the extras back, and finish returns control to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setScreenTitle(int title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void clearSearchQuery() {
        // The presenter calls this when models arrive, so a query typed for brands does not stay
        // in the search field.
        mSearchView.clearFocus();
        mSearchItem.collapseActionView();
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and the connection stub are shown alternately; hiding the stub makes the list
        // visible again.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        // The screen starts with the brand title; the presenter switches it to the model title
        // once models load.
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.choose_car_title_brand);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
