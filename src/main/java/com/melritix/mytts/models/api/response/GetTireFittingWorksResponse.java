/*
 * Holds one work's name and uid, each with a getter and setter. With no ignoreUnknown, extra keys
 * follow the mapper's settings.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

public class GetTireFittingWorksResponse extends BaseBody {

    @JsonProperty("name")
    @Getter
    @Setter
    private String mName;

    @JsonProperty("uid")
    @Getter
    @Setter
    private String mUid;
}
