package com.melritix.mytts.models.api.chat.chatevents;

import okhttp3.WebSocket;

/**
 * The class delivers to listeners
 * when a WebSocket connection is created
 */
public class EventConnected extends Event {


    /**
     * The socket this event came from. Subclasses for incoming messages pass their sender up to
     * this field.
     */
    private final WebSocket mSender;


    public EventConnected(WebSocket sender) {
        mSender = sender;
    }


    public WebSocket getSender() {
        return mSender;
    }
}
