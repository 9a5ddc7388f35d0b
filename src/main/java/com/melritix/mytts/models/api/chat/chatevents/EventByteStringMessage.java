package com.melritix.mytts.models.api.chat.chatevents;

import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Event class which is delivered in case if
 * user receive ByteString as incoming message
 */
public class EventByteStringMessage extends EventConnected {

    /**
     * Binary frame payload. The class extends EventConnected, so listeners can still reach the
     * socket that delivered the frame.
     */
    private final ByteString mMessage;

    public EventByteStringMessage(WebSocket sender, ByteString message) {
        super(sender);
        mMessage = message;
    }

    public ByteString getMessage() {
        return mMessage;
    }
}
