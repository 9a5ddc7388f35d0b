/*
 * Collects bank offers from a JSON response into a map keyed by string. Offers come either under
 * banks or as other top-level keys, which the any-setter turns into BankOffer entries.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Banks extends BaseBody {

    @JsonProperty("banks")
    private Map<String, BankOffer> mOffers = new HashMap<>();

    @JsonAnySetter
    public void setOffers(String key, BankOffer value){
        mOffers.put(key, value);
    }

    public Banks() {
    }

    public Map<String, BankOffer> getOffers() {
        return mOffers;
    }

}
