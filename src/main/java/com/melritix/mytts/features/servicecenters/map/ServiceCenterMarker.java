/*
 * Wraps a service center's map position, title and bound cars as an item that the clustering
 * library can place and group.
 */
package com.melritix.mytts.features.servicecenters.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.melritix.mytts.models.BindedCar;

import java.util.List;

public class ServiceCenterMarker implements ClusterItem {

    private LatLng mPosition;
    private MarkerOptions mMarkerOptions;
    private List<BindedCar> mBindedCars;

    /**
     * Leaves mBindedCars null, which the renderer draws with the plain pin.
     */
    public ServiceCenterMarker(MarkerOptions markerOptions) {
        this.mMarkerOptions = markerOptions;
        this.mPosition = markerOptions.getPosition();
    }

    /**
     * The number becomes the title as text, so index 3 gives title "3", which the fragment parses
     * back on a marker click. No snippet is set, so getSnippet returns null for these items.
     */
    public ServiceCenterMarker(int number, double latitude, double longitude, List<BindedCar> bindedCars) {
        mPosition = new LatLng(latitude, longitude);
        mMarkerOptions = new MarkerOptions().position(mPosition).title(String.valueOf(number));
        this.mBindedCars = bindedCars;
    }

    @Override
    public String getTitle() {
        return mMarkerOptions.getTitle();
    }

    @Override
    public String getSnippet() {
        return mMarkerOptions.getSnippet();
    }

    public List<BindedCar> getBindedCars() {
        return mBindedCars;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
