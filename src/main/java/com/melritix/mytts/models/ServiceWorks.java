/*
 * Holds one line of a service record as parsed by Jackson: a name, an amount, a sum and a type
 * string. NomenclaturePositionType names the two type values that mark a job or a nomenclature
 * item.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceWorks {

    @JsonProperty("amount")
    private double mAmount;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("summ")
    private double mSum;

    @JsonProperty("type")
    private String mType;


    public double getAmount() {
        return mAmount;
    }

    public String getName() {
        return mName;
    }

    public double getSum() {
        return mSum;
    }

    public String getType() {
        return mType;
    }


    /**
     * With SOURCE retention, only the String constants are of use after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NomenclaturePositionType {
        String JOB = "усл";
        String NOMENCLATURE = "ном";
    }

}
