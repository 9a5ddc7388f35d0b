/*
 * Groups service centers that share one location. Jackson fills all four fields straight from
 * JSON, while the list constructor copies the address and coordinates from the first center, so a
 * group built in code matches one that was parsed. The getters only expose those fields.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCentersGroup {

    @JsonProperty("services")
    private List<ServiceCenter> mServiceCenters;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("coordinates_longitude")
    private double mLongitude;

    @JsonProperty("coordinates_latitude")
    private double mLatitude;


    public ServiceCentersGroup() {
    }

    /**
     * Takes the location from element 0 only. An empty list makes get(0) throw
     * IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    public ServiceCentersGroup(List<ServiceCenter> serviceCenters) {
        mServiceCenters = serviceCenters;

        final ServiceCenter firstServiceCenter = getFirstServiceCenter();
        mAddress = firstServiceCenter.getAddress();
        mLongitude = firstServiceCenter.getLongitude();
        mLatitude = firstServiceCenter.getLatitude();
    }


    public ServiceCenter getFirstServiceCenter() {
        return mServiceCenters.get(0);
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public List<ServiceCenter> getServiceCenters() {
        return mServiceCenters;
    }

}
