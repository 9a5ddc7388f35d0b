/*
 * Holds the "generations" array of a JSON reply as AppraisalGeneration objects, along with an
 * integer "error" code that this class maps itself.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AppraisalGeneration;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGenerationForAppraisalResponse extends BaseBody {
    /**
     * Overrides the inherited getter so callers read the "error" value stored in this class's own
     * field, which is 0 when the key is absent.
     */
    @Override
    public int getError() {
        return mError;
    }

    @JsonProperty("error")
    private int mError;

    @JsonProperty("generations")
    private List<AppraisalGeneration> mGenerations;

    public List<AppraisalGeneration> getGenerations() {
        return mGenerations;
    }
}
