package com.melritix.mytts.features.chat;

import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.garbenia.onlinechatsdk.ChatView;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A car page opens the online chat with a message to send. The chat page opens for the stored phone, gets
 * the message once it has loaded, and after the client's first message gets the client's name and phone. Robolectric's
 * WebView runs no JavaScript: the test plays the page's side through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatActivityTest {

    @Test
    public void opensTheChatForTheStoredPhoneSendsTheMessageThenTheClientInfo() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.setUserPhone(context, "79161234567");
        PrefsUtils.setUserName(context, "Иван");
        Activity carPage = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineChatActivity.start(carPage, "Хочу узнать про \"Октавию\"");
        OnlineChatActivity chat = openNext(carPage);
        ChatView page = chat.getChatView();
        ShadowWebView web = shadowOf(page);

        assertEquals("79161234567", Uri.parse(web.getLastLoadedUrl()).getQueryParameter("clientId"));
        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        assertEquals("window.onlineChat.sendMessage(\"Хочу узнать про \\\"Октавию\\\"\");", web.getLastEvaluatedJavascript());

        ChatView.Bridge bridge = (ChatView.Bridge) web.getJavascriptInterface(ChatView.BRIDGE);
        bridge.onEvent(ChatView.EVENT_CLIENT_SEND_MESSAGE, "{\"firstMessage\": false}");
        idle();
        assertEquals("window.onlineChat.sendMessage(\"Хочу узнать про \\\"Октавию\\\"\");", web.getLastEvaluatedJavascript());
        bridge.onEvent(ChatView.EVENT_CLIENT_SEND_MESSAGE, "{\"firstMessage\": true}");
        idle();
        assertEquals("window.onlineChat.setClientInfo({name: \"Иван\", phone: \"79161234567\"});",
                web.getLastEvaluatedJavascript());
    }
}
