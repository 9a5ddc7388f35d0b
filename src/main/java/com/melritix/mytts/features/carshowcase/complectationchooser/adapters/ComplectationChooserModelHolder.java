/*
 * Binds one model row, the middle level: the model name, a nested vertical list of that model's
 * complectations, and that list's visibility, taken from the expanded positions the model adapter
 * passes in. Clicks return the row position and chevron to that adapter. It mirrors the brand row
 * one level down and hands the same selection list to the complectation adapter.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseComplecatationModels;
import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.List;

/**
 * Model row that reuses the brand row layout.
 */
public class ComplectationChooserModelHolder extends RecyclerView.ViewHolder {
    private TextView mModelName;
    private ImageView mChevron;
    private RecyclerView mRecyclerView;

    private ComplectationChooserModelAdapter.ModelClickListener mClickListener;

    public ComplectationChooserModelHolder(View view, ComplectationChooserModelAdapter.ModelClickListener clickCheck) {
        super(view);
        mClickListener = clickCheck;
        setupViews(view);
    }

    public static ComplectationChooserModelHolder buildForParent(ViewGroup parent,
                                                                 ComplectationChooserModelAdapter.ModelClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.li_brands_for_models, parent, false);
        return new ComplectationChooserModelHolder(view, clickCheck);

    }

    /**
     * All lookups go through getAdapterPosition, so the holder must be bound. The complectation
     * adapter is rebuilt on each bind but stores only the lists it is given, so selections persist
     * because they live in the shared list, not in the adapter.
     */
    public void bindView(Context context, List<ShowcaseComplecatationModels> modelsWithComplectations, List<ShowcaseComplectations> selectedComplectations, List<Integer> expandedList) {
        mModelName.setText(modelsWithComplectations.get(getAdapterPosition()).getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new ComplectationChooserAdapter(modelsWithComplectations.get(getAdapterPosition()).getComplectations(), selectedComplectations));
        // Expanded rows get the chevron rotated to 180 degrees and kept there. Collapsed rows drop
        // any animation, so a recycled view does not keep another row's rotated chevron.
        if (expandedList.contains(getAdapterPosition())) {
            animateExpand(mChevron);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mChevron.clearAnimation();
            mRecyclerView.setVisibility(View.GONE);
        }
        // The chevron is passed along so the adapter can start the collapse rotation on this row's
        // own view.
        itemView.setOnClickListener(v -> mClickListener.onModelClick(getAdapterPosition(), mChevron));
    }


    private void setupViews(View view) {
        mModelName = view.findViewById(R.id.tvMileageChooserTitle);
        mChevron = view.findViewById(R.id.ivChevronBot);
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void animateExpand(ImageView chevron) {
        final RotateAnimation rotateAnimate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimate.setDuration(300);
        rotateAnimate.setFillAfter(true);
        chevron.startAnimation(rotateAnimate);
    }

}
