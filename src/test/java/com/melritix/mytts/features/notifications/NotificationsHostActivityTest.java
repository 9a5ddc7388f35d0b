package com.melritix.mytts.features.notifications;

import static com.melritix.mytts.features.main.SignedIn.PHONE;
import static com.melritix.mytts.features.main.SignedIn.signIn;
import static com.melritix.mytts.features.main.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The inbox lists the user's notifications from the stand-in; tapping an unread one marks it read there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHostActivityTest {

    @Test
    public void inboxListsTheNotificationsAndMarksOneRead() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        signIn(RuntimeEnvironment.getApplication());
        JsonNode sent = server.store().user(PHONE).mNotifications;

        NotificationsHostActivity inbox = Robolectric.buildActivity(NotificationsHostActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rvNotifications);
        waitUntil(() -> list.getChildCount() == sent.size());
        View first = list.getChildAt(0);
        assertEquals(sent.get(0).path("title").asText(), ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(sent.get(0).path("text").asText(), ((TextView) first.findViewById(R.id.tvText)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.vUnread).getVisibility());

        first.performClick();

        waitUntil(() -> sent.get(0).path("status").asInt() == 1 && list.getChildAt(0).findViewById(R.id.vUnread).getVisibility() != View.VISIBLE);
        assertEquals(1, sent.get(0).path("status").asInt());
        assertEquals(0, sent.get(1).path("status").asInt());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.vUnread).getVisibility());
    }
}
