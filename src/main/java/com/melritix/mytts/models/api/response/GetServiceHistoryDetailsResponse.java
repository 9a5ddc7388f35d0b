/*
 * Holds the singular "treatment" object of a JSON reply as one ServiceHistory. getServiceHistory
 * returns null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceHistory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServiceHistoryDetailsResponse extends BaseBody {
    @JsonProperty("treatment")
    private ServiceHistory mServiceHistory;

    public ServiceHistory getServiceHistory() {
        return mServiceHistory;
    }
}
