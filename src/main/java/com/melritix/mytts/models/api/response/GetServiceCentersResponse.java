/*
 * Holds the "services" array of a JSON reply as ServiceCenter objects. getServiceCenters returns
 * null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceCenter;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServiceCentersResponse extends BaseBody {
    @JsonProperty("services")
    private List<ServiceCenter> mServiceCenters;

    public List<ServiceCenter> getServiceCenters() {
        return mServiceCenters;
    }
}
