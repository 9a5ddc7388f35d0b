/*
 * Holds the "polls" array of a JSON reply as Poll objects. getPolls returns null when the key is
 * absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Poll;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPollResponse extends BaseBody {
    @JsonProperty("polls")
    private List<Poll> mPolls;

    public List<Poll> getPolls() {
        return mPolls;
    }
}
