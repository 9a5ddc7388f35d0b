/*
 * Reads the "option" object into TiresOptions, exposed through getTiresOptions. It stays null when
 * the JSON has no "option" key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TiresOptions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTiresParamsListResponse extends BaseBody {

    @JsonProperty("option")
    private TiresOptions mOption;

    public TiresOptions getTiresOptions() {
        return mOption;
    }
}
