/*
 * Shows the user's notifications in a list and tells its caller once any of them has been marked
 * read. onCreate builds the presenter, the loading dialog and the list, and the list's adapter
 * sends each tap straight to the presenter. Only after all views exist does dispatchCreate start
 * the load. The presenter answers through the view methods: showNotifications fills the adapter
 * and shows or hides the empty message, and showNotificationRead redraws the rows after the
 * presenter has changed a notification's status on the object the adapter holds.
 */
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
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.notifications.list.adapter.NotificationsListAdapter;
import com.melritix.mytts.models.Notification;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

/**
 * The notifications inbox (notifications/getList); tapping an unread notification marks it read
 * (notifications/setStatus).
 */
public class NotificationsHostActivity extends AppCompatActivity implements NotificationsHostView {

    /**
     * Created in onCreate and also handed to the adapter as its tap listener, so list taps and
     * loading go through the same presenter.
     */
    private NotificationsHostPresenter mPresenter;
    private NotificationsListAdapter mAdapter;
    private LoadingView mLoadingView;
    private View mEmpty;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsHostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notifications);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.notifications_title);
        // The presenter gets a lifecycle handler over this activity's loader manager and an error
        // view built on this activity; both must exist before dispatchCreate runs.
        mPresenter = new NotificationsHostPresenter(this,
                LoaderLifecycleHandler.create(this, getSupportLoaderManager()), RxError.view(this));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mEmpty = findViewById(R.id.tvEmpty);
        RecyclerView list = findViewById(R.id.rvNotifications);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be in place before dispatchCreate, because showNotifications writes
        // into mAdapter.
        list.setAdapter(mAdapter = new NotificationsListAdapter(mPresenter));
        // Called last, so a result delivered to showNotifications finds mAdapter and mEmpty
        // already set.
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the inbox.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showNotifications(List<Notification> notifications) {
        mAdapter.setNotifications(notifications);
        // An empty list shows the tvEmpty message instead of rows; a non-empty list hides it
        // again.
        mEmpty.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNotificationRead() {
        // The presenter has already set the status to read on the same object the adapter holds,
        // so a full redraw is enough for that row to lose its bold title and dot.
        mAdapter.notifyDataSetChanged();
        // The home tab reads the unread count again (request code 9932).
        setResult(RESULT_OK);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }
}
