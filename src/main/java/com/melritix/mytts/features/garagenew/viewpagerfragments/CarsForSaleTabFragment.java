/*
 * Shows one list of cars for sale, either used or new, in a RecyclerView, with each car marked by
 * whether it is a favourite. A factory method stores the list and the favourite cars in the
 * fragment arguments. When the view is created, a new presenter receives those lists and calls
 * back through CarsForSaleTabView with exactly one list. The fragment then builds the matching
 * adapter. Clicks go to the host context, captured in onAttach. Later favourite changes arrive
 * through changeCarsForSaleData, setLike and setDislike. Each is routed to whichever adapter holds
 * items, checking the used-car adapter first.
 */
package com.melritix.mytts.features.garagenew.viewpagerfragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.NewCarsForSaleAdapter;
import com.melritix.mytts.features.garagenew.adapters.UsedCarsForSaleAdapter;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.ArrayList;
import java.util.List;

public class CarsForSaleTabFragment extends Fragment implements CarsForSaleTabView {

    /**
     * At most one of the used or new car keys is set by either factory, and readExtras checks the
     * used key first.
     */
    private static final String EXTRA_USED_CARS_FOR_SALE = "extra_used_cars_for_sale";
    private static final String EXTRA_NEW_CARS_FOR_SALE = "extra_new_cars_for_sale";
    private static final String EXTRA_FAVORITE_CARS = "extra_favorite_cars";

    private RecyclerView mRecyclerView;
    private UsedCarsForSaleAdapter mUsedCarsForSaleAdapter;
    private NewCarsForSaleAdapter mNewCarsForSaleAdapter;
    private CarsForSaleTabPresenter mPresenter;
    private UsedCarsForSaleAdapter.CarsForSaleItemClickListener mClickListener;

    /**
     * The casts require the caller to pass ArrayList instances, because putParcelableArrayList
     * accepts only ArrayList. Any other List implementation throws ClassCastException here.
     */
    public static CarsForSaleTabFragment newInstance(int position, List<UsedCarForSale> carsForSale, List<ShowcaseFavoriteCars> favoriteCars) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_USED_CARS_FOR_SALE, (ArrayList<? extends Parcelable>) carsForSale);
        bundle.putParcelableArrayList(EXTRA_FAVORITE_CARS, (ArrayList<? extends Parcelable>) favoriteCars);
        CarsForSaleTabFragment fragment = new CarsForSaleTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CarsForSaleTabFragment newInstance(List<NewCarForSale> carsForSale, List<ShowcaseFavoriteCars> favoriteCars) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_NEW_CARS_FOR_SALE, (ArrayList<? extends Parcelable>) carsForSale);
        bundle.putParcelableArrayList(EXTRA_FAVORITE_CARS, (ArrayList<? extends Parcelable>) favoriteCars);
        CarsForSaleTabFragment fragment = new CarsForSaleTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onViewCreated, so the listener is in place when the adapters are built.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, the cast throws ClassCastException. The
            // error is only logged, so mClickListener stays null and is passed as null to
            // whichever adapter is later built.
            mClickListener = (UsedCarsForSaleAdapter.CarsForSaleItemClickListener) context;
        } catch (Exception e) {
            Log.e("CarsForSaleTabFragment", "Root activity must implement CarsForSaleClickListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_cars_for_sale, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A fresh presenter is made for each view creation, so its favourite id list starts empty
        // on every pass.
        mPresenter = new CarsForSaleTabPresenter(this);

        // The order matters: mRecyclerView must exist before dispatchCreate calls back into the
        // setters. The arguments must be saved into the presenter before dispatchCreate reads
        // them.
        setupViews(view);
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void setUsedCarsForSale(List<UsedCarForSale> usedCarsForSale, List<ShowcaseFavoriteCars> favoriteCars, List<Long> favoriteCarIds) {
        // Each call replaces the adapter field, which the favourite routing methods below then
        // check for items.
        mUsedCarsForSaleAdapter = new UsedCarsForSaleAdapter(requireContext(), mClickListener, usedCarsForSale, favoriteCarIds);
        mRecyclerView.setAdapter(mUsedCarsForSaleAdapter);
    }

    @Override
    public void setNewCarsForSale(List<NewCarForSale> newCarsForSale, List<ShowcaseFavoriteCars> favoriteCars, List<Long> favoriteCarIds) {
        mNewCarsForSaleAdapter = new NewCarsForSaleAdapter(requireContext(), mClickListener, newCarsForSale, favoriteCarIds);
        mRecyclerView.setAdapter(mNewCarsForSaleAdapter);
    }

    /**
     * If neither adapter exists or has items, the update is dropped silently.
     */
    public void changeCarsForSaleData(List<Long> favoriteCarIds) {
        if (mUsedCarsForSaleAdapter != null && mUsedCarsForSaleAdapter.getItemCount() > 0) {
            mUsedCarsForSaleAdapter.updateFavoriteCars(favoriteCarIds);
        } else if (mNewCarsForSaleAdapter != null && mNewCarsForSaleAdapter.getItemCount() > 0) {
            mNewCarsForSaleAdapter.updateFavoriteCars(favoriteCarIds);
        }
    }

    /**
     * The position is passed unchanged to the adapter, so it must be an index in that adapter's
     * list.
     */
    public void setLike(Long favoriteCarId, int position) {
        if (mUsedCarsForSaleAdapter != null && mUsedCarsForSaleAdapter.getItemCount() > 0) {
            mUsedCarsForSaleAdapter.setLike(favoriteCarId, position);
        } else if (mNewCarsForSaleAdapter != null && mNewCarsForSaleAdapter.getItemCount() > 0) {
            mNewCarsForSaleAdapter.setLike(favoriteCarId, position);
        }
    }

    public void setDislike(Long favoriteCarId, int position) {
        if (mUsedCarsForSaleAdapter != null && mUsedCarsForSaleAdapter.getItemCount() > 0) {
            mUsedCarsForSaleAdapter.setDislike(favoriteCarId, position);
        } else if (mNewCarsForSaleAdapter != null && mNewCarsForSaleAdapter.getItemCount() > 0) {
            mNewCarsForSaleAdapter.setDislike(favoriteCarId, position);
        }
    }

    private void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * The unchecked warning covers the generic inference from getParcelableArrayList into the
     * presenter's typed lists. If reading fails, the trace is printed and the presenter keeps null
     * lists, so dispatchCreate shows nothing.
     */
    @SuppressWarnings("unchecked")
    private void readExtras() {
        Bundle bundle = getArguments();
        try {
            if (bundle != null && bundle.containsKey(EXTRA_USED_CARS_FOR_SALE)) {
                mPresenter.saveUsedCarsForSale(bundle.getParcelableArrayList(EXTRA_USED_CARS_FOR_SALE));
            } else if (bundle != null && bundle.containsKey(EXTRA_NEW_CARS_FOR_SALE)) {
                mPresenter.saveNewCarsForSale(bundle.getParcelableArrayList(EXTRA_NEW_CARS_FOR_SALE));
            }

            if (bundle != null && bundle.containsKey(EXTRA_FAVORITE_CARS)) {
                mPresenter.saveFavoriteCars(bundle.getParcelableArrayList(EXTRA_FAVORITE_CARS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
