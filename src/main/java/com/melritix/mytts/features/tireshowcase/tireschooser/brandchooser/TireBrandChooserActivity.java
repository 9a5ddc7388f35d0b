/*
 * Lets the user filter a list of brand names, pick some, and return the picks to the caller. The
 * activity is a passive view: it reads the brand list and the preselected list from the intent and
 * hands them to the presenter. The presenter calls back showBrands, closeScreen and
 * clearSelectedBrands. Each search keystroke makes the presenter filter and show a new adapter,
 * always with the same selected-brands list. OK ends the screen with RESULT_OK and that list;
 * Cancel only clears the picks and keeps the screen open.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.adapters.TireBrandChooserAdapter;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class TireBrandChooserActivity extends AppCompatActivity implements TireBrandChooserView {

    public static final String EXTRA_BRAND_LIST = "extra_brand_list";
    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayout mButtons;
    private TireBrandChooserPresenter mPresenter;
    private TireBrandChooserAdapter mAdapter;
    private MenuItem mSearchItem;
    private SearchView mSearchView;

    /**
     * The cast means the caller must pass an ArrayList, or a ClassCastException is thrown; this
     * overload passes no preselected brands.
     */
    public static void startWithResult(Fragment fragment, List<String> brands) {
        Intent intent = new Intent(fragment.getContext(), TireBrandChooserActivity.class);
        intent.putStringArrayListExtra(EXTRA_BRAND_LIST, (ArrayList<String>) brands);
        fragment.startActivityForResult(intent, RequestCode.TIRESHOWCASE_BRAND_CHOOSER);
    }

    /**
     * Uses the same request code as the fragment overload, so the result from either entry point
     * is matched the same way.
     */
    public static void startWithResult(Activity activity, List<String> brands, List<String> selectedBrand) {
        Intent intent = new Intent(activity, TireBrandChooserActivity.class);
        intent.putStringArrayListExtra(EXTRA_BRAND_LIST, (ArrayList<String>) brands);
        intent.putStringArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<String>) selectedBrand);
        activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_BRAND_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_btns);
        LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The presenter must exist before readExtras runs. readExtras must come after setupViews
        // because it ends in showBrands, which needs the RecyclerView.
        mPresenter = new TireBrandChooserPresenter(this);
        setupViews();
        readExtras();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);

        mSearchItem = menu.findItem(R.id.action_search);
        if (mSearchItem != null)
            mSearchView = (SearchView) mSearchItem.getActionView();

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling; filtering
                    // already happens on every change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on each keystroke; an empty query matches every brand.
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
    public void showBrands(List<String> brands, List<String> selectedBrands) {
        // A new adapter is built on every call, including each search change, so list state such
        // as scroll position starts over.
        mAdapter = new TireBrandChooserAdapter(this.mPresenter, brands, selectedBrands);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<String> selectedBrands) {
        Intent intent = new Intent();
        // The same cast applies here: the selected list must be an ArrayList.
        intent.putStringArrayListExtra(EXTRA_SELECTED_BRAND, (ArrayList<String>) selectedBrands);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setScreenTitle(int resId) {
        mToolbar.setTitle(resId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On any touch down, a focused text field (such as the search box) loses focus and the
        // keyboard is hidden. The event is still passed on, so the tap works as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void clearSearchQuery() {
        // Assumes the menu has already been created, because both fields are set in
        // onCreateOptionsMenu.
        mSearchView.clearFocus();
        mSearchItem.collapseActionView();
    }

    @Override
    public void clearSelectedBrands() {
        // The adapter is null until the first showBrands call.
        if (mAdapter != null) {
            mAdapter.clearSelectedBrands();
        }
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.car_showcase_brand);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mButtons = findViewById(R.id.buttons);
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
        findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.onClickCancel());
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Selected brands are read first so they are ready when saveAllBrandsAndShow shows the
            // list; without a brand list extra, nothing is shown.
            if (bundle.containsKey(EXTRA_SELECTED_BRAND)) {
                mPresenter.saveSelectedScreenData(bundle.getStringArrayList(EXTRA_SELECTED_BRAND));
            }
        }
        if (bundle != null && bundle.containsKey(EXTRA_BRAND_LIST))
            mPresenter.saveAllBrandsAndShow(bundle.getStringArrayList(EXTRA_BRAND_LIST));
    }
}
