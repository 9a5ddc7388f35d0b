/*
 * Splits a user's orders into a new-car list and a used-car list, bound by Jackson from two
 * top-level keys.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOrders {

    private static final String PARAMETER_CAR_ORDERS_NEW = "new";
    private static final String PARAMETER_CAR_ORDERS_USED = "sprobegom";

    /**
     * With this feature, a lone object under the key is wrapped into a one-element list instead of
     * failing, so both array and single-object responses bind. A missing key leaves the empty
     * list.
     */
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    @JsonProperty(PARAMETER_CAR_ORDERS_NEW)
    private List<CarOrderInformation> mNewCarList = new ArrayList<>();

    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    @JsonProperty(PARAMETER_CAR_ORDERS_USED)
    private List<CarOrderInformation> mUsedCarList = new ArrayList<>();

    public CarOrders() {
    }

    public List<CarOrderInformation> getNewCarList() {
        return mNewCarList;
    }

    public List<CarOrderInformation> getUsedCarList() {
        return mUsedCarList;
    }
}
