/*
 * Holds one bonus history entry parsed by Jackson from JSON, keeping the date and number as raw
 * strings and the document type and bonus sum as boxed values that stay null when a key is absent.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys that have no mapped field are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusBody {

    @JsonProperty("date")
    private String mDate;

    @JsonProperty("docType")
    private Integer mDocType;

    @JsonProperty("number")
    private String mNumber;

    @JsonProperty("sumBonus")
    private Double mSumBonus;

    public String getDate() {
        return mDate;
    }

    public Integer getDocType() {
        return mDocType;
    }

    public String getNumber() {
        return mNumber;
    }

    public Double getSumBonus() {
        return mSumBonus;
    }
}
