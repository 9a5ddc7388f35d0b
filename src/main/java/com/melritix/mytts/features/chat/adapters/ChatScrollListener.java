package com.melritix.mytts.features.chat.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the page of older chat messages when the list is scrolled up to its first message: once per anchor id
 * (the oldest message shown), until updateMessageId gives the next one.
 */
public class ChatScrollListener extends RecyclerView.OnScrollListener {

    private final ScrollCallback mCallback;
    private final LinearLayoutManager mLayoutManager;
    private String mMessageId;

    public ChatScrollListener(ScrollCallback callback, LinearLayoutManager layoutManager) {
        mCallback = callback;
        mLayoutManager = layoutManager;
    }

    public void updateMessageId(String messageId) {
        mMessageId = messageId;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0 && mMessageId != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            String messageId = mMessageId;
            mMessageId = null;
            mCallback.onScrollStart(messageId);
        }
    }

    public interface ScrollCallback {
        void onScrollStart(String messageId);
    }
}
