/*
 * Request body that asks for recommended maintenance for one car, optionally at a given mileage.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL leaves out mileage whenever it was not supplied.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetRecommendedMaintenanceRequest {

    /**
     * пробег
     **/
    @JsonProperty("mileage")
    private Integer mMileage;

    /**
     * UID автомобиля
     **/
    @JsonProperty("auto_uid")
    private String mCarUid;

    /**
     * With this constructor the mileage stays null, so the JSON holds only auto_uid.
     */
    public GetRecommendedMaintenanceRequest(String carUid) {
        mCarUid = carUid;
    }

    public GetRecommendedMaintenanceRequest(String carUid, Integer mileage) {
        mCarUid = carUid;
        mMileage = mileage;
    }

}
