/*
 * Thin static wrappers that pass straight through to platform calls: reading a color through the
 * image gallery activity, building a notification channel from its id, name and importance, and
 * requesting runtime permissions from the chat activity.
 */
package com.melritix.mytts.utils;

import android.app.NotificationChannel;

import com.melritix.mytts.features.chat.ChatActivity;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;

public final class ApiLevelUtils  {
    public static int getActivityColor(ImageGalleryActivity imageGalleryActivity, int colorRes) {
        return imageGalleryActivity.getColor(colorRes);
    }

    public static NotificationChannel createNotificationChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    public static void doNothing() {
    }

    public static void requestActivityPermissions(ChatActivity chatActivity, String[] permissions, int requestCode) {
        chatActivity.requestPermissions(permissions, requestCode);
    }
}
