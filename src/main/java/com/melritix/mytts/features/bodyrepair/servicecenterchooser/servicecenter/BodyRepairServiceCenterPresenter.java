/*
 * Keeps the chooser's list of service centers and relays taps to the view. saveScreenData must be
 * called before dispatchCreate. Otherwise the view receives null, and the adapter built from it
 * fails when asked for its item count.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter;

import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

public class BodyRepairServiceCenterPresenter implements BodyRepairServiceCentersAdapter.ServiceCenterClickListener {

    private final BodyRepairServiceCenterView mView;
    private List<ServiceCenterShortInfo> mServiceCentersList;

    public BodyRepairServiceCenterPresenter(BodyRepairServiceCenterView view) {
        mView = view;
    }

    public void dispatchCreate() {
        mView.showServiceCentersInfo(mServiceCentersList);
    }

    @Override
    public void onServiceCenterClick(ServiceCenterShortInfo serviceCenterShortInfo) {
        mView.closeScreen(serviceCenterShortInfo);
    }

    public void saveScreenData(List<ServiceCenterShortInfo> serviceCentersList) {
        mServiceCentersList = serviceCentersList;
    }

}
