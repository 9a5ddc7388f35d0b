/*
 * Holds a received-image row. buildForParent inflates the layout, the constructor looks up the
 * ImageView, and bindView turns the message's image string into a bitmap and shows it.
 */
package com.melritix.mytts.features.chat.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.chat.UserMessage;

public class ReceivedImageHolder extends RecyclerView.ViewHolder {

    private ImageView mImageMessage;

    public ReceivedImageHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static ReceivedImageHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_received_image, parent, false);
        return new ReceivedImageHolder(itemView);
    }

    public void bindView(UserMessage userMessage) {
        if (userMessage.getImage() != null) {
            // The bitmap is forced to 240 by 180 pixels whatever its own proportions, with
            // filtering off. When getImage() is null, the ImageView keeps what it showed before,
            // which on a recycled holder is the previous item's image.
            Bitmap image = Bitmap.createScaledBitmap(UserMessage.byteStringToBitmap(userMessage.getImage()), 240, 180, false);
            mImageMessage.setImageBitmap(image);
        }
    }

    private void setupViews(View view) {
        mImageMessage = view.findViewById(R.id.ivImageMessage);
    }
}
