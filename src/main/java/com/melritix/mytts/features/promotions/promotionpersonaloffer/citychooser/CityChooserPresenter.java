/*
 * Turns a list of promotion contacts into a list of distinct city names and relays city clicks to
 * the view. The fragment first stores the contacts, and optionally a brand and a type id, through
 * one of the saveSelectedScreenData overloads. dispatchCreate then filters the cities and renders
 * them, and onCityClick adds the stored brand before calling the view.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser;

import androidx.annotation.NonNull;

import com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser.adapter.CityChooserAdapter;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityChooserPresenter implements CityChooserAdapter.CityChooserClickListener {

    private final CityChooserView mView;

    /**
     * mChosenServiceBrand and mTypeId stay null when the one-argument overload is used.
     */
    private List<ContactsItem> mPromotionContactList;

    private String mChosenServiceBrand;
    private String mTypeId;

    public CityChooserPresenter(@NonNull CityChooserView view) {
        mView = view;
    }

    public void dispatchCreate() {
       filterCities(mChosenServiceBrand);
    }

    @Override
    public void onCityClick(@NonNull String cityName) {
        mView.handleOnCityClick(cityName, mChosenServiceBrand);
    }

    private void filterCities(String chosenServiceBrand) {

        // Without a chosen brand, or for type "156", every city is shown
        if (chosenServiceBrand == null || mTypeId.equals("156")) {
            // A null or empty contact list shows nothing, which leaves the recycler view without
            // an adapter.
            if (mPromotionContactList != null && !mPromotionContactList.isEmpty()) {
                // A HashSet drops duplicate cities, so three contacts in cities A, A and B give a
                // two-item list, in no fixed order.
                Set<String> citiesList = new HashSet<>();

                for (int i = 0; i < mPromotionContactList.size(); i++) {
                    citiesList.add(mPromotionContactList.get(i).getCityName());
                }

                mView.showCityList(new ArrayList<>(citiesList));
            }
        } else if (chosenServiceBrand != null) {
            if (mPromotionContactList != null && !mPromotionContactList.isEmpty()) {
                Set<String> citiesList = new HashSet<>();

                for (int i = 0; i < mPromotionContactList.size(); i++) {
                    // Contacts without a brand name are skipped rather than compared.
                    if (mPromotionContactList.get(i).getBrandName() != null) {
                        if (mPromotionContactList.get(i).getBrandName().equals(chosenServiceBrand)) {
                            citiesList.add(mPromotionContactList.get(i).getCityName());
                        }
                    }
                }

                // If no contact matches the brand, an empty list is still passed to the view.
                mView.showCityList(new ArrayList<>(citiesList));
            }
        }
    }

    public void saveSelectedScreenData(List<ContactsItem> promotionContactList, String chosenServiceBrand, String typeId) {
        mPromotionContactList = promotionContactList;
        mChosenServiceBrand = chosenServiceBrand;
        mTypeId = typeId;
    }

    /**
     * Does not touch the brand or the type id.
     */
    public void saveSelectedScreenData(List<ContactsItem> promotionContactList) {
        mPromotionContactList = promotionContactList;
    }

}
