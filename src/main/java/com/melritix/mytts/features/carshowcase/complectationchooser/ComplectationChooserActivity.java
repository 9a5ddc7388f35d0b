/*
 * Lets the user pick complectations for a car showcase filter, given a city and models chosen
 * earlier, and returns the picked complectations to the caller. onCreate builds the presenter and
 * stub helper, binds the views and the Cancel and OK buttons, copies the intent extras into the
 * presenter, then starts the load. The presenter calls back through ComplectationChooserView to
 * show brands with their complectations, clear the selection, toggle the loading dialog and
 * network stub, or finish with the result under EXTRA_SELECTED_COMPLECTATIONS.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser;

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
import com.melritix.mytts.features.carshowcase.complectationchooser.adapters.ComplectationChooserBrandAdapter;
import com.melritix.mytts.models.ShowcaseComplectationBrands;
import com.melritix.mytts.models.ShowcaseComplectations;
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

public class ComplectationChooserActivity extends AppCompatActivity implements ComplectationChooserView {

    public static final String EXTRA_SELECTED_MODELS = "extra_selected_models";
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    public static final String EXTRA_SELECTED_COMPLECTATIONS = "extra_selected_complectations";

    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private LinearLayout mButtons;
    private ComplectationChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private ComplectationChooserBrandAdapter mAdapter;

    /**
     * Starts without any extras, so the presenter's city, models and selection all stay unset.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), ComplectationChooserActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_COMPLECTATION_CHOOSER);
    }

    /**
     * Both lists are cast to ArrayList for the parcelable array extras, so callers must pass
     * ArrayList instances or the cast throws ClassCastException. The result comes back under
     * request code 9971.
     */
    public static void startWithResult(Activity activity, List<ShowcaseModel> selectedModels, City selectedCity, List<ShowcaseComplectations> complectations) {
        Intent intent = new Intent(activity, ComplectationChooserActivity.class);

        intent.putExtra(EXTRA_SELECTED_CITY, selectedCity);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_MODELS, (ArrayList<? extends Parcelable>) selectedModels);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_COMPLECTATIONS, (ArrayList<? extends Parcelable>) complectations);

        activity.startActivityForResult(intent, RequestCode.SHOWCASE_COMPLECTATION_CHOOSER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow acts as back, finishing without setting a result, so the caller
            // sees RESULT_CANCELED.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new ComplectationChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupViews();

        // readExtras must run before dispatchCreate, because the first load builds its request
        // from the city and models that the extras supply.
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void closeScreen(List<ShowcaseComplectations> showcaseComplectations) {
        // The same ArrayList cast applies here, and the list returned is the presenter's own
        // selection list object.
        setResult(Activity.RESULT_OK,new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_COMPLECTATIONS, (ArrayList<? extends Parcelable>) showcaseComplectations));
        finish();
    }

    @Override
    public void showComplectations(List<ShowcaseComplectationBrands> complectationBrands, List<ShowcaseComplectations> selectedComplectation) {
        // A fresh adapter replaces the old one on every successful load, including after a retry.
        // It receives the current selection list along with the brands.
        mAdapter = new ComplectationChooserBrandAdapter(this,complectationBrands, selectedComplectation);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void clearSelectedComplectation() {
        // The adapter exists only after the first successful load, so pressing Cancel before then
        // clears only the presenter's list.
        if (mAdapter != null) {
            mAdapter.clearSelectedComplectations();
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
        // The list and the button row are hidden together while the stub is up and restored
        // together on hide.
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
        Toolbar mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_complectation);

        mButtons = findViewById(R.id.buttons);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Cancel clears the selection without leaving the screen; only OK finishes with a result.
        findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.onClickCancel());
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
    }

    @SuppressWarnings("unchecked")
    private void readExtras() {
        Bundle data = getIntent().getExtras();

        // Each extra is read only if present; a missing one leaves the matching presenter field
        // null.
        if (data != null && data.containsKey(EXTRA_SELECTED_CITY))
            mPresenter.saveSelectedCity(data.getParcelable(EXTRA_SELECTED_CITY));

        if (data != null && data.containsKey(EXTRA_SELECTED_MODELS))
            mPresenter.saveSelectedModels(data.getParcelableArrayList(EXTRA_SELECTED_MODELS));

        if (data != null && data.containsKey(EXTRA_SELECTED_COMPLECTATIONS)) {
            mPresenter.saveSelectedScreenData(data.getParcelableArrayList(EXTRA_SELECTED_COMPLECTATIONS));
        }
    }
}
