/*
 * Request body that carries only the appraisal id, written to JSON as "id".
 */
package com.melritix.mytts.models.appraisal.startpage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppraisalDeleteRequest {

    @JsonProperty("id")
    private Integer mId;

    public AppraisalDeleteRequest(Integer id) {
        this.mId = id;
    }
}
