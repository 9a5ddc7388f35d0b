/*
 * Holds the "icons" array of a JSON reply as ServiceButton objects. The JSON key and the field
 * name differ, so the annotation supplies the mapping.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ServiceButton;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMainButtonsResponse extends BaseBody {
    @JsonProperty("icons")
    private List<ServiceButton> mServiceButtons;

    public List<ServiceButton> getServiceButtons() {
        return mServiceButtons;
    }
}
