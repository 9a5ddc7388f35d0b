/*
 * Response body listing body-repair service centers for a city as ServiceCenterShortInfo entries
 * under the response key; the list is null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBodyRepairServiceCentersByCityResponse extends BaseBody {

    @JsonProperty("response")
    private List<ServiceCenterShortInfo> mResponse;

    public List<ServiceCenterShortInfo> getResponse() {
        return mResponse;
    }
}
