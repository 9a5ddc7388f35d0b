/*
 * Response body splitting cars for sale into two lists: NewCarForSale entries from the new key and
 * UsedCarForSale entries from the used key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCarsForSaleResponse extends BaseBody {

    /**
     * Both lists start empty, so a response with only one of the keys still gives an empty list
     * for the other instead of null.
     */
    @JsonProperty("new")
    private List<NewCarForSale> mNewCarsForSale = new ArrayList<>();

    @JsonProperty("used")
    private List<UsedCarForSale> mUsedCarsForSale = new ArrayList<>();

    public List<NewCarForSale> getNewCarsForSale() {
        return mNewCarsForSale;
    }

    public List<UsedCarForSale> getUsedCarsForSale() {
        return mUsedCarsForSale;
    }
}
