/*
 * Holds the "banks" array of a JSON reply as Bank objects, which Jackson writes straight into the
 * private field by reflection, since the class has no setter.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Bank;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCreditCarfinResponse extends BaseBody {
    @JsonProperty("banks")
    private List<Bank> mBanks;

    public List<Bank> getBanks() {
        return mBanks;
    }
}
