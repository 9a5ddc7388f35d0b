/*
 * Holds a received text row. It inflates its layout, caches the nickname, text and time views once
 * in the constructor, and fills them from a message in bindView.
 */
package com.melritix.mytts.features.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.chat.BaseMessage;

public class ReceivedMessageHolder extends RecyclerView.ViewHolder {

    private TextView mMessageText;

    private TextView mMessageTime;

    private TextView mNickname;

    public ReceivedMessageHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static ReceivedMessageHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_received_message, parent, false);
        return new ReceivedMessageHolder(itemView);
    }

    public void bindView(BaseMessage baseMessage) {
        // Shows the employee's first name when it has one. For a null or empty name it shows the
        // chat_name string resource. getEmployee() itself is dereferenced, so every received
        // message needs an employee.
        if (baseMessage.getEmployee().getFirstName() != null && !baseMessage.getEmployee().getFirstName().isEmpty()) {
            mNickname.setText(baseMessage.getEmployee().getFirstName());
        } else {
            mNickname.setText(itemView.getContext().getString(R.string.chat_name));
        }
        // Text and time are set on every bind, so a recycled holder never keeps the previous
        // message's values.
        mMessageText.setText(baseMessage.getMessage());
        mMessageTime.setText(baseMessage.getTime());
    }

    private void setupViews(View view) {
        this.mNickname = view.findViewById(R.id.tvNickname);
        this.mMessageText = view.findViewById(R.id.text_group_chat_message);
        this.mMessageTime = view.findViewById(R.id.tvMessageTime);
    }
}
