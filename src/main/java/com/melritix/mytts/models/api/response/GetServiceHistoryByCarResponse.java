/*
 * Holds the "treatments" array of a JSON reply as a list of ServiceHistory entries.
 * getServiceHistory returns null when that key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceHistory;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServiceHistoryByCarResponse extends BaseBody {
    @JsonProperty("treatments")
    private List<ServiceHistory> mServiceHistory;

    public List<ServiceHistory> getServiceHistory() {
        return mServiceHistory;
    }
}
