/*
 * Feeds a list of AppraisalBrand rows into a RecyclerView. Every row holder is built with the same
 * click listener and is bound to the brand at its position. Until setAppraisalBrands is called the
 * list is null, and the adapter reports zero items.
 */
package com.melritix.mytts.features.appraisal.byparameters.brandchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AppraisalBrand;

import java.util.List;

public class AppraisalBrandChooserAdapter
        extends RecyclerView.Adapter<AppraisalBrandChooserHolder> {

    /**
     * Stays null until the first setAppraisalBrands call. Each call replaces the whole list
     * instead of editing it.
     */
    private List<AppraisalBrand> mAppraisalBrands;

    private final AppraisalBrandChooserClickListener mBrandChooserClickListener;

    public AppraisalBrandChooserAdapter(AppraisalBrandChooserClickListener appraisalBrandClickListener) {
        mBrandChooserClickListener = appraisalBrandClickListener;
    }

    @Override
    public AppraisalBrandChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AppraisalBrandChooserHolder.buildForParent(parent, mBrandChooserClickListener);
    }

    @Override
    public void onBindViewHolder(AppraisalBrandChooserHolder holder, int position) {
        holder.bindView(mAppraisalBrands.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be given this adapter before brands
        // arrive and onBindViewHolder never reads the null list.
        return mAppraisalBrands == null ? 0 : mAppraisalBrands.size();
    }

    public void setAppraisalBrands(List<AppraisalBrand> appraisalBrands) {
        mAppraisalBrands = appraisalBrands;
        // Tells the RecyclerView that the whole data set changed, so every visible row is bound
        // again from the new list.
        notifyDataSetChanged();
    }

    public interface AppraisalBrandChooserClickListener {

        void onAppraisalBrandClick(AppraisalBrand appraisalBrand);
    }
}
