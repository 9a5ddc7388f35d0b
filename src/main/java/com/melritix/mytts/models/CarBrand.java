/*
 * Holds one car brand parsed from JSON, with its id, image and name, plus a checked selection flag
 * that callers change through setChecked.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarBrand {

    @JsonProperty("id")
    private long mId;

    @JsonProperty("image")
    private String mImageUrl;

    @JsonProperty("name")
    private String mName;

    /**
     * Defaults to false and changes only through setChecked or a matching JSON property.
     */
    private boolean isChecked;

    public long getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
