/*
 * Holds one NewAdditionalOptions object read from the singular "option" key of a JSON reply.
 * getAdditionalOptions returns null when that key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.NewAdditionalOptions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNewAdditionalOptionsResponse extends BaseBody {
    @JsonProperty("option")
    private NewAdditionalOptions mAdditionalOptions;

    public NewAdditionalOptions getAdditionalOptions() {
        return mAdditionalOptions;
    }
}
