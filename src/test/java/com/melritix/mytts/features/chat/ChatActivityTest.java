package com.melritix.mytts.features.chat;

import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import backend.ChatApi;
import backend.Store;
import okio.ByteString;

/**
 * The native chat shows the history (the consultant's greeting), sends the typed message on the web socket
 * and shows the consultant's live answer, and sends a photo picked with its button, which comes back as an image row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void showsTheHistorySendsAMessageAndShowsTheLiveAnswer() throws Exception {
        BackendServer server = server();
        Store.User user = signIn(server);
        user.mName = "Иван";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(from);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                waitFor(shadowOf(from)::getNextStartedActivity)).setup();
        ChatActivity chat = screen.get();
        View list = chat.findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "Здравствуйте! Я консультант дилерского центра. Чем могу помочь?") != null);

        ((EditText) chat.findViewById(R.id.etChatbox)).setText("Когда будет готова машина?");
        chat.findViewById(R.id.btnChatboxSend).performClick();
        String answer = "Иван, спасибо за сообщение «Когда будет готова машина?». "
                + "Передала его мастеру-консультанту, он ответит здесь в течение 15 минут.";
        waitFor(() -> find(list, answer) != null);
        assertNotNull(find(list, "Когда будет готова машина?"));
        assertNotNull(find(list, "Анна"));
        // A photo picked in the chat, delivered as the system does (the chooser pauses and stops the chat, the
        // result comes before it resumes), goes on the reopened socket as bytes and comes back as an image row.
        File photo = new File(chat.getCacheDir(), "photo.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        Files.write(photo.toPath(), png);
        shadowOf(chat).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btnAddPhoto).performClick();
        screen.pause().stop();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        screen.restart().resume();
        waitFor(() -> list.findViewById(R.id.ivImageMessage) instanceof ImageView
                && ((ImageView) list.findViewById(R.id.ivImageMessage)).getDrawable() != null);
        assertEquals(ByteString.of(png), server.store().part(ChatApi.Chat.class).mImages.get(user.mId).get(0));
    }
}
