package com.melritix.mytts.models.api.chat.chatevents;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;

import okhttp3.WebSocket;

/**
 * Event class which is delivered in case if
 * user receive String as incoming message
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class EventStringMessage extends EventConnected {

    private WebSocket mSender;

    @JsonProperty("message")
    private final String mMessage;

    public EventStringMessage(WebSocket sender, String message) {
        super(sender);
        mSender = sender;
        mMessage = message;
    }

    /**
     * Returns new instance of {@link BaseMessage}
     * which was transformed from the {@link String}
     *
     * @return - {@link BaseMessage} reference
     */

    public BaseMessage getBaseMessage() {
        // Parses the raw text on every call, so each call returns a new object. The same stored
        // text can be read as either message type.
        return BaseMessage.readFromJsonReceived(mMessage);
    }

    /**
     * Returns new instance of {@link UserMessage}
     * which was transformed from the {@link String}
     *
     * @return - {@link UserMessage} reference
     */
    public UserMessage getUserMessage() {
        // Reads the same raw text as getBaseMessage(), but parses it as a UserMessage instead.
        return UserMessage.readFromJson(mMessage);
    }


    /**
     * Returns string representation of the object
     *
     * @return string representation of the object
     * @throws {@link IllegalArgumentException} if it was impossible to transform the object to string
     */

    public String toJson() {
        // Serializes this event with a new ObjectMapper on each call. A JsonProcessingException is
        // rethrown unchecked, so callers need no try block.
        try {
            final ObjectMapper convertor = new ObjectMapper();
            return convertor.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Wrong filter's arguments");
        }
    }

}
