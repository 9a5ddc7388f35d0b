/*
 * Lets the user pick car brands from a list loaded over the network and returns the picks to the
 * calling screen. The caller's current selection arrives as an intent extra, is handed to
 * BrandChooserPresenter before loading starts, and goes back under the same key when OK is
 * pressed. The activity only forwards clicks to the presenter and draws what it is told. The
 * presenter, the adapter and this screen all share one selected-brands list. A header row toggles
 * every brand at once, the menu's clear item empties the selection, and a network stub replaces
 * the list when loading fails.
 */
package com.melritix.mytts.features.choosers.brandchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class BrandChooserActivity extends AppCompatActivity implements BrandChooserView {

    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private AppCompatCheckedTextView mBrandName;
    private LinearLayout mButtons;

    private BrandChooserAdapter mAdapter;
    private MenuItem mClear;

    private BrandChooserPresenter mPresenter;

    public static void startWithResult(Activity activity, List<ShowcaseCarBrand> brand) {
        Intent intent = new Intent(activity, BrandChooserActivity.class);
        // The cast needs the caller to pass an ArrayList, or it throws ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<ShowcaseCarBrand>) brand);
        // The caller's onActivityResult has to match this request code to read
        // EXTRA_SELECTED_BRAND.
        activity.startActivityForResult(intent, RequestCode.PROMOTIONS_BRAND_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_network_stub_one_button);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new BrandChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter must exist first, because it is the stub helper's retry listener.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupViews();
        // readExtras runs before dispatchCreate so that the presenter already holds the selection
        // when the brand list arrives and is compared with it.
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear, menu);
        mClear = menu.findItem(R.id.clear);
        // A menu item with an action view does not reach onOptionsItemSelected when that view is
        // clicked, so the click is routed there by hand.
        mClear.getActionView().setOnClickListener(v -> onOptionsItemSelected(mClear));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item == mClear) {
            mPresenter.onClickCancel();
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
    public void showBrands(List<ShowcaseCarBrand> brands, List<ShowcaseCarBrand> selectedBrands) {
        // The adapter gets the presenter's selected list itself, so edits made on either side show
        // on both.
        mAdapter = new BrandChooserAdapter(mPresenter, brands, selectedBrands);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<ShowcaseCarBrand> selectedBrands) {
        // Returns the shared list, which holds every toggle made in the adapter. The same
        // ArrayList cast applies.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<ShowcaseCarBrand>) selectedBrands));
        finish();
    }

    @Override
    public void setScreenTitle(int title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void clearSelectedBrands() {
        mBrandName.setChecked(false);
        // The adapter exists only once brands have loaded. Before that, only the header is
        // updated.
        if (mAdapter != null) {
            mAdapter.clearSelectedBrands();
        }
    }

    @Override
    public void selectAllBrands() {
        mBrandName.setChecked(true);
        if (mAdapter != null) {
            mAdapter.selectAllBrands();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        mBrandName.setChecked(checked);
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and buttons are hidden so that only the error stub shows. hideNetworkErrorStub
        // restores both.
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
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_title);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mButtons = findViewById(R.id.buttons);
        mBrandName = findViewById(R.id.tvMileageChooserTitle);
        // The header toggles every brand at once. The presenter decides whether that means select
        // all or clear.
        mBrandName.setOnClickListener(v -> mPresenter.onAllBrandChosenClick());
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, the presenter's selection stays null.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_BRAND)) {
            mPresenter.saveSelectedScreenData(extras.getParcelableArrayList(EXTRA_SELECTED_BRAND));
        }
    }
}
