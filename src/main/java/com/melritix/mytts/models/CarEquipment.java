/*
 * Represents one equipment entry from a JSON response, bound by Jackson through the key constants
 * with unknown keys ignored. It is read-only after binding and exposes every field as a String
 * through getters.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Модель параметра комплектации автомобиля
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarEquipment {

    private static final String PARAMETER_EQUIPMENT_UID = "uid";
    private static final String PARAMETER_EQUIPMENT_ID = "id";
    private static final String PARAMETER_EQUIPMENT_NAME = "name";
    private static final String PARAMETER_EQUIPMENT_BRAND = "brand";
    private static final String PARAMETER_EQUIPMENT_MODEL = "model";
    /**
     * The year range bounds, like the id, are declared as String, so numeric JSON values are kept
     * as text and callers must parse them before comparing.
     */
    private static final String PARAMETER_EQUIPMENT_YEAR_FROM = "year_from";
    private static final String PARAMETER_EQUIPMENT_YEAR_TO = "year_to";

    @JsonProperty(PARAMETER_EQUIPMENT_UID)
    private String mUid;
    @JsonProperty(PARAMETER_EQUIPMENT_ID)
    private String mId;
    @JsonProperty(PARAMETER_EQUIPMENT_NAME)
    private String mName;
    @JsonProperty(PARAMETER_EQUIPMENT_BRAND)
    private String mBrand;
    @JsonProperty(PARAMETER_EQUIPMENT_MODEL)
    private String mModel;
    @JsonProperty(PARAMETER_EQUIPMENT_YEAR_FROM)
    private String mYearFrom;
    @JsonProperty(PARAMETER_EQUIPMENT_YEAR_TO)
    private String mYearTo;

    /**
     * Jackson uses this no-argument constructor and then sets the private fields directly through
     * their annotations.
     */
    public CarEquipment() {
    }

    public String getBrand() {
        return mBrand;
    }

    public String getId() {
        return mId;
    }

    public String getModel() {
        return mModel;
    }

    public String getName() {
        return mName;
    }

    public String getUid() {
        return mUid;
    }

    public String getYearFrom() {
        return mYearFrom;
    }

    public String getYearTo() {
        return mYearTo;
    }
}
