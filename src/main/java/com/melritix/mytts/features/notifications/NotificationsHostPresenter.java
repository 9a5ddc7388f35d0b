/*
 * Loads the notification list through the user repository when dispatchCreate is called and, on a
 * tap, sends a read status for a notification that is not read yet. Both requests go through the
 * lifecycle handler, each under its own request id. Errors go to the error view, and results go to
 * the NotificationsHostView.
 */
package com.melritix.mytts.features.notifications;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.notifications.list.adapter.NotificationsListAdapter;
import com.melritix.mytts.models.Notification;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

/**
 * Loads the notifications inbox (notifications/getList); tapping an unread notification marks it
 * read (notifications/setStatus).
 */
public class NotificationsHostPresenter implements NotificationsListAdapter.NotificationCallbackListener {

    /**
     * Status value sent to mark a notification read, and compared against when a notification is
     * tapped.
     */
    private static final int STATUS_READ = 1;

    private final NotificationsHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    public NotificationsHostPresenter(NotificationsHostView view,
                                      LifecycleHandler lifecycleHandler,
                                      ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        // The loading decorator drives the view's indicator around this request; a failure goes to
        // the error view and leaves the list untouched.
        RepositoryProvider.provideUserRepository()
                .getNotificationsList()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.load(R.id.get_notifications_list_request))
                .subscribe(mView::showNotifications, RxDecor.error(mErrorView));
    }

    @Override
    public void onNotificationClick(Notification notification) {
        // A notification that is already read sends no request, so tapping it again does nothing.
        if (notification.getStatus() != STATUS_READ) {
            RepositoryProvider.provideUserRepository()
                    .setNotificationStatus(notification.getId(), STATUS_READ)
                    .compose(mLifecycleHandler.reload(R.id.set_notification_status_request))
                    .subscribe(response -> {
                        // The local object changes only after the server has answered, and then
                        // the view redraws; on failure the status stays as it was.
                        notification.setStatus(STATUS_READ);
                        mView.showNotificationRead();
                    }, RxDecor.error(mErrorView));
        }
    }
}
