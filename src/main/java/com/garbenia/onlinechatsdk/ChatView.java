package com.garbenia.onlinechatsdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat web view: loads the online chat service's page for a client, hands the app's calls to the page's
 * JavaScript (window.onlineChat) and the page's events, reported through the bridge window.OnlineChatSdk, to the
 * listeners. Calls made before the page has loaded wait for it.
 */
public class ChatView extends WebView {
    /** The chat service's page (the service itself can't be had here). */
    private static final String PAGE_URL = "https://onlinechat.example/widget";
    public static final String BRIDGE = "OnlineChatSdk";
    public static final String EVENT_CLIENT_SEND_MESSAGE = "clientSendMessage";

    final ChatChromeClient mChromeClient;
    private final List<String> mPendingCalls = new ArrayList<>();
    private boolean mIsPageLoaded;
    private String mClientId;
    private ChatListener mClientSendMessageListener;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mChromeClient = new ChatChromeClient(context instanceof Activity ? (Activity) context : null);
        setWebChromeClient(mChromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mIsPageLoaded = true;
                for (String script : mPendingCalls) {
                    evaluateJavascript(script, null);
                }
                mPendingCalls.clear();
            }
        });
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setOnClientSendMessageListener(ChatListener listener) {
        mClientSendMessageListener = listener;
    }

    /** Opens the chat of the client id. */
    public void load() {
        mIsPageLoaded = false;
        loadUrl(Uri.parse(PAGE_URL).buildUpon().appendQueryParameter("clientId", mClientId).build().toString());
    }

    /** Sends the text into the chat as the client's message. */
    public void callJsSendMessage(String message) {
        callJs("sendMessage(" + JSONObject.quote(message) + ")");
    }

    /** Hands the page the client's details, a JavaScript object (name, phone). */
    public void callJsSetClientInfo(String info) {
        callJs("setClientInfo(" + info + ")");
    }

    private void callJs(String call) {
        String script = "window.onlineChat." + call + ";";
        if (mIsPageLoaded) {
            evaluateJavascript(script, null);
        } else {
            mPendingCalls.add(script);
        }
    }

    /** What the page calls, on JavaScript's thread: OnlineChatSdk.onEvent(name, data); listeners run on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void onEvent(String name, String data) {
            post(() -> {
                if (EVENT_CLIENT_SEND_MESSAGE.equals(name) && mClientSendMessageListener != null) {
                    mClientSendMessageListener.onEvent(name, data);
                }
            });
        }
    }
}
