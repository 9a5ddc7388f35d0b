/*
 * Holds the brand and city chosen for filtering service centers and converts itself to and from a
 * JSON string. The fields carry no Jackson annotations, so the JSON keys come from the public
 * getters and setters: brandId, cityId, brandName, cityName and brandImageUrl. setBrandInfo and
 * setCityInfo set a whole brand or city in one call.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ServiceCenterFilterInfo {

    /**
     * The ids are primitive longs and read as 0 when unset or absent from the JSON.
     */
    private long mBrandId;
    private long mCityId;
    private String mBrandName;
    private String mCityName;
    private String mBrandImageUrl;

    /**
     * A serialization failure is rethrown as IllegalArgumentException, which is unchecked, so
     * callers need no try block.
     */
    public String toJson() {
        try {
            return new ObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Wrong filter's arguments");
        }
    }

    /**
     * Returns null for null or empty input rather than an empty filter, and malformed JSON throws
     * IllegalArgumentException. A fresh ObjectMapper is built on each call.
     */
    public static ServiceCenterFilterInfo readFromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return new ObjectMapper().readValue(json, ServiceCenterFilterInfo.class);
            } catch (IOException e) {
                throw new IllegalArgumentException("Invalid filter json");
            }
        } else {
            return null;
        }
    }

    public long getBrandId() {
        return mBrandId;
    }

    public String getBrandImageUrl() {
        return mBrandImageUrl;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public long getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setBrandId(long brandId) {
        mBrandId = brandId;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        mBrandImageUrl = brandImageUrl;
    }

    public void setBrandInfo(long brandId, String brandName, String brandImageUrl) {
        mBrandId = brandId;
        mBrandName = brandName;
        mBrandImageUrl = brandImageUrl;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public void setCityId(long cityId) {
        mCityId = cityId;
    }

    public void setCityInfo(long cityId, String cityName) {
        mCityId = cityId;
        mCityName = cityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }
}
