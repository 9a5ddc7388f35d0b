/*
 * Holds a maintenance list from the "to" array, the "mileage" value, and the uid of the
 * recommended entry from "to_recommend". The matching Maintenance object itself is not parsed; a
 * caller stores it later with setRecommendedMaintenance.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Maintenance;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRecommendedMaintenanceResponse extends BaseBody {
    @JsonProperty("to")
    private List<Maintenance> mMaintenanceList;

    /**
     * Primitive int, so it is 0 when the key is absent.
     */
    @JsonProperty("mileage")
    private int mMileage;

    /**
     * Excluded from JSON binding. It stays null until setRecommendedMaintenance is called.
     */
    @JsonIgnore
    private Maintenance mRecommendedMaintenance;

    @JsonProperty("to_recommend")
    private String mRecommendedMaintenanceUid;

    public List<Maintenance> getMaintenanceList() {
        return mMaintenanceList;
    }

    public int getMileage() {
        return mMileage;
    }

    @JsonIgnore
    public Maintenance getRecommendedMaintenance() {
        return mRecommendedMaintenance;
    }

    public String getRecommendedMaintenanceUid() {
        return mRecommendedMaintenanceUid;
    }

    public void setRecommendedMaintenance(Maintenance recommendedMaintenance) {
        this.mRecommendedMaintenance = recommendedMaintenance;
    }
}
