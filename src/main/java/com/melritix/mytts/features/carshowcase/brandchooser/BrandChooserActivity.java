/*
 * Shows a multi-select list of car brands for one city and returns the chosen brands to the caller
 * as an activity result. The activity only wires the buttons, the search text and the retry stub
 * to BrandChooserPresenter. The presenter calls back through BrandChooserView to show the list,
 * the loading dialog or the stub, and to close the screen. The selected list travels from the
 * extras into the presenter and then into the adapter, so row taps edit it in place and OK returns
 * that same list.
 */
package com.melritix.mytts.features.carshowcase.brandchooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarBrand;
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

public class BrandChooserActivity extends AppCompatActivity implements BrandChooserView {
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";

    private BrandChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private RecyclerView mRecyclerView;
    private BrandChooserAdapter mAdapter;
    private LinearLayout mButtons;
    private SearchView mSearchView;
    private MenuItem mSearchItem;
    private LoadingView mLoadingView;
    private Toolbar mToolbar;


    /**
     * Starts the chooser with no extras, so the presenter gets neither a city nor a selected list.
     * The result comes back under request code 9973, the same code the other overload uses.
     */
    public static void startWithResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), BrandChooserActivity.class),
                RequestCode.SHOWCASE_BRAND_CHOOSER);
    }

    public static void startWithResult(Activity activity, City selectedCity, List<ShowcaseCarBrand> selectedCarBrands) {
        Intent intent = new Intent(activity, BrandChooserActivity.class);
        intent.putExtra(EXTRA_SELECTED_CITY, selectedCity);
        // The cast requires selectedCarBrands to really be an ArrayList, because
        // putParcelableArrayListExtra only takes that type.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<? extends Parcelable>) selectedCarBrands);
        activity.startActivityForResult(intent, RequestCode.SHOWCASE_BRAND_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStance) {
        // Order matters here. Views must exist before any presenter callback touches them, and
        // extras are read before dispatchCreate so the brand request already sees the city and the
        // selection. The activity serves as both BrandChooserView and the network error view.
        super.onCreate(savedInstanceStance);
        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new BrandChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper covers the whole content view and gets the presenter, whose
        // onRepeatClicked reloads the brands when the user retries.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        setupViews();
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the search menu.
        getMenuInflater().inflate(R.menu.search, menu);
        // The search field lives in the menu, so mSearchItem and mSearchView stay null until the
        // menu is created; clearSearchQuery relies on both being set.
        mSearchItem = menu.findItem(R.id.action_search);
        if (mSearchItem != null) {
            mSearchView = (SearchView) mSearchItem.getActionView();
        }
        // Setup listener for the search.
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(
                    new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit to the SearchView's default handling,
                            // since filtering already happens on every text change.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Each keystroke refilters the presenter's cached brands, and the
                            // matches arrive back through showBrands.
                            mPresenter.searchByContent(newText);
                            return true;
                        }
                    });
        }

        return super.onCreateOptionsMenu(menu);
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
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showBrands(List<ShowcaseCarBrand> carBrands, List<ShowcaseCarBrand> selectedCarBrands) {
        // A new adapter is built on every call, including each search refilter. It keeps a
        // reference to the selected list shared with the presenter, so selections made before
        // filtering are kept.
        mAdapter = new BrandChooserAdapter(mPresenter, carBrands, selectedCarBrands);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<ShowcaseCarBrand> selectedCarBrands) {
        // Returns the list the adapter has been editing. The cast holds when that list came from
        // getParcelableArrayList in readExtras.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<? extends Parcelable>) selectedCarBrands));
        finish();
    }

    @Override
    public void setScreenTitle(int title) {
        mToolbar.setTitle(title);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, a focused text field such as the search box loses focus and the
        // keyboard is hidden. The event is still passed on, so the touched view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void clearSearchQuery() {
        mSearchView.clearFocus();
        mSearchItem.collapseActionView();
    }

    @Override
    public void clearSelectedBrands() {
        if (mAdapter != null) {
            mAdapter.clearSelectedBrands();
        }
    }


    @Override
    public void showNetworkErrorStub() {
        // The list and buttons are hidden so only the stub shows; hideNetworkErrorStub restores
        // both.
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
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_brand);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mButtons = findViewById(R.id.buttons);
        // OK closes the screen with the current selection. Cancel empties the selection and leaves
        // the screen open.
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
        findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.onClickCancel());
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Each extra is optional. Without a city, the presenter requests brands with a null city
        // id.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_CITY)) {
            mPresenter.saveSelectedCity(extras.getParcelable(EXTRA_SELECTED_CITY));
        }
        if (extras != null && extras.containsKey(EXTRA_SELECTED_BRAND)) {
            mPresenter.saveSelectedScreenData(extras.getParcelableArrayList(EXTRA_SELECTED_BRAND));
        }
    }
}
