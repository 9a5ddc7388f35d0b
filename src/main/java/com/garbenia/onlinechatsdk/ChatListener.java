package com.garbenia.onlinechatsdk;

/**
 * Receives an event that the chat page reports through the JavaScript bridge: its name and its data (JSON text).
 */
public interface ChatListener {
    void onEvent(String callId, String response);
}
