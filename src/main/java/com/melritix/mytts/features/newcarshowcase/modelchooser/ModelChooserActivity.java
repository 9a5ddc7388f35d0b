/*
 * Screen where the user picks car models grouped by brand, launched for a result and returning the
 * chosen models. onCreate builds a presenter with this activity as its view, copies the city,
 * brands and preselected models from the launch intent into it, then asks it to load models. The
 * presenter calls back to show the brand list, toggle the loading dialog and the network error
 * stub, and close the screen with the selection.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser;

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
     * Extra keys for the launch intent; the models key is also used for the result intent the
     * caller reads.
     */
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    public static final String EXTRA_SELECTED_MODELS = "extra_selected_models";
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";

    private LoadingView mLoadingView;
    private ModelChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private Toolbar mToolbar;
    private LinearLayout mButtons;
    private RecyclerView mRecyclerView;
    private ModelChooserBrandAdapter mAdapter;

    /**
     * Launches without extras, so readExtras saves no city, brands or preselected models into the
     * presenter; the result still arrives under the SHOWCASE_MODEL_CHOOSER request code.
     */
    public static void startWithResult(Fragment fragment) {
        Intent starter = new Intent(fragment.getContext(), ModelChooserActivity.class);
        fragment.startActivityForResult(starter, RequestCode.SHOWCASE_MODEL_CHOOSER);
    }

    public static void startWithResult(Activity activity,  List<ShowcaseModel> selectedModels, City city, List<ShowcaseCarBrand>  selectedBrands) {
        Intent starter = new Intent(activity, ModelChooserActivity.class);
        starter.putExtra(EXTRA_SELECTED_CITY, city);

        // The casts require the caller's lists to be ArrayList instances, since
        // putParcelableArrayListExtra accepts only that type.
        starter.putParcelableArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<ShowcaseModel>) selectedModels);
        starter.putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<ShowcaseCarBrand>) selectedBrands);

        activity.startActivityForResult(starter, RequestCode.SHOWCASE_MODEL_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed both as the model view and as the network error view, since
        // ModelChooserView extends NetworkConnectionErrorView; RxError.view(this) supplies the
        // separate error view.
        mPresenter = new ModelChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper works inside the root content view and is given the presenter as its
        // NetworkConnectionErrorClickListener, whose retry handler reloads the models.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Order matters: the views must exist before the presenter calls back into them, and the
        // extras must be saved before dispatchCreate, because loading reads the selected brands
        // and city.
        setupViews();
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts like back and finishes without setResult, so the caller
            // gets RESULT_CANCELED.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showModels(List<ShowcaseBrandForModel> brandsWithModels, List<ShowcaseModel> selectedModels) {
        // A new adapter is built for each result; the selected-models list is the presenter's own
        // instance, so a later clear of it shows up when rows rebind.
        mAdapter = new ModelChooserBrandAdapter(this, brandsWithModels, selectedModels);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<ShowcaseModel> selectedModels) {
        // Returns the list the user edited, under the same key that carried the preselection in.
        Intent result = new Intent().putParcelableArrayListExtra(ModelChooserActivity.EXTRA_SELECTED_MODELS, (ArrayList<ShowcaseModel>) selectedModels);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void clearSelectedModels() {
        // Null until the first showModels call, for example when Cancel is pressed before the
        // models have loaded.
        if (mAdapter != null) {
            mAdapter.clearSelectedModels();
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
    public void showNetworkErrorStub() {
        // The list and the buttons are hidden so only the stub is visible; hideNetworkErrorStub
        // undoes all three steps.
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

        // Cancel only clears the selection and keeps the screen open; OK closes it with the
        // current selection.
        findViewById(R.id.btnCancel).setOnClickListener((v) -> mPresenter.onClickCancel());
        findViewById(R.id.btnOk).setOnClickListener((v) -> mPresenter.onClickOk());
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        // Each extra is optional and read on its own; a missing key leaves the matching presenter
        // field unset.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_CITY)) {
            City selectedCity = extras.getParcelable(EXTRA_SELECTED_CITY);
            mPresenter.saveSelectedCity(selectedCity);
        }

        if (extras != null && extras.containsKey(EXTRA_SELECTED_BRAND)) {
            List<ShowcaseCarBrand> selectedBrands = extras.getParcelableArrayList(EXTRA_SELECTED_BRAND);
            mPresenter.saveSelectedBrands(selectedBrands);
        }

        if (extras != null && extras.containsKey(EXTRA_SELECTED_MODELS)) {
            List<ShowcaseModel> selectedModels = extras.getParcelableArrayList(EXTRA_SELECTED_MODELS);
            mPresenter.saveSelectedScreenData(selectedModels);
        }
    }
}
