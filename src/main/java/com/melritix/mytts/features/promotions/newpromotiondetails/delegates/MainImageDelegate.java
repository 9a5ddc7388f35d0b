/*
 * Renders the main image row of the promotion details list. The adapter picks this delegate for
 * MainImageType items. The holder loads the item's URL through Picasso's shared instance, resized
 * to the image view's current width and a fixed height of 520 pixels, into the row's ImageView.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.MainImageType;

import java.util.List;

public class MainImageDelegate extends AdapterDelegate<List<ResultItem>> {

    private LayoutInflater inflater;

    public MainImageDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        return items.get(position) instanceof MainImageType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MainImageHolder(inflater.inflate(R.layout.li_promotion_main_image,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        MainImageType item = (MainImageType) items.get(position);
        ((MainImageHolder)holder).setImageView(item.getUrl());
    }

    static class MainImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MainImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivMain);
        }

        /**
         * The width is read from the view at bind time, so it reflects the view's latest layout.
         * Picasso cancels any earlier request into the same ImageView when into is called again,
         * so a recycled holder ends up with the latest URL.
         */
        public void setImageView(String url) {
            Picasso.get()
                    .load(url)
                    .resize(imageView.getWidth(), 520)
                    .into(imageView);
        }
    }
}
