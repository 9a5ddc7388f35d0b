/*
 * Response body with one AdditionalOptions object read from the option key. It stays null when the
 * key is absent, and unknown keys are ignored.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AdditionalOptions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAdditionalOptionsResponse extends BaseBody {

    @JsonProperty("option")
    private AdditionalOptions mAdditionalOptions;

    public AdditionalOptions getAdditionalOptions() {
        return mAdditionalOptions;
    }
}
