/*
 * Response body carrying an amount, read from the amount key into a boxed Integer that stays null
 * when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarDepositResponse extends BaseBody {

    @JsonProperty("amount")
    private Integer mPrice;

    public Integer getPrice() {
        return mPrice;
    }
}
