/*
 * Response body with the list of CarShowroom entries read from the autosalons key; the list has no
 * default and is null when that key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarShowroom;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCarShowroomsResponse extends BaseBody {

    @JsonProperty("autosalons")
    private List<CarShowroom> mCarShowrooms;

    public List<CarShowroom> getCarShowrooms() {
        return mCarShowrooms;
    }
}
