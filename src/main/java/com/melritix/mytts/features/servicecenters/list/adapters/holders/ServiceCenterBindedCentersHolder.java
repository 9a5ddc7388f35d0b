/*
 * Holds the list row that shows bound cars as swipeable pages with a circle indicator. The pager
 * is found and given its page margin once, when the holder is created. Each bind then builds a
 * fresh BindedCarsPagerAdapter from the full group list and car map and relinks the indicator to
 * the pager.
 */
package com.melritix.mytts.features.servicecenters.list.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.servicecenters.list.adapters.BindedCarsPagerAdapter;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.widgets.CircleIndicator;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;

public class ServiceCenterBindedCentersHolder extends RecyclerView.ViewHolder {

    private CircleIndicator mCircleIndicator;
    private ViewPager mViewPager;

    public ServiceCenterBindedCentersHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static ServiceCenterBindedCentersHolder buildForParent(@NotNull ViewGroup parent){
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_binded_service_centers_pager, parent, false);
        return new ServiceCenterBindedCentersHolder(root);
    }

    public void bindView(@NotNull List<ServiceCentersGroup> serviceCentersList, @NotNull Map<String, List<BindedCar>> bindedCars, @NotNull BindedCarsPagerAdapter.BindedCarsClickListener clickListener){
        mViewPager.setAdapter(new BindedCarsPagerAdapter(serviceCentersList, bindedCars, clickListener));
        // Keeps up to 10 pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.setOffscreenPageLimit(10);
        // Relinked on each bind, after the new adapter has replaced the previous one.
        mCircleIndicator.setViewPager(mViewPager);
    }

    private void setupViews(View itemView) {

        mViewPager = itemView.findViewById(R.id.viewPager);
        mCircleIndicator = itemView.findViewById(R.id.circleIndicator);

        mViewPager.setPageMargin(itemView.getResources().getDimensionPixelOffset(R.dimen.margin_xsmall));
    }

}
