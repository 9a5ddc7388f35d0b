/*
 * Shows a scrolling list of brand names passed in as arguments and forwards a tap on one of them
 * to the hosting activity. newInstance stores the names in the argument bundle. onCreateView
 * builds the presenter, finds the list view, hands the names to the presenter and asks it to
 * render them, and the presenter then calls back into showBrandNames. A tap travels from the row
 * holder through the presenter to handleOnBrandClick, and from there to the host callback obtained
 * in onAttach.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.PromotionPersonalOfferHostCallback;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser.adapter.BrandChooserAdapter;

import java.util.ArrayList;

public class BrandChooserFragment extends Fragment implements BrandChooserView {

    /**
     * Bundle key under which newInstance stores the brand names and readExtras reads them back.
     */
    public static final String EXTRA_PROMOTION_BRAND_NAMES = "extra_promotion_brand_names";

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private PromotionPersonalOfferHostCallback mHostCallback;
    private RecyclerView mRecyclerView;

    private BrandChooserPresenter mPresenter;

    /**
     * This is the only way to supply the list that readExtras requires; a fragment created any
     * other way throws in onCreateView.
     */
    public static BrandChooserFragment newInstance(@NonNull ArrayList<String> promotionBrandNames) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(EXTRA_PROMOTION_BRAND_NAMES, promotionBrandNames);
        BrandChooserFragment fragment = new BrandChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the callback, and any other host fails at attach
        // time.
        if (context instanceof PromotionPersonalOfferHostCallback) {
            mHostCallback = (PromotionPersonalOfferHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement PromotionPersonalOfferHostCallback");
        }
    }

    @Override
    public void onDetach() {
        mHostCallback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.li_recycler_view, container, false);

        // The presenter must exist before readExtras stores the names in it, and the recycler view
        // must be found before dispatchCreate can call showBrandNames.
        mPresenter = new BrandChooserPresenter(this);

        setupViews(view);
        readExtras();

        mHostCallback.setupToolbar(getString(R.string.tire_showcase_brand));
        // With an empty list the presenter shows nothing, so the recycler view is left without an
        // adapter.
        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void showBrandNames(@NonNull ArrayList<String> promotionBrandNames) {
        // The presenter doubles as the click listener, so row taps come back through
        // handleOnBrandClick.
        mRecyclerView.setAdapter(new BrandChooserAdapter(promotionBrandNames, mPresenter));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void handleOnBrandClick(@NonNull String chosenBrand) {
        mHostCallback.handleOnBrandChosen(chosenBrand);
    }

    private void setupViews(@NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(EXTRA_PROMOTION_BRAND_NAMES)) {
            mPresenter.saveBrandNames(arguments.getStringArrayList(EXTRA_PROMOTION_BRAND_NAMES));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
