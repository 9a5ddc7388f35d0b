/*
 * Lists one brand's models as rows that expand to show their complectations, and records open rows
 * by position. A click flips the row's position in the expanded list, turns the chevron back when
 * closing, and rebinds the row so the holder shows or hides the nested list. The shared selection
 * list passes through to each nested complectation adapter.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseComplecatationModels;
import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.ArrayList;
import java.util.List;

public class ComplectationChooserModelAdapter extends RecyclerView.Adapter<ComplectationChooserModelHolder> {
    public interface ModelClickListener {
        void onModelClick(int position, ImageView whichChevron);
    }

    private List<ShowcaseComplecatationModels> mModels;
    private List<ShowcaseComplectations> mSelectedComplectations;
    private Context mContext;
    /**
     * A fresh list is made for each adapter instance, and the brand holder creates a new instance
     * on each bind, so open models reset when their brand row rebinds.
     */
    private List<Integer> expandedPositions = new ArrayList<>();

    private final ModelClickListener mModelClickListener = (position, whichChevron) -> {
        // Boxed so remove takes an object, not an index: with open rows [1], clicking row 1
        // removes the value and leaves [], while remove(1) would throw on a one-item list.
        Integer positionOfRecyclerView = position;
        if (expandedPositions.contains(positionOfRecyclerView)) {
            expandedPositions.remove(positionOfRecyclerView);
            animateCollapse(whichChevron);
        } else {
            expandedPositions.add(positionOfRecyclerView);
        }
        notifyItemChanged(position);
    };

    public ComplectationChooserModelAdapter(Context context,
                                            List<ShowcaseComplecatationModels> models,
                                            List<ShowcaseComplectations> selectedComplectations) {
        mContext = context;
        mModels = models;
        mSelectedComplectations = selectedComplectations;
    }

    @Override
    public ComplectationChooserModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ComplectationChooserModelHolder.buildForParent(parent, mModelClickListener);
    }

    @Override
    public void onBindViewHolder(ComplectationChooserModelHolder holder, int position) {
        holder.bindView(mContext, this.mModels, mSelectedComplectations, expandedPositions);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    private void animateCollapse(ImageView chevron) {
        // Turns the chevron from 180 back to 0 degrees around its centre over 300 ms, the reverse
        // of the holder's expand rotation.
        final RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        chevron.setAnimation(rotateAnimation);
        chevron.startAnimation(rotateAnimation);
    }
}
