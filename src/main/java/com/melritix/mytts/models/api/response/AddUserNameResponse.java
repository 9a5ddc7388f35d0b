/*
 * Response body that adds a UserName object, read from the user_name key, to the error fields
 * inherited from BaseBody; unknown keys are ignored.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.UserName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddUserNameResponse extends BaseBody {

    @JsonProperty("user_name")
    private UserName mUserName;

    public UserName getUserName() {
        return mUserName;
    }
}
