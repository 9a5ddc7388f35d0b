/*
 * Adds the JSON "code" value as a push code string to the fields of BaseBody.
 */
package com.melritix.mytts.models.garage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

public class PushCode extends BaseBody {
    @JsonProperty("code")
    private String mPushCode;

    public String getPushCode() {
        return mPushCode;
    }

    public void setPushCode(String pushCode) {
        this.mPushCode = pushCode;
    }
}
