/*
 * Holds the "count" value of a JSON reply as a String, so callers must parse it before doing
 * arithmetic with it.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNotificationsCountResponse extends BaseBody {
    @JsonProperty("count")
    private String mNotificationsCount;

    public String getNotificationsCount() {
        return mNotificationsCount;
    }
}
