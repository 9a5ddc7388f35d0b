/*
 * Response to a VIN lookup: an id, a numeric 1c field, and the car's brand, model, complectation
 * and gosnomer, each bound to its JSON key. The brand, model, complectation and gosnomer keys are
 * declared on both the field and the accessor pair, while id and 1c are declared only on the
 * field.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckAutoByVinResponse extends BaseBody {

    @JsonProperty("id")
    private String id;

    @JsonProperty("1c")
    private int oneC;

    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("complectation")
    private String complectation;
    @JsonProperty("gosnomer")
    private String gosnomer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("brand")
    public String getBrand() {
        return brand;
    }

    @JsonProperty("brand")
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @JsonProperty("model")
    public String getModel() {
        return model;
    }

    @JsonProperty("model")
    public void setModel(String model) {
        this.model = model;
    }

    @JsonProperty("complectation")
    public String getComplectation() {
        return complectation;
    }

    @JsonProperty("complectation")
    public void setComplectation(String complectation) {
        this.complectation = complectation;
    }

    @JsonProperty("gosnomer")
    public String getGosnomer() {
        return gosnomer;
    }

    @JsonProperty("gosnomer")
    public void setGosnomer(String gosnomer) {
        this.gosnomer = gosnomer;
    }

    public int getOneC() {
        return oneC;
    }
}
