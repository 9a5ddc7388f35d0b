/*
 * Turns list clicks into navigation: both click callbacks end in the view's
 * openServiceCentersDetailsScreen with a city id and an address.
 */
package com.melritix.mytts.features.servicecenters.list;

import com.melritix.mytts.features.servicecenters.list.adapters.BindedCarsPagerAdapter;
import com.melritix.mytts.features.servicecenters.list.adapters.ServiceCentersAdapter;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;

import org.jetbrains.annotations.NotNull;

public class ServiceCentersListPresenter implements ServiceCentersAdapter.ServiceCenterClickListener, BindedCarsPagerAdapter.BindedCarsClickListener {

    @NotNull
    private final ServiceCentersListView mView;

    public ServiceCentersListPresenter(@NotNull ServiceCentersListView view) {
        mView = view;
    }

    @Override
    public void onServiceCentersGroupClick(@NotNull ServiceCentersGroup serviceCentersGroup) {
        // A group row navigates with its first service center's city id and address, not with the
        // group's own address field.
        ServiceCenter serviceCenter = serviceCentersGroup.getFirstServiceCenter();
        mView.openServiceCentersDetailsScreen(serviceCenter.getCityId(), serviceCenter.getAddress());
    }

    @Override
    public void onBindedCarClick(long cityId, String address) {
        // The pager has already resolved the car's service center, so its values pass through
        // unchanged.
        mView.openServiceCentersDetailsScreen(cityId, address);
    }

}
