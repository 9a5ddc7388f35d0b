/*
 * Holds the single string the server returns under the JSON key "storage", with a getter and a
 * setter and no parcel support.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetWheelsOnStorageStatusResponse extends BaseBody {

    @JsonProperty("storage")
    private String mWheelsOnStorageStatus;

    public String getWheelsOnStorageStatus() {
        return mWheelsOnStorageStatus;
    }

    public void setWheelsOnStorageStatus(String wheelsOnStorageStatus) {
        mWheelsOnStorageStatus = wheelsOnStorageStatus;
    }
}
