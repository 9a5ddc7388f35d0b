/*
 * Full-screen host for the service history list: one tab per car, each holding that car's service
 * records, with the details screen opened when a record is tapped. onCreate builds the toolbar and
 * pager first, then the loading dialog, the presenter and the network stub helper. Only then does
 * it ask the presenter for data, because the presenter's callbacks touch all of these. The
 * presenter drives the screen through the ServiceHistoryView methods. Item clicks travel from the
 * row holders through this listener back into the presenter, which routes them to
 * openServiceHistoryDetailsScreen.
 */
package com.melritix.mytts.features.servicehistory.list;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.servicehistory.details.ServiceHistoryDetailsActivity;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class ServiceHistoryActivity extends AppCompatActivity implements ServiceHistoryView, ServiceHistoryItemListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mEmptyStub;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private ServiceHistoryPagerAdapter mPagerAdapter;
    private ActionBar mActionBar;

    private ServiceHistoryPresenter mPresenter;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_service_history);

        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // The handler is built from this activity's LoaderManager and handed to the presenter,
        // which applies it to its request.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        mPresenter = new ServiceHistoryPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The helper takes the presenter as its retry listener, so it can only be created after
        // the presenter; it receives the root content view.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mPresenter.getTreatments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow, enabled in setupViews, behaves like the system back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openServiceHistoryDetailsScreen(String orderId) {
        ServiceHistoryDetailsActivity.start(this, orderId);
    }

    @Override
    public void showPages(List<Pair<String, List<ServiceHistory>>> treatments) {
        mPagerAdapter.setData(treatments);
    }

    @Override
    public void onServiceHistoryItemClick(String orderId) {
        mPresenter.handleTreatmentClick(orderId);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar is what lets getSupportActionBar return
        // it just below.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mActionBar.setTitle(getResources().getString(R.string.service_history_title));
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mEmptyStub = findViewById(R.id.emptyStub);

        // The adapter starts with an empty list, so no tabs appear until showPages supplies data.
        // This activity is the click listener for the lists on every page.
        mPagerAdapter = new ServiceHistoryPagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void showNetworkErrorStub() {
        mTabLayout.setVisibility(GONE);
        mViewPager.setVisibility(GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mTabLayout.setVisibility(VISIBLE);
        mViewPager.setVisibility(VISIBLE);
    }

    @Override
    public void showEmptyStub() {
        mConnectionStubHelper.hideErrorStub();
        mTabLayout.setVisibility(GONE);
        mViewPager.setVisibility(GONE);
        mEmptyStub.setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyStub() {
        mTabLayout.setVisibility(VISIBLE);
        mViewPager.setVisibility(VISIBLE);
        mConnectionStubHelper.hideErrorStub();
        mEmptyStub.setVisibility(GONE);
    }

}
