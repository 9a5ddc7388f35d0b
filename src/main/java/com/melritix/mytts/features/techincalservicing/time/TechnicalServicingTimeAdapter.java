/*
 * Shows a single-choice list of servicing time slots, each drawn with the color given at
 * construction. A tap toggles the choice held in mSelectedItemPosition and redraws the affected
 * rows. changeDataSet replaces the list and preselects its first slot, addDataSet appends while
 * keeping the current choice, and getChosenDate reads that choice.
 */
package com.melritix.mytts.features.techincalservicing.time;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.TechnicalServicingTime;

import java.util.ArrayList;
import java.util.List;

public class TechnicalServicingTimeAdapter extends RecyclerView.Adapter<TechnicalServicingTimeHolder> {
    private List<TechnicalServicingTime> mTechnicalServicingTimeVariants = new ArrayList<>();

    /**
     * -1 means no slot is chosen.
     */
    private int mSelectedItemPosition = -1;

    private int mColor;

    public TechnicalServicingTimeAdapter(@ColorInt int color) {
        this.mColor = color;
    }

    /**
     * For example, with slot 2 chosen, tapping slot 5 chooses it and redraws both rows; tapping
     * slot 5 again clears the choice and redraws only that row.
     */
    private final TechnicalServicingTimeClickListener mClickListener = position -> {
        final int previousItemPosition = mSelectedItemPosition;
        if (position == previousItemPosition) {
            mSelectedItemPosition = -1;
        } else {
            mSelectedItemPosition = position;
            if (previousItemPosition >= 0) {
                notifyItemChanged(previousItemPosition);
            }
        }
        notifyItemChanged(position);
    };

    @Override
    public TechnicalServicingTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TechnicalServicingTimeHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TechnicalServicingTimeHolder holder, int position) {
        holder.bindView(mTechnicalServicingTimeVariants.get(position), position == mSelectedItemPosition, mColor);
    }

    @Override
    public int getItemCount() {
        return mTechnicalServicingTimeVariants.size();
    }

    /**
     * A new data set preselects the first slot; on an empty list nothing is chosen and
     * getChosenDate returns null.
     */
    public void changeDataSet(List<TechnicalServicingTime> technicalServicingTimeVariants) {
        mSelectedItemPosition = technicalServicingTimeVariants.isEmpty() ? -1 : 0;
        // The passed list itself is kept, so later addDataSet calls append into it, and it must
        // accept additions.
        mTechnicalServicingTimeVariants = technicalServicingTimeVariants;
        notifyDataSetChanged();
    }

    public void addDataSet(List<TechnicalServicingTime> technicalServicingTimeVariants) {
        mTechnicalServicingTimeVariants.addAll(technicalServicingTimeVariants);
        notifyDataSetChanged();
    }

    @Nullable
    public TechnicalServicingTime getChosenDate() {
        return mSelectedItemPosition < 0 ? null : mTechnicalServicingTimeVariants.get(mSelectedItemPosition);
    }

    public interface TechnicalServicingTimeClickListener {
        void onTechnicalServicingTimeClick(int position);
    }
}
