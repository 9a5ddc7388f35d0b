/*
 * Holds the showrooms for a city, read from the JSON "response" array. The field is public and
 * also has a getter, and unknown keys are skipped.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowroomByCityResponse extends BaseBody {

    @Getter
    @JsonProperty("response")
    public List<ShowroomByCity> response;
}
