/*
 * Feeds a list of image URLs to a RecyclerView, one row per URL, with rows built and filled by
 * ImageListDelegateHolder. changeDataSet replaces the whole list and redraws every row.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.imagelistdelegateadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ImageListDelegateAdapter extends RecyclerView.Adapter<ImageListDelegateHolder> {

    /**
     * Starting empty makes getItemCount return 0 before the first changeDataSet.
     */
    private List<String> mUrlList = Collections.emptyList();

    @NonNull
    @Override
    public ImageListDelegateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ImageListDelegateHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageListDelegateHolder holder, int position) {
        holder.bindView(mUrlList.get(position));
    }

    @Override
    public int getItemCount() {
        return mUrlList.size();
    }

    public void changeDataSet(List<String> urlList) {
        // The list is kept by reference, so changes made to it elsewhere appear only after another
        // notify.
        this.mUrlList = urlList;
        notifyDataSetChanged();
    }
}
