/*
 * Renders a row that holds a horizontally scrolling image list inside the promotion details list.
 * The outer adapter picks this delegate for ImageListType items. Each holder builds its own nested
 * RecyclerView, with a horizontal LinearLayoutManager and an ImageListDelegateAdapter, once at
 * construction, and every bind only swaps that adapter's URL list.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.imagelistdelegateadapter.ImageListDelegateAdapter;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.ImageListType;

import java.util.List;

public class ImageListDelegate extends AdapterDelegate<List<ResultItem>> {

    private LayoutInflater inflater;

    public ImageListDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        return items.get(position) instanceof ImageListType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ImageListDelegateHolder(inflater.inflate(R.layout.li_promotion_image_list,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ImageListType item = (ImageListType) items.get(position);
        ((ImageListDelegateHolder) holder).bindView(item.getUrlList());
    }

    static class ImageListDelegateHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        private ImageListDelegateAdapter mAdapter;


        /**
         * The layout manager and adapter are created once per holder, so a recycled holder keeps
         * them and bind does not rebuild the nested list.
         */
        public ImageListDelegateHolder(@NonNull View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    itemView.getContext());
            // LinearLayoutManager starts out vertical; this switches it to side-by-side scrolling.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new ImageListDelegateAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Replaces the inner adapter's data with this row's URLs, so a recycled holder shows the
         * new item's images rather than the previous item's.
         */
        public void bindView(List<String> urlList) {
            mAdapter.changeDataSet(urlList);
        }
    }
}
