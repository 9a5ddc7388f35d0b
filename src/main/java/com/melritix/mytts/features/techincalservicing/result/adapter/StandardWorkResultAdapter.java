/*
 * Feeds a RecyclerView one row per work specification; rows are inflated and filled by
 * StandardWorkResultHolder, and the shown list is replaced wholesale through changeDataSet.
 */
package com.melritix.mytts.features.techincalservicing.result.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.Collections;
import java.util.List;

public class StandardWorkResultAdapter extends RecyclerView.Adapter<StandardWorkResultHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private List<WorkSpecificationsResponse> mWorkSpecificationResponse = Collections.emptyList();

    @Override
    public StandardWorkResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StandardWorkResultHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(StandardWorkResultHolder holder, int position) {
        holder.bindView(mWorkSpecificationResponse.get(position));
    }

    @Override
    public int getItemCount() {
        return mWorkSpecificationResponse.size();
    }


    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that list appear
     * only after another notify call, and a null list would fail in getItemCount.
     */
    public void changeDataSet(List<WorkSpecificationsResponse> workSpecificationsResponses) {
        mWorkSpecificationResponse = workSpecificationsResponses;
        notifyDataSetChanged();
    }
}
