/*
 * Feeds servicing time variants to a RecyclerView, one row per list entry, with a single chosen
 * variant shared by every row. Each holder is bound with the whole list and the chosen variant
 * rather than with its own entry. Clicks reach the listener handed to each holder when it is
 * created, and setChosenVariant redraws every row.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.TimeVariantsHolder;
import com.melritix.mytts.models.api.TechnicalServicingTime;

import java.util.List;

public class TimeVariantsAdapter extends RecyclerView.Adapter<TimeVariantsHolder> {

    private List<TechnicalServicingTime> mTimeVariants;
    /**
     * Null until setChosenVariant is called, so the first binds pass null as the choice.
     */
    private TechnicalServicingTime mChosenVariant;
    private TimeVariantClickListener mClickListener;

    public TimeVariantsAdapter(TimeVariantClickListener clickListener, List<TechnicalServicingTime> timeVariants) {
        mClickListener = clickListener;
        mTimeVariants = timeVariants;
    }

    @Override
    public TimeVariantsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TimeVariantsHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TimeVariantsHolder holder, int position) {
        holder.bindView(mTimeVariants, mChosenVariant);
    }

    @Override
    public int getItemCount() {
        return mTimeVariants.size();
    }

    public void setChosenVariant(TechnicalServicingTime chosenVariant) {
        mChosenVariant = chosenVariant;
        // Every row is refreshed, since the rows showing the old and the new choice are not
        // tracked separately.
        notifyItemRangeChanged(0, mTimeVariants.size());
    }

    public interface TimeVariantClickListener {
        void onTimeVariantClick(TechnicalServicingTime timeVariant);
    }
}
