/*
 * Chat event that holds the Throwable given at disconnection and returns it unchanged, null
 * included.
 */
package com.melritix.mytts.models.api.chat.chatevents;

public class EventDisconnected extends Event {

    private Throwable mException;
    public EventDisconnected (Throwable exception){
        mException = exception;
    }

    public Throwable exception(){
        return  mException;
    }
}
