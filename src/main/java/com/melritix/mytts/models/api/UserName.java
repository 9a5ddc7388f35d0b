/*
 * Carries a first and last name that serialize under "name" and "last_name". The getters are
 * @JsonIgnore, so they add no extra camel-case properties to the JSON.
 */
package com.melritix.mytts.models.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserName {

    @JsonProperty("last_name")
    private String mLastName;

    @JsonProperty("name")
    private String mName;

    public UserName(String name, String lastName) {
        mName = name;
        mLastName = lastName;
    }

    @JsonIgnore
    public String getLastName() {
        return mLastName;
    }

    @JsonIgnore
    public String getName() {
        return mName;
    }
}
