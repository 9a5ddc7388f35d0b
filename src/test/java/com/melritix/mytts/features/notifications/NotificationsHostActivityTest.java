/*
 * Drives the notification inbox end to end under Robolectric, checking it against the notification
 * JSON that the signed-in user's backend record holds. The first test reads the main screen's bell
 * badge by drawing it onto a canvas, opens the inbox from the toolbar menu and compares its rows
 * with that JSON. It then taps the first row to mark it read and returns to the main screen to see
 * the badge drop by one. The second test forces an expired access token: the first renewal with
 * the extension token succeeds, and reusing the spent token signs the user out.
 */
package com.melritix.mytts.features.notifications;

import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * The inbox, opened from the main screen's bell, lists the user's notifications from the stand-in; tapping an unread
 * one marks it read there, and back on the main screen the bell's badge counts one less.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHostActivityTest {

    @Test
    public void inboxListsTheNotificationsAndMarksOneRead() {
        Store.User user = signIn(server());
        user.mName = "Иван";
        user.mLastName = "Петров";
        // This is the node the backend serves and updates in place, so reading status from it
        // later shows what the app changed on the server without another request.
        JsonNode sent = user.mNotifications;
        // The calendar permissions are granted before the main screen is built, so its setup finds
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // badge() returns null until text is drawn, so the wait goes on until the drawn count
        // matches; with three notifications it must read "3".
        waitFor(() -> String.valueOf(sent.size()).equals(badge(main)));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notifications, 0);

        // openNext follows the activity that the menu action started, which must be the inbox.
        NotificationsHostActivity inbox = openNext(main);
        RecyclerView list = inbox.findViewById(R.id.rvNotifications);
        // The rows are read as child views, so this waits until there is one laid-out row per
        // notification.
        waitFor(() -> list.getChildCount() == sent.size());
        View first = list.getChildAt(0);
        assertEquals(sent.get(0).path("title").asText(), text(first, R.id.tvTitle));
        assertEquals(sent.get(0).path("text").asText(), text(first, R.id.tvText));
        assertEquals("сегодня", text(first, R.id.tvDate));
        // A visible unread marker means the first notification still has status 0 on the backend.
        assertEquals(View.VISIBLE, first.findViewById(R.id.vUnread).getVisibility());

        first.performClick();

        // Both the backend's status and the redrawn row are waited on, because the request and the
        // list refresh finish at separate times.
        waitFor(() -> sent.get(0).path("status").asInt() == 1 && list.getChildAt(0).findViewById(R.id.vUnread).getVisibility() != View.VISIBLE);
        assertEquals(1, sent.get(0).path("status").asInt());
        // Only the tapped notification changes; the second keeps status 0.
        assertEquals(0, sent.get(1).path("status").asInt());
        // The marker is hidden as INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.vUnread).getVisibility());
        inbox.onBackPressed();
        // returnTo finishes the inbox and resumes the main screen, and the resumed screen draws
        // the badge again.
        returnTo(main, inbox);
        // Marking one notification read leaves one fewer unread, so with three notifications the
        // badge now reads "2".
        waitFor(() -> String.valueOf(sent.size() - 1).equals(badge(main)));
    }

    @Test
    public void anExpiredAccessTokenIsRenewedOnceThenTheUserIsSignedOut() {
        signIn(server());
        Context context = RuntimeEnvironment.getApplication();
        // The extension token is saved before the renewal spends it, so it can be put back later.
        String extensionToken = PrefsUtils.getExtensionToken(context);
        // The backend does not accept this access token, so the inbox's first request has to renew
        // it.
        PrefsUtils.saveAccessToken(context, "expired");
        NotificationsHostActivity inbox = open(new Intent(context, NotificationsHostActivity.class));
        // Rows appearing shows that the renewal worked and the request was retried with the new
        // token.
        waitFor(() -> ((RecyclerView) inbox.findViewById(R.id.rvNotifications)).getChildCount() > 0);

        // The renewal spent that extension token: renewing with it again is refused.
        PrefsUtils.saveAccessToken(context, "expired");
        // The spent extension token is put back, so this second renewal has to fail.
        PrefsUtils.saveExtensionToken(context, extensionToken);
        NotificationsHostActivity refused = open(new Intent(context, NotificationsHostActivity.class));

        // waitFor returns the intent once the app has started one; a refused renewal sends the
        // user to phone sign-in.
        assertEquals(PhoneInputActivity.class.getName(), waitFor(shadowOf(refused)::getNextStartedActivity).getComponent().getClassName());
        assertEquals(context.getString(R.string.error_authorization), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(context));
    }

    /** The count that the bell's badge draws. */
    private static String badge(MainActivity main) {
        // The menu icon is a LayerDrawable, and the count is drawn by its ic_count layer.
        Drawable badge = ((LayerDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_notifications).getIcon()).findDrawableByLayerId(R.id.ic_count);
        // Drawing into an offscreen 48 by 48 bitmap lets Robolectric's shadow canvas record the
        // text the badge draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        // If the badge drew no text this returns null; otherwise it returns the first string
        // drawn.
        return shadowOf(canvas).getTextHistoryCount() == 0 ? null : shadowOf(canvas).getDrawnTextEvent(0).text;
    }
}
