/*
 * Lets the user pick car models, grouped by brand, and returns the picked models to the screen
 * that started it. The caller passes the selected city, brands and models in as intent extras.
 * readExtras hands these to ModelChooserPresenter, which loads the brands' models and calls back
 * through ModelChooserView to fill the list, show loading, and show or hide the network stub. OK
 * returns the presenter's selection list as the activity result. Cancel empties that list and
 * redraws the rows.
 */
package com.melritix.mytts.features.carshowcase.modelchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class ModelChooserActivity extends AppCompatActivity implements ModelChooserView {

    /**
     * Extra keys shared by the request and the result: city, brands and models go in, and the
     * chosen models come back under EXTRA_SELECTED_MODELS.
     */
    public static final String EXTRA_SELECTED_MODELS = "extra_selected_models";
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";

    private LoadingView mLoadingView;
    private ModelChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayout mButtons;
    private ModelChooserBrandAdapter mAdapter;


    /**
     * Starts the chooser from a fragment without any extras, so readExtras gives the presenter
     * nothing. It uses the same request code, 9972, as the activity overload.
     */
    public static void startWithResult(Fragment fr) {
        fr.startActivityForResult(new Intent(fr.getContext(), ModelChooserActivity.class), RequestCode.SHOWCASE_MODEL_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The loader-backed handler is given to the presenter, which ties its models request to
        // it.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new ModelChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper takes the presenter as its retry listener, so it can only be built after
        // the presenter.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // Order matters: the views must exist before models can be shown, and the extras must be
        // saved before dispatchCreate, because loading reads the saved brands and city.
        setupViews();
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen like back, without going through closeScreen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void startWithResult(Activity ac, List<ShowcaseModel> models,City selectedCity, List<ShowcaseCarBrand> carBrands) {
        Intent intent = new Intent(ac, ModelChooserActivity.class);
        intent.putExtra(EXTRA_SELECTED_CITY, selectedCity);
        // Both lists are cast to ArrayList for the parcelable extras, so callers must pass
        // ArrayList instances or the cast throws.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<? extends Parcelable>) models);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<? extends Parcelable>) carBrands);
        ac.startActivityForResult(intent, RequestCode.SHOWCASE_MODEL_CHOOSER);
    }

    @Override
    public void showModels(List<ShowcaseBrandForModel> brands , List<ShowcaseModel> selectedModels) {
        // A new adapter is built on every load, including retries. selectedModels is the
        // presenter's own list, passed down to each brand row as is, so the rows and the presenter
        // share one list.
        mAdapter = new ModelChooserBrandAdapter(this, brands, selectedModels);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<ShowcaseModel> selectedModels) {
        // Returns the presenter's list as the result, so it must also be an ArrayList for the cast
        // to hold.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<? extends Parcelable>) selectedModels));
        finish();
    }

    @Override
    public void clearSelectedModels() {
        // Before the first successful load there is no adapter, so there is nothing to redraw.
        if (mAdapter != null) mAdapter.clearSelectedModels();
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
        // The list and the OK/Cancel buttons are hidden while the stub shows, so no choice can be
        // confirmed without loaded data.
        mRecyclerView.setVisibility(View.GONE);
        mButtons.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
        mButtons.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_model);
        mButtons = findViewById(R.id.buttons);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both buttons only delegate, leaving the presenter to decide what clearing or closing
        // means.
        findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.onClickCancel());
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
    }


    /**
     * Each extra is optional. A missing key leaves the matching presenter field unset, and the
     * list extras are handed over as the ArrayLists read from the bundle.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(EXTRA_SELECTED_CITY))
            mPresenter.saveSelectedCity(bundle.getParcelable(EXTRA_SELECTED_CITY));

        if (bundle != null && bundle.containsKey(EXTRA_SELECTED_BRAND))
            mPresenter.saveSelectedBrands(bundle.getParcelableArrayList(EXTRA_SELECTED_BRAND));

        if (bundle != null && bundle.containsKey(EXTRA_SELECTED_MODELS))
            mPresenter.saveSelectedScreenData(bundle.getParcelableArrayList(EXTRA_SELECTED_MODELS));
    }
}
