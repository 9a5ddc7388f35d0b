/*
 * Reads a response body whose "info" object is bound to a PersonalInformation, on top of the
 * fields inherited from BaseBody, and skips unknown keys.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserCardInfoResponse extends BaseBody {
    @JsonProperty("info")
    private PersonalInformation mPersonalInformation;

    public PersonalInformation getPersonalInformation() {
        return mPersonalInformation;
    }
}
