/*
 * Shows promotions as one ViewPager page per promotion type, with a TabLayout whose tabs follow
 * the pages. Data handling goes to a PromotionsListPresenter that is created in onCreateView. The
 * first promotion and type lists arrive as arguments: readExtras passes them to the presenter, and
 * onViewCreated then asks the presenter to build the pages. As the ViewPager creates each page,
 * the page adapter asks the presenter to filter promotions for that page's type, and the filtered
 * list comes back through setData. The host activity must implement PromotionsHostCallback, which
 * receives the toolbar, filter-visibility and detail-opening requests.
 */
package com.melritix.mytts.features.promotions.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.promotions.PromotionsHostCallback;
import com.melritix.mytts.features.promotions.list.adapter.PromotionsListAdapter;
import com.melritix.mytts.features.promotions.list.adapter.PromotionsPagerAdapter;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;

import java.util.ArrayList;
import java.util.List;

public class PromotionsListFragment extends Fragment implements PromotionsListView {

    /**
     * Argument keys written by newInstance and updateData and read back by readExtras.
     */
    private static final String EXTRA_PROMOTIONS_LIST = "extra_promotions_list";
    private static final String EXTRA_PROMOTIONS_TYPE = "extra_promotions_type";

    private PromotionsHostCallback mHostCallback;
    private PromotionsListPresenter mPresenter;

    private TabLayout mTabs;
    private ViewPager mViewPager;
    private View mEmptyStub;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private PromotionsPagerAdapter mPagerAdapter;
    private PromotionsListAdapter mAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Stores the selected page in the presenter; onDetach removes this listener again.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            mPresenter.handlePageSelected(position);
        }
    };

    /**
     * Both lists must be ArrayLists of Parcelable items, because of the casts below; any other
     * List implementation throws ClassCastException here.
     */
    public static PromotionsListFragment newInstance(List<NewPromotionShortItem> promotionsList, List<PromotionsType> promotionsType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_PROMOTIONS_LIST, (ArrayList<? extends Parcelable>) promotionsList);
        args.putParcelableArrayList(EXTRA_PROMOTIONS_TYPE, (ArrayList<? extends Parcelable>) promotionsType);
        PromotionsListFragment fragment = new PromotionsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached if the host cannot receive the callbacks used
        // by onResume, onPause, setupToolbar and openPromotionDetail.
        if (context instanceof PromotionsHostCallback) {
            this.mHostCallback = (PromotionsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement PromotionsHostCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fmt_promotions_list, container, false);
        // The presenter must exist before readExtras, which stores the argument lists in it, and
        // before onViewCreated, which calls dispatchCreate on it.
        mPresenter = new PromotionsListPresenter(this);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        setupView(layout);
        readExtras();
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.dispatchCreate();
    }

    @Override
    public void onResume() {
        // The host's filter control is shown only while this fragment is resumed; onPause hides it
        // again.
        mHostCallback.setFilterVisibility(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        mHostCallback.setFilterVisibility(false);
        super.onPause();
    }

    @Override
    public void showPromotions(List<PromotionsType> promotionTypeList) {
        hideEmptyStub();
        // mPagerAdapter is assigned before the ViewPager receives it, because creating pages calls
        // back into setData, which forwards through mPagerAdapter. Each call builds a new pager
        // adapter, so an updated type list replaces all pages.
        mPagerAdapter = new PromotionsPagerAdapter(mPresenter, promotionTypeList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager, so the tab views it adjusts already exist.
        applyTabMargins();
    }

    @Override
    public void openPromotionDetail(String promotionId) {
        mHostCallback.openNewPromotionDetails(promotionId);
    }

    @Override
    public void setData(List<NewPromotionShortItem> filteredList) {
        // Forwards to the pager adapter, which passes the list to the list adapter of the page it
        // created most recently.
        mPagerAdapter.setData(filteredList);
    }

    @Override
    public void showEmptyStub() {
        mEmptyStub.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorStub() {
    }

    @Override
    public void hideNetworkErrorStub() {
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created; disposing stops the last filtering
        // subscription.
        if (mPresenter != null) {
            mPresenter.closeDisposable();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        if (mHostCallback != null) {
            mHostCallback = null;
        }
        super.onDetach();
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
    public void setupToolbar(int titleResId) {
        mHostCallback.setupToolbar(titleResId);
    }

    /**
     * Writes the new lists back into the arguments, so a recreated view reads the latest data in
     * readExtras, then rebuilds the pages. Call this only after onCreateView, because the
     * presenter is created there.
     */
    public void updateData(List<NewPromotionShortItem> promotionsListNew, List<PromotionsType> promotionsTypeList) {
        Bundle args = getArguments();
        if (args != null) {
            args.putParcelableArrayList(EXTRA_PROMOTIONS_LIST, (ArrayList<? extends Parcelable>) promotionsListNew);
            args.putParcelableArrayList(EXTRA_PROMOTIONS_TYPE, (ArrayList<? extends Parcelable>) promotionsTypeList);
        }
        mPresenter.newUpdateData(promotionsListNew, promotionsTypeList);
    }

    private void setupView(@NonNull View layout) {
        mEmptyStub = layout.findViewById(R.id.emptyStub);
        mTabs = layout.findViewById(R.id.tlPromotionTypes);
        mViewPager = layout.findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mRecyclerView = layout.findViewById(R.id.recyclerView);
    }

    private void applyTabMargins() {
        // Adds a right margin after each tab view
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            // Child 0 of the TabLayout is the strip that holds the tab views. Each tab gets a
            // right margin of 50 pixels, because setMargins takes pixels.
            View tab = ((ViewGroup) mTabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 50, 0);
            tab.requestLayout();
        }
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Both keys are required; a fragment built without newInstance, or with arguments missing
        // either list, throws here.
        if (args == null || !args.containsKey(EXTRA_PROMOTIONS_LIST) || !args.containsKey(EXTRA_PROMOTIONS_TYPE)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveNewSelectedScreenData(args.getParcelableArrayList(EXTRA_PROMOTIONS_LIST), args.getParcelableArrayList(EXTRA_PROMOTIONS_TYPE));
    }
}
