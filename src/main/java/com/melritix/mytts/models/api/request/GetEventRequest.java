/*
 * Describes a user action that goes from one event object to another: an action type, a source
 * event with its object ID and a target event with its object ID, all for Jackson to serialize.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetEventRequest {

    /**
     * Операционная система.
     */
    @JsonProperty("device")
    private String mDevice = "android";

    /**
     * Действие.
     */
    @JsonProperty("type")
    private String mType;

    /**
     * Исходное событие.
     */
    @JsonProperty("event_from")
    private String mEventFrom;

    /**
     * ID объекта исходного события.
     */
    @JsonProperty("from_id")
    private String mFromId;

    /**
     * Целевое событие.
     */
    @JsonProperty("event_to")
    private String mEventTo;

    /**
     * ID объекта целевого события.
     */
    @JsonProperty("to_id")
    private String mToId;

    /**
     * The constructor takes no device value, so every instance keeps the fixed "android" string
     * under the "device" key. The other five values pass through unchecked and any of them may be
     * null.
     */
    public GetEventRequest(String type, String eventFrom, String fromId, String eventTo, String toId) {
        mType = type;
        mEventFrom = eventFrom;
        mFromId = fromId;
        mEventTo = eventTo;
        mToId = toId;
    }
}
