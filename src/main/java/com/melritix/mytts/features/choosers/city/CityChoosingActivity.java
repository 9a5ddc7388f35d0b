/*
 * Hosts the city picker screen. It is launched for a result from either a fragment or an activity,
 * and on create it puts a CityChoosingFragment in place. The screen finishes with the chosen
 * city's id and name as result extras, set by that fragment.
 */
package com.melritix.mytts.features.choosers.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.base.BaseFragmentActivity;
import com.melritix.mytts.utils.RequestCode;

public class CityChoosingActivity extends BaseFragmentActivity {

    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_CITY_NAME = "extra_city_name";

    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CityChoosingActivity.class);
        // Both overloads use request code 9998, so the caller's onActivityResult should match on
        // that number.
        fragment.startActivityForResult(intent, RequestCode.CITY_CHOOSER);
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, CityChoosingActivity.class);
        activity.startActivityForResult(intent, RequestCode.CITY_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(CityChoosingFragment.newInstance(), "CityChoosingFragment");
    }

}
