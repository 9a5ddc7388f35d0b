/*
 * Hosts the service center chooser fragment and gives callers a way to start it for a result. The
 * intent extras become the fragment's arguments unchanged, so the keys set here must match the
 * ones the fragment reads.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.base.BaseFragmentActivity;
import com.melritix.mytts.utils.RequestCode;

public class ServiceCenterChoosingActivity extends BaseFragmentActivity {

    public static final String EXTRA_SERVICE_CENTER_ADDRESS = "extra_service_center_address";
    public static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    public static final String EXTRA_SERVICE_CENTER_PHOTO_URL = "extra_service_center_photo_url";

    public static void startWithResult(Fragment fragment, long cityId, Long brandId) {
        Intent intent = new Intent(fragment.getContext(), ServiceCenterChoosingActivity.class)
                .putExtra(ServiceCenterChoosingFragment.EXTRA_CITY_ID, cityId);
        // Without a brand the extra is left out; the fragment then reads the brand as 0 and loads
        // by city only.
        if (brandId != null) {
            intent.putExtra(ServiceCenterChoosingFragment.EXTRA_BRAND_ID, brandId);
        }
        fragment.startActivityForResult(intent, RequestCode.SERVICE_CENTER_CHOOSER);
    }

    public static void startWithResult(Fragment fragment, long cityId) {
        // Same as above, with no brand filter.
        startWithResult(fragment, cityId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceCenterChoosingFragment fragment = ServiceCenterChoosingFragment.newInstance(getIntent().getExtras());
        replaceFragment(fragment, "CityChoosingFragment");
    }
}
