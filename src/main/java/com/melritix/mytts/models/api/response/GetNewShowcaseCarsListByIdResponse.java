/*
 * Holds the "auto" array of a JSON reply as NewShowcaseCarsList items, or null if the key is
 * absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.NewShowcaseCarsList;

import java.util.List;

public class GetNewShowcaseCarsListByIdResponse extends BaseBody {
    @JsonProperty("auto")
    private List<NewShowcaseCarsList> mCars;

    public List<NewShowcaseCarsList> getCarsList() {
        return mCars;
    }
}
