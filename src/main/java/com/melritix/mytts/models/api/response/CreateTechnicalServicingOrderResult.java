/*
 * Nested order result with two flags, app_assessed and success. Both are primitive booleans, so a
 * missing key reads as false, and unknown keys are ignored.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateTechnicalServicingOrderResult {

    @JsonProperty("app_assessed")
    private boolean isAppAssessed;

    @JsonProperty("success")
    private boolean mSuccess;

    public boolean isAppAssessed() {
        return isAppAssessed;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

}
