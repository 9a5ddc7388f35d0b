/*
 * Wraps a single color string that Jackson serializes under the key "color"; it is set once in the
 * constructor.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetActionStyleRequest {

    @JsonProperty("color")
    private String mColor;

    public GetActionStyleRequest(String color) {
        mColor = color;
    }
}
