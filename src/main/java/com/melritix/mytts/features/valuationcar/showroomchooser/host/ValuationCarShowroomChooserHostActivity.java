/*
 * Hosts a two-step choice, first a city and then a showroom, and is started for a result. The
 * showroom step returns the chosen showroom's uid, full address and photo URL under the three
 * extra keys declared here. Steps move forward through the callback interface this activity
 * implements.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melritix.mytts.base.BaseFragmentActivity;
import com.melritix.mytts.features.valuationcar.showroomchooser.city.ValuationCarCityChooserFragment;
import com.melritix.mytts.features.valuationcar.showroomchooser.showroom.ValuationCarShowroomFragment;
import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

/**
 * В этой activity показываются экраны выбора города и сервис центра.
 */

public class ValuationCarShowroomChooserHostActivity extends BaseFragmentActivity
        implements ValuationCarShowroomChooserHostCallback {

    public static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    public static final String EXTRA_SERVICE_CENTER_ADDRESS = "extra_service_center_address";
    public static final String EXTRA_SERVICE_CENTER_PHOTO_URL = "extra_service_center_photo_url";

    /**
     * The caller must match request code 9986 in its own onActivityResult to read the returned
     * extras.
     */
    public static void startWithResult(Activity activity) {
        Intent intent = new Intent(activity, ValuationCarShowroomChooserHostActivity.class);
        activity.startActivityForResult(intent, 9986);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragment already shown, so adding the city
        // chooser again would send the user back to step one.
        if (savedInstanceState != null) {
            return;
        }
        replaceFragment(ValuationCarCityChooserFragment.newInstance(), "ValuationCarCityChooserFragment");
    }

    @Override
    public void onCityChosen(List<ShowroomByCity> showroomsList) {
        // The list goes into fragment arguments as a Parcelable ArrayList, so it must be an
        // ArrayList instance or the cast in newInstance fails.
        replaceFragment(ValuationCarShowroomFragment.newInstance(showroomsList), "ValuationCarShowroomFragment");
    }

}
