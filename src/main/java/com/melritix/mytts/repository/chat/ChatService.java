/*
 * Declares the two chat-history POST calls for Retrofit; both hit the same path, one with no body
 * and one with a GetChatHistoryByMessageIdRequest body.
 */
package com.melritix.mytts.repository.chat;

import com.melritix.mytts.models.api.request.GetChatHistoryByMessageIdRequest;
import com.melritix.mytts.models.api.response.ChatHistoryResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatService {
    @POST("chat/livetex/getHistory")
    Observable<ChatHistoryResponse> getChatHistory();

    @POST("chat/livetex/getHistory")
    Observable<ChatHistoryResponse> getChatHistoryByMessageId(@Body GetChatHistoryByMessageIdRequest getChatHistoryByMessageIdRequest);
}
