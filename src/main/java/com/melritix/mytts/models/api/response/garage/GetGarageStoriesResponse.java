/*
 * Wraps the list of garage stories returned under the JSON key "storis". Other keys are ignored,
 * and getStories returns null when that key is absent.
 */
package com.melritix.mytts.models.api.response.garage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.garage.GarageStory;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGarageStoriesResponse extends BaseBody {
    @JsonProperty("storis")
    private List<GarageStory> mStories;

    public List<GarageStory> getStories() {
        return mStories;
    }
}
