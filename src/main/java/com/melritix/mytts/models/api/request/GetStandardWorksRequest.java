/*
 * Wraps a car uid. The public field and its accessors share the name autoUid, so Jackson treats
 * them as one property written once as auto_uid.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetStandardWorksRequest {
    @JsonProperty("auto_uid")
    public String autoUid;

    public GetStandardWorksRequest(String autoId) {
        this.autoUid = autoId;
    }

    public String getAutoUid() {
        return autoUid;
    }

    public void setAutoUid(String autoUid) {
        this.autoUid = autoUid;
    }
}
