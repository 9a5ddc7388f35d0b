/*
 * Wraps the list of CityOkis entries returned under the JSON key "response", ignoring any other
 * keys; getCityOkisList returns null if that key is missing.
 */
package com.melritix.mytts.models.api.response.garage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CityOkis;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOkisResponse extends BaseBody {

    @JsonProperty("response")
    private List<CityOkis> mCityOkis;

    public List<CityOkis> getCityOkisList() {
        return mCityOkis;
    }
}
