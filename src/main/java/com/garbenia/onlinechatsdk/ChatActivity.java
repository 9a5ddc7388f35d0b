package com.garbenia.onlinechatsdk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of the online chat: the subclass sets a layout that holds a ChatView; a file the user picks for the
 * page (ChatChromeClient asks with request code 0) comes back here and goes on to the page.
 */
public class ChatActivity extends AppCompatActivity {
    private ChatView mChatView;

    /** The ChatView of the content, or null when it has none. */
    public ChatView getChatView() {
        if (mChatView == null) {
            mChatView = find(findViewById(android.R.id.content));
        }
        return mChatView;
    }

    private static ChatView find(View view) {
        if (view instanceof ChatView) {
            return (ChatView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ChatView chatView = find(((ViewGroup) view).getChildAt(i));
                if (chatView != null) {
                    return chatView;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && getChatView() != null) {
            getChatView().mChromeClient.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
        }
    }
}
