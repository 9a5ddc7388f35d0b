/*
 * Holds the chooser's state: the full list of centres, the chosen city and platform, and the
 * deduplicated city list. dispatchCreate shows one entry per city. Accept either narrows the list
 * to the chosen city's centres or, once a platform is chosen, opens the request for the car uid.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CityOkis;

import java.util.ArrayList;
import java.util.List;

public class ProfilePolisCityChooserDialogPresenter {

    private final ProfilePolisCityChooserDialogView mView;
    private final List<CityOkis> mOkisList;
    private CityOkis mChosenCityOkis;
    private CityOkis mChosenPlatform;
    private boolean isOkisChosen = false;
    private List<CityOkis> mFilteredOkisList;
    private String mAutoUid;

    public ProfilePolisCityChooserDialogPresenter(ProfilePolisCityChooserDialogView view, List<CityOkis> cityOkisList, String autoUid) {
        mView = view;
        mOkisList = cityOkisList;
        this.mAutoUid = autoUid;
    }

    public void dispatchCreate() {
        filterOkisExcludeDuplicatedCities(mOkisList);
    }

    /**
     * A chosen platform wins over a chosen city: the first Accept after picking a city filters,
     * and an Accept after picking a centre opens the request. With a null or empty car uid, only
     * the error toast is shown.
     */
    public void onAcceptClick() {
        if (mAutoUid != null && !mAutoUid.isEmpty()) {
            if (mChosenPlatform != null) {
                mView.openProfilePolisRequestDialog(mAutoUid, mChosenPlatform);
            } else if (mChosenCityOkis != null) {
                filterOkisByChosenCity(mChosenCityOkis);
            }
        } else {
            mView.showErrorToast(R.string.error_insufficient_data);
        }
    }

    /**
     * Clears both choices and hands the view the deduplicated city list built in dispatchCreate;
     * nothing happens if the original list is empty.
     */
    public void onResetClick() {
        if (!mOkisList.isEmpty()) {
            mChosenCityOkis = null;
            mChosenPlatform = null;
            mView.onResetClick(mFilteredOkisList);
        }
    }

    private void filterOkisExcludeDuplicatedCities(List<CityOkis> okisCityVariants) {
        List<Integer> uniqueCities = new ArrayList<>();
        mFilteredOkisList = new ArrayList<>();
        for (CityOkis okis : okisCityVariants) {
            // Keeps the first entry for each non-null, non-zero city id; for cities 5, 5, 0, 7 it
            // keeps the first 5 entry and the 7 entry. An empty result shows nothing.
            if (okis.getCity() != null && okis.getCity() != 0 && !uniqueCities.contains(okis.getCity())) {
                uniqueCities.add(okis.getCity());
                mFilteredOkisList.add(okis);
            }
        }
        if (!mFilteredOkisList.isEmpty()) {
            mView.showOkisVariants(mFilteredOkisList);
        }
    }

    private void filterOkisByChosenCity(CityOkis city) {
        List<CityOkis> filteredList = new ArrayList<>();
        // A null city id falls back to 0, which then matches only entries whose city is 0.
        int cityId = city.getCity() != null ? city.getCity() : 0;
        for (CityOkis cityOkis : mOkisList) {
            if (cityOkis.getCity() != null) {
                // The contains check drops repeats by CityOkis equality, so the same centre is
                // listed once; an empty result gives the no-centres toast instead of a list.
                if (cityOkis.getCity() == cityId && !filteredList.contains(cityOkis)) {
                    filteredList.add(cityOkis);
                }
            }
        }
        if (filteredList.isEmpty()) {
            mView.showErrorToast(R.string.profile_polis_no_available_service_centers);
        } else {
            mView.showFilteredByCityOkisVariants(filteredList);
        }
    }

    public void setChosenCity(CityOkis city) {
        mChosenCityOkis = city;
    }

    public void setChosenPlatform(CityOkis city) {
        mChosenPlatform = city;
    }
}
