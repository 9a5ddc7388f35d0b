/*
 * Reads the JSON "tire" array into a list of TireDescription entries, ignoring unknown keys; the
 * list is null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TireDescription;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTireByIdResponse extends BaseBody {

    @JsonProperty("tire")
    @Getter
    private List<TireDescription> mTire;
}
