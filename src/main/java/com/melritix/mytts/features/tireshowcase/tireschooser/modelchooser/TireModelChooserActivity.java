/*
 * Hosts the screen where the user picks tyre models grouped by brand and returns the picks to the
 * caller. Callers launch it through one of the static starters, which put the selected models and
 * brands into the intent. onCreate builds the presenter, wires the views and then hands the extras
 * to the presenter, which loads data and calls back into this class through TireModelChooserView.
 * The selected-models list read from the intent is the one object that the presenter, the brand
 * adapter and the result intent all refer to.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.melritix.mytts.models.TiresBrandsAndModels;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class TireModelChooserActivity extends AppCompatActivity implements TireModelChooserView {

    /**
     * The plain keys and the _BU keys carry the same kind of data. Which pair is present decides,
     * in readExtras, whether the presenter loads with getModels or getModelsBu, but the result
     * always comes back under EXTRA_SELECTED_MODELS.
     */
    public static final String EXTRA_SELECTED_MODELS = "extra_selected_models";
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    public static final String EXTRA_SELECTED_MODELS_BU = "extra_selected_models_bu";
    public static final String EXTRA_SELECTED_BRAND_BU = "extra_selected_brand_bu";
    private LoadingView mLoadingView;

    private TireModelChooserPresenter mPresenter;

    private Toolbar mToolbar;

    private RecyclerView mRecyclerView;
    private LinearLayout mButtons;

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private TireModelChooserBrandAdapter mAdapter;

    /**
     * Attaches no extras, so readExtras passes nothing to the presenter and no load is started.
     */
    public static void startWithResult(Fragment fragment){
        fragment.startActivityForResult(new Intent(fragment.getContext(), TireModelChooserActivity.class), RequestCode.TIRESHOWCASE_MODEL_CHOOSER);
    }

    /**
     * The casts require the caller to pass ArrayList instances; any other List type throws
     * ClassCastException here.
     */
    public static void startWithResult(Activity activity, List<String> selectedModels, List<String> brands){
        Intent intent = new Intent(activity, TireModelChooserActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<String>) selectedModels);
        intent.putStringArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<String>) brands);
        activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_MODEL_CHOOSER);
    }

    public static void startWithResultBu(Activity activity, List<String> selectedModels, List<String> brands){
        Intent intent = new Intent(activity, TireModelChooserActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED_MODELS_BU, (ArrayList<String>) selectedModels);
        intent.putStringArrayListExtra(EXTRA_SELECTED_BRAND_BU, (ArrayList<String>) brands);
        activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_MODEL_CHOOSER);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this,
                getSupportLoaderManager());
        // This activity is passed both as the view and as the network-error view, so the
        // presenter's loading, stub and result callbacks all land on the methods below.
        this.mPresenter = new TireModelChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is the retry listener for the error stub, so its onRepeatClicked runs on
        // retry, and that repeats the last load, getModels or getModelsBu.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // setupViews must run before readExtras, because reading the brand extras starts a load at
        // once and its callbacks use mRecyclerView and mButtons, which setupViews assigns.
        setupViews();
        readExtras();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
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

    /**
     * Hides the list and buttons so only the retry stub is on screen; hideNetworkErrorStub
     * reverses this in the opposite order.
     */
    @Override
    public void showNetworkErrorStub() {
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

    /**
     * Each successful load builds a fresh adapter, so the expanded rows reset to the first brand
     * only.
     */
    @Override
    public void showModels( List<TiresBrandsAndModels> brandsAndModels,  List<String> selectedModels) {
        mAdapter = new TireModelChooserBrandAdapter(this, brandsAndModels, selectedModels);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen( List<String> models) {
        // The cast holds when the presenter's list came from the intent, since getStringArrayList
        // returns an ArrayList.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<String>) models));
        finish();
    }

    /**
     * The adapter is null until the first successful load. The presenter has already emptied the
     * shared list, so the adapter only needs to redraw.
     */
    @Override
    public void clearSelectedModels() {
        if (mAdapter!=null) {
            mAdapter.clearSelectedModels();
        }
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_model);

        mButtons = findViewById(R.id.buttons);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        View btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(v -> mPresenter.onClickOk());
    }

    /**
     * Models must be read before brands, because saving brands starts the load, and its result is
     * shown with whatever selected models the presenter holds then. If both the plain and the _BU
     * brand keys are present, two loads start, and the _BU one decides what a retry repeats.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!=null && extras.containsKey(EXTRA_SELECTED_MODELS)) {
            mPresenter.saveSelectedScreenData(extras.getStringArrayList(EXTRA_SELECTED_MODELS));
        }
        if (extras!=null && extras.containsKey(EXTRA_SELECTED_BRAND)) {
            mPresenter.saveSelectedBrands(extras.getStringArrayList(EXTRA_SELECTED_BRAND));
        }
        if (extras!=null && extras.containsKey(EXTRA_SELECTED_MODELS_BU)) {
            mPresenter.saveSelectedScreenDataBu(extras.getStringArrayList(EXTRA_SELECTED_MODELS_BU));
        }
        if (extras!=null && extras.containsKey(EXTRA_SELECTED_BRAND_BU)) {
            mPresenter.saveSelectedBrandsBu(extras.getStringArrayList(EXTRA_SELECTED_BRAND_BU));
        }
    }

}
