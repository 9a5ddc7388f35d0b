/*
 * Shows a chat history in a RecyclerView, picking a row layout for each message from its sender
 * and type. getItemViewType sorts each message into sent, received, read or received image. onCreateViewHolder
 * builds the matching holder, and onBindViewHolder binds it by the holder's own view type. The
 * list can be replaced whole, have older pages put in front, or grow one message at a time, and
 * each change is reported with the narrowest notify call that fits.
 */
package com.melritix.mytts.features.chat.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_MESSAGE_SENT = 0;

    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 1;

    private static final int VIEW_TYPE_MESSAGE_READ = 2;

    private static final int VIEW_TYPE_IMAGE_RECEIVED = 3;

    private static final String USER = "User";

    private static final String EMPLOYEE = "Employee";

    private static final String READ = "MessageDelivered";

    private String messageType;

    private List<BaseMessage> mBaseMessages = new ArrayList<>();

    private List<UserMessage> mUserMessagesReceived = new ArrayList<>();

    // The image of each received-image row, keyed by the row's own placeholder in mBaseMessages.
    private Map<BaseMessage, UserMessage> mImagesReceived = new HashMap<>();

    @Override
    public int getItemCount() {
        return mBaseMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any message from "User" counts as sent, whatever its type. getSender() is dereferenced,
        // so every message needs a sender.
        if (mImagesReceived.containsKey(mBaseMessages.get(position))) {
            return VIEW_TYPE_IMAGE_RECEIVED;
        } else if (mBaseMessages.get(position).getSender().equals(USER)) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else if (mBaseMessages.get(position).getSender().equals(EMPLOYEE) && mBaseMessages.get(position).getType().equals(READ)){
            return VIEW_TYPE_MESSAGE_READ;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    // Inflates the appropriate layout according to the ViewType.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MESSAGE_SENT:
                return SentMessageHolder.buildForParent(parent);
            case VIEW_TYPE_MESSAGE_RECEIVED:
                return ReceivedMessageHolder.buildForParent(parent);
            case VIEW_TYPE_MESSAGE_READ:
                // Read markers reuse the sent layout, which onBindViewHolder then collapses.
                return SentMessageHolder.buildForParent(parent);
            case VIEW_TYPE_IMAGE_RECEIVED:
                return ReceivedImageHolder.buildForParent(parent);
            default:
                return SentMessageHolder.buildForParent(parent);
        }
    }

    // Passes the message object to a ViewHolder so that the contents can be bound to UI.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMessage message = mBaseMessages.get(position);
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bindView(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bindView(message);
                break;
            case VIEW_TYPE_MESSAGE_READ:
                ((SentMessageHolder) holder).setViewInvisible(message);
                break;
            case VIEW_TYPE_IMAGE_RECEIVED:
                ((ReceivedImageHolder) holder).bindView(mImagesReceived.get(message));
                break;
        }
    }

    public void addHistoryMessageReceived(List<BaseMessage> userMessages) {
        // Replaces the whole list and redraws every row. Read markers in it are kept as rows and
        // hidden later, unlike addMessage, which drops them.
        mBaseMessages.clear();
        mBaseMessages.addAll(userMessages);
        notifyDataSetChanged();
    }

    public void addAdditionalHistoryMessageReceived(List<BaseMessage> userMessages) {
        // Older messages go in front. With 20 rows shown and 10 added, the new ones take positions
        // 0 to 9 and the old ones shift to 10 to 29, and notifyItemRangeInserted reports exactly
        // that range.
        mBaseMessages.addAll(0, userMessages);
        notifyItemRangeInserted(0, userMessages.size());
    }

    public void addMessage(BaseMessage baseMessage) {
        // Delivery notices are never stored, so they never become rows. The inserted position is
        // the new last index, for example 4 once the list holds five.
        if (!baseMessage.getType().equals(READ)) {
            mBaseMessages.add(baseMessage);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addMessageReceived(BaseMessage baseMessage) {
        // Same filter and append as addMessage.
        if (!baseMessage.getType().equals(READ)) {
            mBaseMessages.add(baseMessage);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addImageReceived(UserMessage userMessage) {
        BaseMessage row = new BaseMessage();
        mImagesReceived.put(row, userMessage);
        mBaseMessages.add(row);
        notifyItemInserted(getItemCount() - 1);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatMessageType {
        String SENT_MESSAGE = "sent_message";
        String RECEIVE_MESSAGE = "receive_message";
        String SENT_IMAGE = "sent_image";
        String RECEIVE_IMAGE = "receive_image";
    }
}
