/*
 * Holds a row for a message the user sent. MessageListAdapter also uses it for read markers, which
 * setViewInvisible collapses instead of binding.
 */
package com.melritix.mytts.features.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.chat.BaseMessage;

public class SentMessageHolder extends RecyclerView.ViewHolder {

    private static final String USER = "User";

    private TextView mMessageText;

    private TextView mMessageTime;

    public SentMessageHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static SentMessageHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_sent_message, parent, false);
        return new SentMessageHolder(itemView);
    }

    public void bindView(BaseMessage baseMessage) {
        // Text and time are set only for a non-null message whose sender is "User". Any other
        // message clears both views.
        if (baseMessage.getMessage() != null && baseMessage.getSender().equals(USER)) {
            mMessageText.setText(baseMessage.getMessage());
            mMessageTime.setText(baseMessage.getTime());
        } else {
            mMessageText.setText(null);
            mMessageTime.setText(null);
        }
    }

    public void setViewInvisible(BaseMessage baseMessageRead) {
        // GONE, not INVISIBLE, so the row takes no space in the list. The message's content is not
        // looked at.
        itemView.setVisibility(View.GONE);
    }

    private void setupViews(View view) {
        // Looking views up on itemView gives the same result as on the parameter, because
        // super(itemView) has already run.
        mMessageText = itemView.findViewById(R.id.tvMessageText);
        mMessageTime = itemView.findViewById(R.id.tvMessageTime);
    }
}
