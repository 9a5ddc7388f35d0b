/*
 * Callbacks the chat presenter uses to drive its screen: adding sent, received, historic and image
 * messages, showing a file error and opening the image picker, on top of the loading and
 * network-stub calls inherited from the two parent interfaces.
 */
package com.melritix.mytts.features.chat;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ChatView extends LoadingView, NetworkConnectionErrorView {
    void showToast();

    void onMessageSend(BaseMessage baseMessage);

    void onMessageHistoryReceived(List<BaseMessage> baseMessageList);

    void onAdditionalMessagesReceived(List<BaseMessage> baseMessagesList);

    void onMessageReceived(BaseMessage baseMessage);

    void onImageReceived(UserMessage userMessage);

    void openAddPhotoScreen();
}
