/*
 * Holds a sent-image row. buildForParent inflates the layout, setupViews caches the image and time
 * views, and bindView turns the message's image string into a bitmap for display.
 */
package com.melritix.mytts.features.chat.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.chat.UserMessage;

public class SentImageHolder extends RecyclerView.ViewHolder {

    private TextView mTimeText;

    private ImageView mImageMessage;


    public SentImageHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static SentImageHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_sent_image, parent, false);
        return new SentImageHolder(itemView);
    }

    public void bindView(UserMessage userMessage) {
        if (userMessage.getImage() != null) {
            // Scales to a fixed 240 by 180 pixels without filtering, whatever the source's
            // proportions. A null image leaves the ImageView unchanged, so a recycled holder keeps
            // its previous picture.
            Bitmap image = Bitmap.createScaledBitmap(UserMessage.byteStringToBitmap(userMessage.getImage()), 240, 180, false);
            mImageMessage.setImageBitmap(image);
        }
    }

    private void setupViews(View view) {
        mImageMessage = view.findViewById(R.id.ivImageMessage);
        mTimeText = view.findViewById(R.id.tvMessageTime);
    }
}
