/*
 * Builds a UserName from the given first and last name and serializes it nested under the
 * user_name key.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.UserName;

public class AddUserNameRequest {
    @JsonProperty("user_name")
    private UserName mUserName;

    public AddUserNameRequest(String name, String lastName) {
        mUserName = new UserName(name, lastName);
    }
}
