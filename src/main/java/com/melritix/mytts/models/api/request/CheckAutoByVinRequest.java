/*
 * Request body with one VIN, sent under the key vin; it is set in the constructor and can be
 * replaced with setVin.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckAutoByVinRequest {

    public CheckAutoByVinRequest(String vin){
       this.vin = vin;
    }

    @JsonProperty("vin")
    private String vin;


    public void setVin(String vin) {
        this.vin = vin;
    }
}
