/*
 * Lists the calls the presenter makes on the map screen: camera moves, marker display, the marker
 * detail sheet and the details screen.
 */
package com.melritix.mytts.features.servicecenters.map;

import com.melritix.mytts.base.view.LocationView;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.List;

public interface ServiceMapView extends LocationView {

    void showUserPosition();

    void showMarkers(List<ServiceCenterMarker> markers);

    void showMarkerInfoWindow(ServiceCentersGroup serviceCentersGroup, List<BindedCar> bindedCarList);

    void openServiceCentersDetailsScreen(long cityId, String address);

    void setMapDefaultLocation();
}
