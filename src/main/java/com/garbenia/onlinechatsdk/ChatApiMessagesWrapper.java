/*
 * Unwraps the messages array found at result[0].messages of a response object so callers can swap
 * it out, then rebuilds that same nesting when the response is read back.
 */
package com.garbenia.onlinechatsdk;

public class ChatApiMessagesWrapper {
    private MyJsonObject result;
    private MyJsonArray dataArray;
    private MyJsonObject data;
    private MyJsonArray messages;

    /**
     * Needs a "result" array holding at least one object.
     */
    ChatApiMessagesWrapper(MyJsonObject result){
        this.result = result;
        this.dataArray = this.result.GetJsonArray("result");
        this.data = this.dataArray.GetJsonObject(0);
        this.messages = this.data.GetJsonArray("messages");
    }

    public MyJsonObject getResult() {
        // Writes from the inner object outward so a list set via setMessages reaches the returned
        // object.
        this.data.Put("messages",this.messages);
        this.dataArray.Put(0,this.data);
        this.result.Put("result",this.dataArray);
        return this.result;
    }

    public MyJsonArray getMessages() {
        return messages;
    }

    public void setMessages(MyJsonArray messages) {
        this.messages = messages;
    }
}
