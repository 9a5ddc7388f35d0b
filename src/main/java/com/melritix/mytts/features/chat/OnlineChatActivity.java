/*
 * Web-based chat screen built on an SDK chat activity and its web view. onCreate loads the layout,
 * configures the chat view with the stored phone as client id, loads it, and then sends any
 * message passed in the start intent. When the SDK reports a client message flagged as first, the
 * user's stored name and phone are sent to the chat.
 */
package com.melritix.mytts.features.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.garbenia.onlinechatsdk.ChatListener;
import com.melritix.mytts.R;
import com.melritix.mytts.repository.prefs.PrefsRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineChatActivity extends com.garbenia.onlinechatsdk.ChatActivity {
    private PrefsRepository mPrefs;

    private static final String EXTRA_MESSAGE = "extra_message";

    private com.garbenia.onlinechatsdk.ChatView mChatView;
    /**
     * Taken from the latest send response; it keeps its previous value when a response cannot be
     * parsed.
     */
    private boolean isFirstMessage = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnlineChatActivity.class));
    }

    public static void start(Activity activity, String message) {
        Intent intent = new Intent(activity, OnlineChatActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_online_chat);
        mPrefs = new PrefsRepository(this);

        setupChat();
        // Extras are read after setupChat so the chat view is already set when the initial message
        // is sent.
        readExtras();
    }

    private void sendMessage(String message) {
        // getChatView may return null, so sending is skipped rather than failing.
        if (mChatView != null) {
            mChatView.callJsSendMessage(message);
        }
    }

    private void setupChat() {
        mChatView = getChatView();
        if (mChatView != null) {

            mChatView.setClientId(mPrefs.getUserPhone());
            mChatView.setOnClientSendMessageListener(new ChatListener() {
                @Override
                public void onEvent(String callId, String response) {
                    try {
                        JSONObject responseJSON = new JSONObject(response);
                        // getString throws JSONException when the key is missing; parseBoolean is
                        // true only for "true" in any letter case.
                        isFirstMessage = Boolean.parseBoolean(responseJSON.getString("firstMessage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Ошибка при отправке сообщения!", Toast.LENGTH_LONG).show();
                    }
                    if(isFirstMessage){
                    // The name and phone are quoted with JSONObject.quote, so quotes or special
                    // characters in them stay inside the string values of the object literal.
                    mChatView.callJsSetClientInfo(String.format("{name: %s, phone: %s}", JSONObject.quote(mPrefs.getName()), JSONObject.quote(mChatView.getClientId())));
                    }
                }
            });
            mChatView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // The web view is allowed both mixed http/https content and third-party cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mChatView,true);
            mChatView.load();
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_MESSAGE)) {
            sendMessage(extras.getString(EXTRA_MESSAGE));
        }
    }
}
