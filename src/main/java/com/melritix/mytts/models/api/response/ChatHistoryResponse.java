/*
 * Response body carrying the chat history, a list of BaseMessage entries read from the events key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.chat.BaseMessage;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatHistoryResponse extends BaseBody {

    /**
     * Starts as an empty list, so a response without events yields no messages instead of null.
     */
    @JsonProperty("events")
    private List<BaseMessage> mBaseMessageList = new ArrayList<>();

    public List<BaseMessage> getBaseMessageList() {
        return mBaseMessageList;
    }
}
