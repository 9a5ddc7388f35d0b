package com.melritix.mytts.features.notifications;

import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The inbox lists the user's notifications from the stand-in; tapping an unread one marks it read there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHostActivityTest {

    @Test
    public void inboxListsTheNotificationsAndMarksOneRead() {
        JsonNode sent = signIn(server()).mNotifications;

        NotificationsHostActivity inbox = Robolectric.buildActivity(NotificationsHostActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rvNotifications);
        waitFor(() -> list.getChildCount() == sent.size());
        View first = list.getChildAt(0);
        assertEquals(sent.get(0).path("title").asText(), text(first, R.id.tvTitle));
        assertEquals(sent.get(0).path("text").asText(), text(first, R.id.tvText));
        assertEquals(View.VISIBLE, first.findViewById(R.id.vUnread).getVisibility());

        first.performClick();

        waitFor(() -> sent.get(0).path("status").asInt() == 1 && list.getChildAt(0).findViewById(R.id.vUnread).getVisibility() != View.VISIBLE);
        assertEquals(1, sent.get(0).path("status").asInt());
        assertEquals(0, sent.get(1).path("status").asInt());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.vUnread).getVisibility());
    }
}
