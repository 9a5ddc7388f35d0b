package com.melritix.mytts.features.notifications;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Notification;

import java.util.List;

/**
 * What the notifications presenter asks of the inbox: the loaded notifications, and one of them
 * marked read.
 */
public interface NotificationsHostView extends LoadingView {

    void showNotifications(List<Notification> notifications);

    void showNotificationRead();
}
