/*
 * Holds the "services" array of a JSON reply as ServiceCentersGroup objects.
 * getServiceCentersGroups returns null when the reply has no such key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServiceCentersGroupResponse extends BaseBody {
    @JsonProperty("services")
    private List<ServiceCentersGroup> mServiceCentersGroups;

    public List<ServiceCentersGroup> getServiceCentersGroups() {
        return mServiceCentersGroups;
    }
}
