/*
 * Holds the "auto" object of a JSON reply as one NewCarDescriptions.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.NewCarDescriptions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNewCarDescriptionsResponse extends BaseBody {
    /**
     * Public, so callers can read or replace it directly as well as through the getter.
     */
    @JsonProperty("auto")
    public NewCarDescriptions mCarDescriptions;

    public NewCarDescriptions getCarDescriptions() {
        return mCarDescriptions;
    }
}
