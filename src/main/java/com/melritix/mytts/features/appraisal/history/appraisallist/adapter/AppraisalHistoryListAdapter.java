/*
 * Feeds a RecyclerView with appraisal history items. Every row holder is built with the one click
 * listener given to the constructor and is filled from the item at its position. The list is
 * replaced wholesale through setAppraisalHistoryList.
 */
package com.melritix.mytts.features.appraisal.history.appraisallist.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

import java.util.List;

public class AppraisalHistoryListAdapter extends RecyclerView.Adapter<AppraisalHistoryListHolder> {

    private List<AppraisalListItem> mAppraisalHistoryList;
    private final AppraisalHistoryListClickListener mClickListener;

    public AppraisalHistoryListAdapter(AppraisalHistoryListClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public AppraisalHistoryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AppraisalHistoryListHolder.buildForParent(parent, mClickListener) ;
    }

    @Override
    public void onBindViewHolder(AppraisalHistoryListHolder holder, int position) {
        holder.bindView(mAppraisalHistoryList.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so binding never reads the null field.
        return mAppraisalHistoryList == null ? 0 : mAppraisalHistoryList.size();
    }

    public void setAppraisalHistoryList(List<AppraisalListItem> appraisalListItems) {
        mAppraisalHistoryList = appraisalListItems;
        // Redraws every row because the list is replaced, not diffed. The list is held as passed,
        // so later edits to it show only after another notify.
        notifyDataSetChanged();
    }

    public interface AppraisalHistoryListClickListener {
        void onAppraisalClick(AppraisalListItem item);
    }
}
