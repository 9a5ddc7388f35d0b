/*
 * Specializes the shared city-choosing screen for body repair. It installs its own presenter at
 * creation. When that presenter finds service centers for the chosen city, it passes the list up
 * to the hosting activity so the next screen can open.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.city;

import android.os.Bundle;

import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostCallback;
import com.melritix.mytts.features.choosers.city.CityChoosingFragment;
import com.melritix.mytts.models.ServiceCenterShortInfo;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class BodyRepairBodyRepairCityChooserFragment extends CityChoosingFragment implements BodyRepairCityChooserView {

    public BodyRepairBodyRepairCityChooserFragment() {
    }

    public static BodyRepairBodyRepairCityChooserFragment newInstance() {
        return new BodyRepairBodyRepairCityChooserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before any view exists, and this fragment serves
        // as both the screen view and the connection-error view.
        mPresenter = new BodyRepairCityChooserPresenter(this, RxError.view(this), this);
    }

    /**
     * The cast throws ClassCastException if the attached host does not implement
     * BodyRepairServiceCenterChooserHostCallback.
     */
    @Override
    public void openServiceCenterChooserScreen(List<ServiceCenterShortInfo> serviceCentersList) {
        ((BodyRepairServiceCenterChooserHostCallback) mHostCallback).onCityChosen(serviceCentersList);
    }

}
