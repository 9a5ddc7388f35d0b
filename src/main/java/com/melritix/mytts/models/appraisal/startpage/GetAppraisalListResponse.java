/*
 * Maps the "appraisal_list" array of a response body onto AppraisalListItem objects, on top of the
 * fields BaseBody holds.
 */
package com.melritix.mytts.models.appraisal.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAppraisalListResponse extends BaseBody{

    @JsonProperty("appraisal_list")
    private List<AppraisalListItem> mAppraisalListItems = null;

    /**
     *
     * @return the appraisal list
     */
    public List<AppraisalListItem> getAppraisalList() {
        // Returns null when the key was absent, and otherwise the stored list itself, not a copy.
        return mAppraisalListItems;
    }

}
