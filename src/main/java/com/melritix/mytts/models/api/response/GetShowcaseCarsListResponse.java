/*
 * Holds the "auto" array of a JSON reply as ShowcaseCarsList items. getCarsList returns null if
 * the reply has no such key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowcaseCarsList;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseCarsListResponse extends BaseBody {
    @JsonProperty("auto")
    private List<ShowcaseCarsList> mCars;

    public List<ShowcaseCarsList> getCarsList() {
        return mCars;
    }
}
