/*
 * Binds one brand row: the brand name, a nested vertical list of that brand's models, and that
 * list's visibility, taken from the expanded positions the adapter passes in. Clicks go back to
 * the brand adapter with this row's chevron, so the adapter can animate a collapse. Model rows use
 * the same layout and view ids.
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
import com.melritix.mytts.models.ShowcaseComplectationBrands;
import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.List;

public class ComplectationChooserBrandHolder extends RecyclerView.ViewHolder {
    private TextView mBrandName;
    private ImageView mChevron;
    private RecyclerView mRecyclerView;

    private ComplectationChooserBrandAdapter.BrandClickListener mClickListener;

    public ComplectationChooserBrandHolder(View view, ComplectationChooserBrandAdapter.BrandClickListener clickCheck) {
        super(view);
        mClickListener = clickCheck;
        setupViews(view);
    }

    public static ComplectationChooserBrandHolder buildForParent(ViewGroup parent,
                                                                 ComplectationChooserBrandAdapter.BrandClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.li_brands_for_models, parent, false);
        return new ComplectationChooserBrandHolder(view, clickCheck);

    }

    /**
     * Reads every list through getAdapterPosition rather than a stored index, so it must run while
     * the holder is bound. A new layout manager and model adapter are made on each bind, so a
     * model adapter's own open rows last only until this brand row is bound again.
     */
    public void bindView(Context context, List<ShowcaseComplectationBrands> brandsWithModels, List<ShowcaseComplectations> selectedComplectation, List<Integer> expandedList) {
        mBrandName.setText(brandsWithModels.get(getAdapterPosition()).getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new ComplectationChooserModelAdapter(context, brandsWithModels.get(getAdapterPosition()).getModels(), selectedComplectation));
        if (expandedList.contains(getAdapterPosition())) {
            // fillAfter keeps the chevron at 180 degrees once the rotation ends; the collapsed
            // branch clears the animation, which puts the chevron back at its drawn angle.
            animateExpand(mChevron);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mChevron.clearAnimation();
            mRecyclerView.setVisibility(View.GONE);
        }
        // The position is read when the click happens, not at bind time, so it follows the row if
        // it has moved since binding.
        itemView.setOnClickListener(v -> mClickListener.onBrandClick(getAdapterPosition(), mChevron));
    }


    private void setupViews(View view) {
        mBrandName = view.findViewById(R.id.tvMileageChooserTitle);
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
