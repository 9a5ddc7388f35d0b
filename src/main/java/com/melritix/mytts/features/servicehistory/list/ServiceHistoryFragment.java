/*
 * Embeddable version of the service history screen, with the layout inflated in onCreateView and
 * the presenter created in onViewCreated. Because of this split, the pager and tabs already exist
 * before getTreatments can call back into showPages or the stub methods. The fragment acts as both
 * the view and the item click listener, so taps on any page's rows reach the presenter and come
 * back as openServiceHistoryDetailsScreen. Unlike the activity, it has no toolbar or up
 * navigation.
 */
package com.melritix.mytts.features.servicehistory.list;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class ServiceHistoryFragment extends Fragment implements ServiceHistoryView, ServiceHistoryItemListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mEmptyStub;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private ServiceHistoryPagerAdapter mPagerAdapter;

    private ServiceHistoryPresenter mPresenter;
    private LoadingView mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fmt_service_history, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The dialog uses the fragment manager this fragment belongs to, and
        // requireFragmentManager throws if the fragment is not attached.
        mLoadingView = LoadingDialog.view(requireFragmentManager());

        // The loader manager scopes the request to this fragment. A new presenter and request are
        // made every time the view is created again.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        mPresenter = new ServiceHistoryPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The helper gets the fragment's root view and the presenter as its retry listener, so it
        // has to follow the presenter's creation.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mPresenter.getTreatments();
    }

    @Override
    public void openServiceHistoryDetailsScreen(String orderId) {
        // requireContext throws if the fragment is detached when the click arrives.
        ServiceHistoryDetailsActivity.start(requireContext(), orderId);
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

    private void setupViews(final View view) {
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        mEmptyStub = view.findViewById(R.id.emptyStub);

        // Starts with no pages until showPages delivers data; this fragment receives clicks from
        // every page's rows.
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
