/*
 * Shows one model's complectations as checkable rows and toggles them in a selection list the
 * caller owns. A click reports the row's position to this adapter, which adds or removes that
 * complectation and rebinds the row so its check mark is read back from the list.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.List;

public class ComplectationChooserAdapter extends RecyclerView.Adapter<ComplectationChooserHolder> {
    public interface ComplectationClickListener {
        void onComplectationClick(int position);
    }

    private List<ShowcaseComplectations> mComplectations;
    private List<ShowcaseComplectations> mSelectedComplectations;
    /**
     * Toggles by membership through List.contains and remove, which go by equals, so a
     * complectation equal to a selected one counts as selected. Only the clicked row is rebinded,
     * since no other row's state changes.
     */
    private final ComplectationClickListener mComplectationClickListener = position -> {
        if (mSelectedComplectations.contains(mComplectations.get(position))) {
            mSelectedComplectations.remove(mComplectations.get(position));
        } else {
            mSelectedComplectations.add(mComplectations.get(position));
        }
        notifyItemChanged(position);
    };

    public ComplectationChooserAdapter(List<ShowcaseComplectations> complectations, List<ShowcaseComplectations> selectedComplectations) {
        mComplectations = complectations;
        mSelectedComplectations = selectedComplectations;
    }

    @Override
    public ComplectationChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ComplectationChooserHolder.buildForParent(parent, mComplectationClickListener);
    }

    @Override
    public void onBindViewHolder(ComplectationChooserHolder holder, int position) {
        holder.bindView(this.mComplectations, mSelectedComplectations);
    }

    @Override
    public int getItemCount() {
        return mComplectations.size();
    }

}
