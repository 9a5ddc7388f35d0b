package com.melritix.mytts.features.chat;

import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * CHAT2: the native chat shows the history (the consultant's greeting), sends the typed message on the web socket
 * and shows the consultant's live answer; the stand-in keeps both, so the history shows them when the chat opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void showsTheHistorySendsAMessageAndShowsTheLiveAnswer() {
        signIn(server()).mName = "Иван";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        View list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "Здравствуйте! Я консультант дилерского центра. Чем могу помочь?") != null);

        ((EditText) controller.get().findViewById(R.id.etChatbox)).setText("Когда будет готова машина?");
        controller.get().findViewById(R.id.btnChatboxSend).performClick();
        String answer = "Иван, спасибо за сообщение «Когда будет готова машина?». "
                + "Передала его мастеру-консультанту, он ответит здесь в течение 15 минут.";
        waitFor(() -> find(list, answer) != null);
        assertNotNull(find(list, "Когда будет готова машина?"));
        assertNotNull(find(list, "Анна"));
        controller.pause().stop().destroy();

        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> find(again.findViewById(R.id.recyclerView), answer) != null);
        assertNotNull(find(again.findViewById(R.id.recyclerView), "Когда будет готова машина?"));
    }
}
