/*
 * Models one chat message exchanged as JSON. readFromJsonReceived builds an instance from incoming
 * text, and toJson writes one back. Null fields are omitted because of NON_NULL. All getters are
 * @JsonIgnore, so JSON keys come only from the annotated fields. getTime and getSender also change
 * the object: the timestamp may be rescaled to milliseconds, and an empty sender becomes
 * "Employee". Both changes appear in any later toJson output.
 */
package com.melritix.mytts.models.api.chat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.utils.DateTimeUtils;

import java.io.IOException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseMessage {

    @JsonProperty("id")
    private String mId;

    @JsonProperty("user_id")
    private String mUserId;

    @JsonProperty("text")
    private String mMessage;

    @JsonProperty("employee")
    private Employee mEmployee;

    @JsonProperty("from")
    private String mSender;

    /**
     * Defaults to "TextMessage". NON_NULL therefore still writes a type unless incoming JSON set
     * it to null.
     */
    @JsonProperty("type")
    private String mType = "TextMessage";

    @JsonProperty("message_id")
    private String mMessageId;

    @JsonProperty("webhook_key")
    private String mWebhookKey;

    @JsonProperty("timestamp")
    private Long mTimestamp;

    /**
     * Jackson uses this constructor in readFromJsonReceived before it sets the fields.
     */
    public BaseMessage() {
        // default empty constructor
    }

    @JsonIgnore
    public BaseMessage(String textMessage, String sender) {
        mMessage = textMessage;
        mSender = sender;
    }

    @JsonIgnore
    public String getTime() {
        if (mTimestamp != null) {
            // timestamps given in seconds are converted to milliseconds
            if (mTimestamp < 1000000000000L) {
                // For example, a ten-digit seconds value becomes a thirteen-digit millisecond
                // value. The field itself is overwritten, not just a local copy.
                mTimestamp = mTimestamp * 1000L;
            }
            return DateTimeUtils.formatWithPattern(mTimestamp, "HH:mm");
        }
        // With no timestamp, the current device time is shown. The result then changes between
        // calls.
        return DateTimeUtils.formatWithPattern(System.currentTimeMillis(), "HH:mm");
    }

    @JsonIgnore
    public String getSender() {
        if (mSender == null || mSender.isEmpty()) {
            // Stores the fallback in the field, so toJson afterwards sends "Employee" as "from".
            mSender = "Employee";
        }
        return mSender;
    }

    public static BaseMessage readFromJsonReceived(String jsonMessage) {
        if (jsonMessage != null && !jsonMessage.isEmpty()) {
            try {
                // A fresh mapper is created on each call, so no mapper state is shared between
                // messages.
                ObjectMapper objectMapper = new ObjectMapper();
                return objectMapper.readValue(jsonMessage, BaseMessage.class);
            } catch (IOException e) {
                // Any read or parse failure of the JSON reaches the caller as an unchecked
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid filter json");
            }
        }
        // Null or empty input returns null instead of throwing, so callers must check the result.
        return null;
    }

    public String toJson() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Serializes only the annotated non-null fields, including any changes made earlier by
            // getTime or getSender.
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Wrong filter's arguments");
        }
    }

    @JsonIgnore
    public Employee getEmployee() {
        return mEmployee;
    }

    @JsonIgnore
    public String getId() {
        return mId;
    }

    @JsonIgnore
    public String getMessage() {
        return mMessage;
    }

    @JsonIgnore
    public String getMessageId() {
        return mMessageId;
    }

    @JsonIgnore
    public Long getTimestamp() {
        return mTimestamp;
    }

    @JsonIgnore
    public String getType() {
        return mType;
    }

    @JsonIgnore
    public String getUserId() {
        return mUserId;
    }

    @JsonIgnore
    public String getWebhookKey() {
        return mWebhookKey;
    }
}
