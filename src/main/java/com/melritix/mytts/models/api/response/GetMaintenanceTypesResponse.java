/*
 * Holds two MaintenanceType objects read from the "econom" and "standart" keys of a JSON reply.
 * The getters expose them under the names economy and standard.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.MaintenanceType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMaintenanceTypesResponse extends BaseBody {
    @JsonProperty("econom")
    private MaintenanceType mEconomyType;

    /**
     * The key spelling must match the JSON exactly, and either field stays null if its key is
     * missing.
     */
    @JsonProperty("standart")
    private MaintenanceType mStandardType;

    public MaintenanceType getEconomyType() {
        return mEconomyType;
    }

    public MaintenanceType getStandardType() {
        return mStandardType;
    }
}
