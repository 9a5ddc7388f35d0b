/*
 * Wraps the list of UserPrivilegesAuto entries returned under the JSON key "auto". Unknown keys
 * are ignored, and the getter returns the list as parsed, or null when the key is absent.
 */
package com.melritix.mytts.models.api.response.garage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPrivilegesAutoResponse extends BaseBody {
    @JsonProperty("auto")
    private List<UserPrivilegesAuto> mUserPrivilegesAutoList;

    public List<UserPrivilegesAuto> getUserPrivilegesAutoList() {
        return mUserPrivilegesAutoList;
    }
}
