/*
 * Holds a car record read from JSON (id, brand, model and image link) plus a service center and a
 * brand image link that Jackson skips and only code sets through their setters.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BindedCar {

    @JsonProperty("id")
    private String mId;
    @JsonProperty("brand")
    private String mBrand;
    @JsonProperty("model")
    private String mModel;
    @JsonIgnore
    private ServiceCenter mServiceCenter;
    @JsonIgnore
    private String mBrandImageUrl;
    @JsonProperty("image")
    private String mImageUrl;


    public BindedCar() {
    }

    @JsonIgnore
    public void setServiceCenter(ServiceCenter serviceCenter) {
        mServiceCenter = serviceCenter;
    }

    @JsonIgnore
    public void setBrandImageUrl(String brandImageUrl) {
        mBrandImageUrl = brandImageUrl;
    }

    /**
     * Joins brand and model with one space, so brand A and model B give "A B"; a missing part
     * comes out as the word null.
     */
    @JsonIgnore
    public String getBrandWithModel(){
        return String.format("%s %s", mBrand, mModel);
    }

    public String getBrand() {
        return mBrand;
    }

    @JsonIgnore
    public String getBrandImageUrl() {
        return mBrandImageUrl;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getModel() {
        return mModel;
    }

    @JsonIgnore
    public ServiceCenter getServiceCenter() {
        return mServiceCenter;
    }

}
