/*
 * Names a car, a prolongation type and a subdivision for a policy request; all three fields are
 * final, so the body cannot change after construction.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProfilePolicyRequest {
    @JsonProperty("auto")
    private final String mAutoUid;

    /**
     * Boxed Integer, so a null type is sent as a JSON null.
     */
    @JsonProperty("prolongation")
    private final Integer mProlongationType;

    @JsonProperty("subdivision")
    private final String mUidSubdivision;

    public ProfilePolicyRequest(String autoUid, Integer prolongationType, String uidSubdivision) {
        mAutoUid = autoUid;
        mProlongationType = prolongationType;
        mUidSubdivision = uidSubdivision;
    }
}
