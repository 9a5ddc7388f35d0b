/*
 * RecyclerView adapter that shows one row per city. Every holder gets the same click listener,
 * which the presenter implements. setCities replaces the whole list and redraws all rows.
 */
package com.melritix.mytts.features.appraisal.citychooser.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.appraisal.city.AppraisalCity;

import java.util.List;

public class AppraisalCityChooserAdapter extends RecyclerView.Adapter<AppraisalCityChooserHolder> {

    private final AppraisalCityChooserClickListener mClickListener;
    private List<AppraisalCity> mCities;

    public AppraisalCityChooserAdapter(AppraisalCityChooserClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @NonNull
    @Override
    public AppraisalCityChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppraisalCityChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraisalCityChooserHolder holder, int position) {
        holder.bindView(mCities.get(position));
    }

    @Override
    public int getItemCount() {
        // Before the first setCities the list is null, which yields 0 rows, so onBindViewHolder is
        // never asked to read the null list.
        return mCities == null ? 0 : mCities.size();
    }

    public void setCities(List<AppraisalCity> cities) {
        // The list is kept by reference, and notifyDataSetChanged makes every visible row bind
        // again.
        this.mCities = cities;
        notifyDataSetChanged();
    }

    public interface AppraisalCityChooserClickListener {
        void onCityClick(AppraisalCity appraisalCity);
    }
}
