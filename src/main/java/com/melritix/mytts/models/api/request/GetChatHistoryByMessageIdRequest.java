/*
 * Carries one message ID under the JSON key "message_id", set once by the constructor and not
 * changed afterwards.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetChatHistoryByMessageIdRequest {

    /**
     * ID сообщения.
     */
    @JsonProperty("message_id")
    private String mMessageId;

    public GetChatHistoryByMessageIdRequest(String messageId) {
        mMessageId = messageId;
    }
}
