package com.melritix.mytts.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melritix.mytts.R;
import com.melritix.mytts.features.start.StartActivity;
import com.melritix.mytts.services.SetFirebaseTokenWorker;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Класс, отвечающий за обработку пуш уведомлений
 */
public class TTSMessagingService extends FirebaseMessagingService {

    public static final String FCM_PARAM = "picture";
    public static final String FCM_PARAM_EVENT = "event";
    public static final String FCM_INVOICE = "invoice";
    public static final String FCM_ACTION_ID = "action_id";
    public static final String FCM_POLL_ID = "poll_id";
    public static final String FCM_PUSH_ID = "push_id";
    private static final String FCM_UPDATE_PUSH_TOKEN = "updatePushToken";
    private static final String FCM_ACTION = "action";
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Per-instance counter used as badge number; it starts at 0 again whenever the service is
     * recreated.
     */
    private int numMessages = 0;
    /**
     * Id of the last push's notification and PendingIntent; shared by all instances (the service
     * may be new for every push) and seeded with the time, so a new process does not reuse the ids
     * of notifications still shown.
     */
    private static final AtomicInteger sNotificationId = new AtomicInteger((int) System.currentTimeMillis());


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification part are data-only and go to the data handler; those
        // with one are shown here and then also passed to the superclass.
        if (remoteMessage.getNotification() == null) {
            getDataMessage(remoteMessage);
        } else {
            sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
            super.onMessageReceived(remoteMessage);
        }
    }

    /**
     * Обработка токена пушей
     *
     * @param token токен
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Показ пуш уведомления, открывающего стартовую активити с данными пуша
     *
     * @param notification - пуш
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        // Only keys present in the data map are copied, so StartActivity sees absent extras rather
        // than null values.
        if (data.get(FCM_PARAM_EVENT) != null) {
            intent.putExtra("event", data.get(FCM_PARAM_EVENT));
        }
        if (data.get(FCM_INVOICE) != null) {
            intent.putExtra(FCM_INVOICE, data.get(FCM_INVOICE));
        }
        if (data.get(FCM_ACTION_ID) != null) {
            intent.putExtra(FCM_ACTION_ID, data.get(FCM_ACTION_ID));
            // push_id is forwarded only together with action_id.
            if (data.get(FCM_PUSH_ID) != null) {
                intent.putExtra(FCM_PUSH_ID, data.get(FCM_PUSH_ID));
            }
        }
        if (data.get(FCM_POLL_ID) != null) {
            intent.putExtra(FCM_POLL_ID, data.get(FCM_POLL_ID));
        }

        PendingIntent pendingIntent;
        // From API 23 the PendingIntent is immutable; earlier versions use FLAG_UPDATE_CURRENT.
        // Each push gets its own id, even two in the same millisecond, as the request code here and
        // as the notification id below, so that it keeps its own PendingIntent and data.
        int requestCode = sNotificationId.incrementAndGet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this, getString(R.string.maintenance_notification_channel_id))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.ic_tts_notification_icon);

        try {
            String picture_url = data.get(FCM_PARAM);
            // An empty or missing picture value leaves the plain notification style.
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                // The picture is loaded synchronously, so the notification waits for the download;
                // an IOException only drops the picture, not the notification.
                Bitmap bigPicture;
                try (InputStream in = url.openConnection().getInputStream()) {
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .setSummaryText(notification.getBody()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; creating the channel again with the same
        // id on every message is allowed and keeps the first settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.maintenance_notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // Posting under the push's own id keeps each message as a separate notification rather
        // than replacing the last one.
        notificationManager.notify(requestCode, notificationBuilder.build());
    }

    /**
     * Пуш, который не содержит notification, но содержит data определенного вида
     *
     * @param remoteMessage - пуш
     */
    private void getDataMessage(RemoteMessage remoteMessage) {
        // Only an action value of exactly updatePushToken starts the token worker; every other
        // data message is handed to the metrica push handler.
        if (remoteMessage.getData().containsKey(FCM_ACTION) && remoteMessage.getData().get(FCM_ACTION) != null
                && remoteMessage.getData().get(FCM_ACTION).equals(FCM_UPDATE_PUSH_TOKEN)) {
            // The token upload runs as one-off WorkManager work, outside the lifetime of this
            // message callback.
            WorkRequest nextJob = new OneTimeWorkRequest.Builder(SetFirebaseTokenWorker.class)
                    .build();
            WorkManager.getInstance(getApplicationContext()).enqueue(nextJob);

        } else {
            new MetricaMessagingService().processPush(this, remoteMessage);
        }
    }

}
