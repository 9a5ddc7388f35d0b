/*
 * Read-only summary of one promotion, filled by Jackson from the keys active_to, id, name,
 * preview_picture and type_id, with unknown keys ignored. Every value, including the date-like
 * active_to, is kept as a raw string with no parsing or validation here.
 */
package com.melritix.mytts.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model used for receiving promotion's summary information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionMainPage {

    @JsonProperty("active_to")
    private String mActiveTo;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("preview_picture")
    private String mPreviewPicture;

    @JsonProperty("type_id")
    private String mTypeId;

    public String getActiveTo() {
        return mActiveTo;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPreviewPicture() {
        return mPreviewPicture;
    }

    public String getTypeId() {
        return mTypeId;
    }
}
