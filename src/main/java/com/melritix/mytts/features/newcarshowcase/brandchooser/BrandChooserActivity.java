/*
 * Shows the car brands available in a city, lets the user check any number of them and returns the
 * checked set to the caller as an activity result. The activity is the passive view: it forwards
 * search text, button clicks and retry taps to BrandChooserPresenter, which loads the brands and
 * calls back showBrands, closeScreen and the loading and stub methods. The selection list passed
 * in through the intent goes to the presenter and then to each adapter, so all of them edit one
 * list object.
 */
package com.melritix.mytts.features.newcarshowcase.brandchooser;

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

public class BrandChooserActivity extends AppCompatActivity
        implements BrandChooserView {
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    /**
     * Key for the brand list, used both for the incoming preselection and for the result set by
     * closeScreen.
     */
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private BrandChooserPresenter mPresenter;
    private LinearLayout mButtons;
    private MenuItem mSearchItem;
    private SearchView mSearchView;
    private BrandChooserAdapter mAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;


    /**
     * Starts the chooser with no extras, so the presenter gets no city and no preselected brands;
     * the result comes back to the fragment under request code 9973.
     */
    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), BrandChooserActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_BRAND_CHOOSER);
    }

    /**
     * The list is cast to ArrayList so it can be put as a parcelable extra, so callers must pass
     * an ArrayList; the result comes back under request code 9973.
     */
    public static void startWithResult(Activity activity, City mSelectedCity, List<ShowcaseCarBrand> mSelectedBrands) {
        Intent intent = new Intent(activity, BrandChooserActivity.class);
        intent.putExtra(BrandChooserActivity.EXTRA_SELECTED_CITY, mSelectedCity);
        intent.putParcelableArrayListExtra(BrandChooserActivity.EXTRA_SELECTED_BRAND, (ArrayList<? extends Parcelable>) mSelectedBrands);

        activity.startActivityForResult(intent, RequestCode.SHOWCASE_BRAND_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_network_stub_btns_new_design);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new BrandChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(
                findViewById(android.R.id.content), mPresenter);

        // Views are set up and extras read before dispatchCreate, so the recycler view exists when
        // results arrive and the city is stored before getBrands builds its request.
        setupViews();
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        mSearchItem = menu.findItem(R.id.action_search);
        if (mSearchItem != null) {
            mSearchView = (SearchView) mSearchItem.getActionView();
        }
        // Search is wired only when the menu holds a SearchView; clearSearchQuery relies on both
        // fields being set here.
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView, since filtering already
                    // runs on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke refilters the presenter's cached brand list.
                    mPresenter.searchByContent(newText);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back, finishing without RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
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

    @Override
    public void showBrands(List<ShowcaseCarBrand> list, List<ShowcaseCarBrand> mSelectedBrands) {
        // A new adapter is built for every list, search results included; the selection list is
        // the same object each time, so checks survive filtering.
        mAdapter = new BrandChooserAdapter(mPresenter, list, mSelectedBrands);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<ShowcaseCarBrand> mCheckedBrands) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<? extends Parcelable>) mCheckedBrands);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setScreenTitle(int titleRes) {
        mToolbar.setTitle(titleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch down a focused text field, such as the search box, loses focus and the keyboard
        // hides; the event still passes on to its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                focusedView.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void clearSearchQuery() {
        mSearchView.clearFocus();
        mSearchItem.collapseActionView();
    }

    @Override
    public void clearSelectedBrands() {
        // The adapter is null until the first list arrives, so an earlier cancel only clears the
        // presenter's list.
        if (mAdapter != null) {
            mAdapter.clearSelectedBrands();
        }
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and the OK/Cancel buttons hide together so the stub is the only content;
        // hideNetworkErrorStub restores both.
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
        // OK returns the current selection; Cancel only unchecks everything and keeps the screen
        // open.
        findViewById(R.id.btnOk).setOnClickListener(view -> mPresenter.onClickOk());
        findViewById(R.id.btnCancel).setOnClickListener(view -> mPresenter.onClickCancel());
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_SELECTED_CITY)) {
                mPresenter.saveSelectedCity(extras.getParcelable(EXTRA_SELECTED_CITY));
            }
        }
        if (extras != null) {
            if (extras.containsKey(EXTRA_SELECTED_BRAND)) {
                // The passed list becomes the presenter's selection list and is edited in place as
                // brands are toggled.
                mPresenter.saveSelectedScreenData(extras.getParcelableArrayList(EXTRA_SELECTED_BRAND));
            }
        }
    }
}
