/*
 * Keeps the service-center groups and the bound-car map, turns them into cluster markers, and
 * routes marker and address taps to the view. Markers are shown only after both the data
 * (handleServiceCenters) and the map (getMarkers) are ready, whichever comes last.
 */
package com.melritix.mytts.features.servicecenters.map;

import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceMapPresenter {

    private final ServiceMapView mView;

    /**
     * Stays false until the first of those two calls. If data comes first, handleServiceCenters
     * only builds the markers and getMarkers shows them later; if the map is ready first,
     * handleServiceCenters shows them itself. Later data refreshes are shown at once.
     */
    private boolean mNeedMarkers = false;
    private List<ServiceCenterMarker> mMarkers;

    private List<ServiceCentersGroup> mServiceCentersGroups;
    private Map<String, List<BindedCar>> mBindedCars;


    public ServiceMapPresenter(ServiceMapView view) {
        this.mView = view;
    }

    public void handleLocationClick() {
        mView.showUserPosition();
    }

    public void handleServiceCenters(final List<ServiceCentersGroup> serviceCentersGroups, final Map<String, List<BindedCar>> bindedCars) {
        mServiceCentersGroups = serviceCentersGroups;
        mBindedCars = bindedCars;
        mMarkers = new ArrayList<>();
        for (int i = 0; i < serviceCentersGroups.size(); i++) {
            ServiceCentersGroup serviceCentersGroup = serviceCentersGroups.get(i);
            // The loop index becomes the marker title, and cars are looked up by the group's
            // address; an address with no entry gives null cars.
            ServiceCenterMarker marker = new ServiceCenterMarker(i, serviceCentersGroup.getLatitude(), serviceCentersGroup.getLongitude(), bindedCars.get(serviceCentersGroup.getAddress()));
            mMarkers.add(marker);
        }
        if (mNeedMarkers) {
            mView.showMarkers(mMarkers);
        }
        mNeedMarkers = true;
    }

    public void getMarkers() {
        mView.setMapDefaultLocation();
        if (mNeedMarkers) {
            mView.showMarkers(mMarkers);
        }
        mNeedMarkers = true;
    }

    public void handleMarkerClick(final int number) {
        // number is the list index from the marker title, so it points into the same groups list
        // the markers were built from.
        final ServiceCentersGroup group = mServiceCentersGroups.get(number);
        final List<BindedCar> bindedCars = mBindedCars.get(group.getAddress());
        mView.showMarkerInfoWindow(group, bindedCars);
    }

    public void handleServiceCenterClick(final long cityId, final String address) {
        mView.openServiceCentersDetailsScreen(cityId, address);
    }
}
