/*
 * Wraps the list of main screen offers returned under the JSON key "offers". Other keys are
 * ignored, and getOffers returns null when that key is absent.
 */
package com.melritix.mytts.models.api.response.garage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.garage.MainScreenOffer;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMainScreenOffersResponse extends BaseBody {
    @JsonProperty("offers")
    private List<MainScreenOffer> mOffers;

    public List<MainScreenOffer> getOffers() {
        return mOffers;
    }
}
