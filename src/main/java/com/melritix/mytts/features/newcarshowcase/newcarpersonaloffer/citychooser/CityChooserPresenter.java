/*
 * Turns the saved showroom list into a list of unique city names for the view and relays city taps
 * back to it; saveSelectedScreenData must be called before dispatchCreate or nothing is shown.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser;

import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser.adapter.CityChooserAdapter;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityChooserPresenter implements CityChooserAdapter.CityChooserClickListener {

    private final CityChooserView mView;

    private List<NewShowroomListInside> mShowroomList;

    public CityChooserPresenter(CityChooserView view) {
        mView = view;
    }

    public void dispatchCreate() {
        // A null or empty list returns early, leaving the view without an adapter.
        if (mShowroomList == null || mShowroomList.isEmpty()) {
            return;
        }

        // The set drops repeated cities, so three showrooms in two cities give two entries; the
        // list order follows HashSet iteration, not showroom order.
        Set<String> cityNameSet = new HashSet<>();

        for (int i = 0; i < mShowroomList.size(); i++) {
            cityNameSet.add(mShowroomList.get(i).getCity());
        }

        List<String> cityNameList = new ArrayList<>(cityNameSet);

        mView.showCityList(cityNameList);
    }

    @Override
    public void onCityClick(String cityName) {
        mView.handleOnCityClick(cityName);
    }

    public void saveSelectedScreenData(List<NewShowroomListInside> newShowroomList) {
        mShowroomList = newShowroomList;
    }
}
