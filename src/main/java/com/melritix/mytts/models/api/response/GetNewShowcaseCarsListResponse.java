/*
 * Holds the "auto" array of a JSON reply as NewShowcaseCarsList items, the same element type as
 * the by-id reply. getCarsList returns null if the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.NewShowcaseCarsList;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNewShowcaseCarsListResponse extends BaseBody {
    @JsonProperty("auto")
    private List<NewShowcaseCarsList> mCars;

    public List<NewShowcaseCarsList> getCarsList() {
        return mCars;
    }
}
