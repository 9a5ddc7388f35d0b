package com.melritix.mytts.features.chat;

import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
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

import java.io.File;
import java.nio.file.Files;

/**
 * CHAT2: the native chat shows the history (the consultant's greeting), sends the typed message on the web socket
 * and shows the consultant's live answer, and sends a photo picked with its button, which comes back as an image row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void showsTheHistorySendsAMessageAndShowsTheLiveAnswer() throws Exception {
        signIn(server()).mName = "Иван";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(from);
        ChatActivity chat = openNext(from);
        View list = chat.findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "Здравствуйте! Я консультант дилерского центра. Чем могу помочь?") != null);

        ((EditText) chat.findViewById(R.id.etChatbox)).setText("Когда будет готова машина?");
        chat.findViewById(R.id.btnChatboxSend).performClick();
        String answer = "Иван, спасибо за сообщение «Когда будет готова машина?». "
                + "Передала его мастеру-консультанту, он ответит здесь в течение 15 минут.";
        waitFor(() -> find(list, answer) != null);
        assertNotNull(find(list, "Когда будет готова машина?"));
        assertNotNull(find(list, "Анна"));
        // A photo picked in the chat goes on the socket as bytes and comes back as an image row.
        File photo = new File(chat.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(chat).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btnAddPhoto).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> list.findViewById(R.id.ivImageMessage) instanceof ImageView
                && ((ImageView) list.findViewById(R.id.ivImageMessage)).getDrawable() != null);
    }
}
