/*
 * Drives TTSMessagingService directly: each push builds the service with Robolectric and calls
 * onMessageReceived with a RemoteMessage made from a Bundle. The first test reads the shadow
 * NotificationManager for the title and for the start intent's extras, then sends a second push
 * and checks that both notifications remain, each with its own invoice. The second test
 * initialises WorkManager with a single-thread executor, sends the updatePushToken action and
 * polls until the token worker, tagged with its class name, has run.
 */
package com.melritix.mytts.firebase;

import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melritix.mytts.features.start.StartActivity;
import com.melritix.mytts.services.SetFirebaseTokenWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** Pushes: a notification that opens the start with the push's data, and the request to send the push token again. */
@RunWith(RobolectricTestRunner.class)
public class TTSMessagingServiceTest {

    /**
     * The application context is shared by both tests for the notification service and
     * WorkManager.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate key and value, so ("action", "updatePushToken") gives one entry; an odd
     * count throws ArrayIndexOutOfBoundsException on keysAndValues[i + 1].
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushShowsANotificationThatOpensTheStartWithItsData() {
        // The gcm.n. keys carry the title and body, while event, poll_id and invoice are data keys
        // that the test expects to be copied onto the start intent.
        Robolectric.buildService(TTSMessagingService.class).create().get().onMessageReceived(message(
                "gcm.n.e", "1", "gcm.n.title", "Оцените визит", "gcm.n.body", "Ответьте на три вопроса",
                "event", "poll", "poll_id", "7", "invoice", "INV-1"));

        List<Notification> shown = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Оцените визит", shadowOf(shown.get(0)).getContentTitle().toString());
        // getSavedIntent recovers the Intent inside the PendingIntent, so its target and extras
        // can be checked.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("poll", opens.getStringExtra("event"));
        assertEquals("7", opens.getStringExtra("poll_id"));
        assertEquals("INV-1", opens.getStringExtra("invoice"));

        // A second push in the same millisecond (the service runs anew for each) stays beside the first and opens its own screen.
        Robolectric.buildService(TTSMessagingService.class).create().get().onMessageReceived(message(
                "gcm.n.e", "1", "gcm.n.title", "Счёт", "gcm.n.body", "Новый счёт", "invoice", "INV-2"));
        shown = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Comparing the invoices as a set ignores order; had the second notification replaced the
        // first, only INV-2 would be found.
        assertEquals(Set.of("INV-1", "INV-2"), shown.stream()
                .map(n -> shadowOf(n.contentIntent).getSavedIntent().getStringExtra("invoice")).collect(Collectors.toSet()));
    }

    @Test
    public void updatePushTokenMessageRunsTheTokenWorker() {
        // WorkManager must be initialised before the service enqueues work, and a real executor
        // lets the worker actually run so its attempt count rises.
        WorkManager.initialize(mContext, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(mContext.getPackageName()).build());

        Robolectric.buildService(TTSMessagingService.class).create().get()
                .onMessageReceived(message("action", "updatePushToken"));

        WorkManager workManager = WorkManager.getInstance(mContext);
        // Passes once exactly one work item carries the worker's tag and it has been tried at
        // least once; the Future's checked exceptions are rethrown as AssertionError to fail the
        // test.
        waitFor(() -> {
            try {
                List<WorkInfo> work = workManager.getWorkInfosByTag(SetFirebaseTokenWorker.class.getName()).get();
                return work.size() == 1 && work.get(0).getRunAttemptCount() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
