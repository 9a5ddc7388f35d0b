/*
 * Binds a list of notifications to rows showing title, text, date and an unread dot, and hands
 * each tap to a listener given at construction. setNotifications replaces the whole content and
 * redraws. Rows read from the adapter's own list of Notification objects, so a change made to one
 * of those objects shows once notifyDataSetChanged is called.
 */
package com.melritix.mytts.features.notifications.list.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Notification;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the notifications inbox: title, text and day; an unread one has a bold title and a dot.
 */
public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.NotificationHolder> {

    /** Told which notification the user tapped. */
    public interface NotificationCallbackListener {
        void onNotificationClick(Notification notification);
    }

    /**
     * The adapter's own list: setNotifications copies the caller's entries into it. Adding or
     * removing entries in the caller's list later does not reach the rows, but changes to the
     * Notification objects themselves do.
     */
    private final List<Notification> mNotifications = new ArrayList<>();
    private final NotificationCallbackListener mListener;

    public NotificationsListAdapter(NotificationCallbackListener listener) {
        mListener = listener;
    }

    /**
     * Replaces rather than appends; an empty list leaves no rows.
     */
    public void setNotifications(List<Notification> notifications) {
        mNotifications.clear();
        mNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        Notification notification = mNotifications.get(position);
        // Only status 0 counts as unread, and it drives both the bold title and the visible dot.
        boolean unread = notification.getStatus() == 0;
        holder.mTitle.setText(notification.getTitle());
        holder.mTitle.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.mText.setText(notification.getText());
        // The date string is parsed with the pattern yyyy-MM-dd HH:mm:ss and then formatted by
        // DateTimeUtils for display.
        holder.mDate.setText(DateTimeUtils.formatToYesterdayOrTodayRu(holder.itemView.getContext(),
                DateTimeUtils.parseWithPattern(notification.getDate(), "yyyy-MM-dd HH:mm:ss")));
        // INVISIBLE rather than GONE keeps the dot's space in the layout when the notification is
        // read.
        holder.mUnread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        // Set again on every bind because holders are reused for other positions. The listener
        // gets the bound Notification object itself, so a status change made on it shows in this
        // row after a redraw.
        holder.itemView.setOnClickListener(v -> mListener.onNotificationClick(notification));
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Holds the four views, found once per inflated row, so binding does not search the layout
     * again.
     */
    static class NotificationHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mText;
        private final TextView mDate;
        private final View mUnread;

        NotificationHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.tvTitle);
            mText = view.findViewById(R.id.tvText);
            mDate = view.findViewById(R.id.tvDate);
            mUnread = view.findViewById(R.id.vUnread);
        }
    }
}
