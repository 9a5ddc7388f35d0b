/*
 * Holds the "models" array of a JSON reply as AppraisalModel objects. getModelsForAppraisal
 * returns them, or null if the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AppraisalModel;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetModelForAppraisalResponse extends BaseBody {
    @JsonProperty("models")
    private List<AppraisalModel> mModels;

    public List<AppraisalModel> getModelsForAppraisal() {
        return mModels;
    }
}
