/*
 * Feeds a list of appraisal years into a RecyclerView and gives every row holder the same click
 * listener, through the holder's factory. setAppraisalYears replaces the whole list and redraws
 * every row. Until that first call, the adapter reports no items.
 */
package com.melritix.mytts.features.appraisal.byparameters.yearchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AppraisalYear;

import java.util.List;

public class AppraisalYearChooserAdapter extends RecyclerView.Adapter<AppraisalYearChooserHolder> {

    /**
     * Null until setAppraisalYears is first called. getItemCount counts that as empty, so no row
     * is bound from a null list.
     */
    private List<AppraisalYear> mAppraisalYears;

    private final AppraisalYearChooserClickListener mClickListener;

    public AppraisalYearChooserAdapter(AppraisalYearChooserClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public AppraisalYearChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AppraisalYearChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(AppraisalYearChooserHolder holder, int position) {
        holder.bindView(mAppraisalYears.get(position));
    }

    @Override
    public int getItemCount() {
        return mAppraisalYears == null ? 0 : mAppraisalYears.size();
    }

    public void setAppraisalYears(List<AppraisalYear> appraisalYears) {
        mAppraisalYears = appraisalYears;
        notifyDataSetChanged();
    }

    public interface AppraisalYearChooserClickListener {

        void onAppraisalYearClick(AppraisalYear year);
    }
}
