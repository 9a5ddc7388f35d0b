/*
 * Wraps the list of appraisal years the server returns under the JSON key "years"; other keys are
 * ignored, and the list stays null if that key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AppraisalYear;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetYearForAppraisalResponse extends BaseBody {
    @JsonProperty("years")
    private List<AppraisalYear> mYears;

    public List<AppraisalYear> getYears() {
        return mYears;
    }
}
