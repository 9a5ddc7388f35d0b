/*
 * Holds the "auto" array of a JSON reply as ShowcaseCarsList items, or null when the key is
 * absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowcaseCarsList;

import java.util.List;

public class GetShowcaseCarsListByIdResponse extends BaseBody {
    @JsonProperty("auto")
    private List<ShowcaseCarsList> mCars;

    public List<ShowcaseCarsList> getCarsList() {
        return mCars;
    }
}
