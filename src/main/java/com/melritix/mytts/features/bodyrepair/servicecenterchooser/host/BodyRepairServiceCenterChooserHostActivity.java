/*
 * Hosts the two-step body-repair chooser, which shows the city list fragment first. When that
 * fragment calls onCityChosen, it swaps in the service-center list through replaceFragment. The
 * activity is started for a result under RequestCode.BODY_REPAIR_SERVICE_CENTER_CHOOSER. The
 * service-center fragment then sets RESULT_OK with the three extras below and finishes the
 * activity.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melritix.mytts.base.BaseFragmentActivity;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.city.BodyRepairBodyRepairCityChooserFragment;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter.BodyRepairServiceCenterFragment;
import com.melritix.mytts.models.ServiceCenterShortInfo;
import com.melritix.mytts.utils.RequestCode;

import java.util.List;

public class BodyRepairServiceCenterChooserHostActivity extends BaseFragmentActivity
        implements BodyRepairServiceCenterChooserHostCallback {

    /**
     * Result extra keys, filled by the service-center fragment from the chosen center's uid, full
     * address and photo URL.
     */
    public static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    public static final String EXTRA_SERVICE_CENTER_ADDRESS = "extra_service_center_address";
    public static final String EXTRA_SERVICE_CENTER_PHOTO_URL = "extra_service_center_photo_url";

    public static void startWithResult(Activity starter) {
        Intent startIntent = new Intent(starter, BodyRepairServiceCenterChooserHostActivity.class);
        // The starting activity gets the chosen center back only through this request code.
        starter.startActivityForResult(startIntent, RequestCode.BODY_REPAIR_SERVICE_CENTER_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // The flow starts at the city list; on recreation the restored screen stays.
        replaceFragment(BodyRepairBodyRepairCityChooserFragment.newInstance(),
                "BodyRepairBodyRepairCityChooserFragment");
    }

    @Override
    public void onCityChosen(List<ServiceCenterShortInfo> serviceCentersList) {
        // The list travels as fragment arguments, so the next screen can restore it after
        // recreation.
        replaceFragment(BodyRepairServiceCenterFragment.newInstance(serviceCentersList),
                "BodyRepairServiceCenterFragment");
    }

}
