package com.melritix.mytts.features.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.notifications.list.adapter.NotificationsListAdapter;
import com.melritix.mytts.models.Notification;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

/**
 * The notifications inbox (notifications/getList); tapping an unread notification marks it read
 * (notifications/setStatus).
 */
public class NotificationsHostActivity extends AppCompatActivity implements NotificationsListAdapter.NotificationCallbackListener {

    private static final int STATUS_READ = 1;

    private NotificationsListAdapter mAdapter;
    private LifecycleHandler mLifecycleHandler;
    private ErrorView mErrorView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsHostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notifications);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.notifications_title);
        mErrorView = RxError.view(this);
        mLifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        View empty = findViewById(R.id.tvEmpty);
        RecyclerView list = findViewById(R.id.rvNotifications);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter = new NotificationsListAdapter(this));

        RepositoryProvider.provideUserRepository()
                .getNotificationsList()
                .compose(RxDecor.loading(LoadingDialog.view(getSupportFragmentManager())))
                .compose(mLifecycleHandler.load(R.id.get_notifications_list_request))
                .subscribe(notifications -> {
                    mAdapter.setNotifications(notifications);
                    empty.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                }, RxDecor.error(mErrorView));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNotificationClick(Notification notification) {
        if (notification.getStatus() != STATUS_READ) {
            RepositoryProvider.provideUserRepository()
                    .setNotificationStatus(notification.getId(), STATUS_READ)
                    .compose(mLifecycleHandler.reload(R.id.set_notification_status_request))
                    .subscribe(response -> {
                        notification.setStatus(STATUS_READ);
                        mAdapter.notifyDataSetChanged();
                        // The home tab reads the unread count again (request code 9932).
                        setResult(RESULT_OK);
                    }, RxDecor.error(mErrorView));
        }
    }
}
