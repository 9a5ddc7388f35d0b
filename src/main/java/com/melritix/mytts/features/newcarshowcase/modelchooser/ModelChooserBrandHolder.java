/*
 * View holder for one brand row, showing the brand name, a chevron and a nested list of that
 * brand's models. bindView finds its data by the holder's adapter position, builds a fresh nested
 * adapter with the shared selected-models list, and shows or hides the nested list according to
 * whether that position is in the adapter's expanded list. Clicks are passed on with the current
 * position and the chevron, so the brand adapter can toggle and animate the row.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.modelchooser.adapters.ModelChooserAdapter;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserBrandHolder extends RecyclerView.ViewHolder {

    private TextView mBrandName;
    private RecyclerView mRecyclerView;
    private ImageView mChevron;
    private ModelChooserBrandAdapter.BrandClickListener mClickListener;

    public ModelChooserBrandHolder(@NonNull View itemView, ModelChooserBrandAdapter.BrandClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static ModelChooserBrandHolder buildForParent(ViewGroup parent, ModelChooserBrandAdapter.BrandClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brands_for_models_new_design, parent, false);
        return new ModelChooserBrandHolder(view, clickListener);
    }

    public void bindView(Context context, List<ShowcaseBrandForModel> brandsWithModels, List<ShowcaseModel> selectedModels, List<Integer> expandedList) {
        // The row's data is found by the holder's own adapter position, and every lookup in this
        // method uses that same index.
        mBrandName.setText(brandsWithModels.get(getAdapterPosition()).getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and nested adapter are created on every bind, so the nested list
        // reflects the current selected-models list after notifyItemChanged or
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(new ModelChooserAdapter(brandsWithModels.get(getAdapterPosition()).getModels(), selectedModels, brandsWithModels));

        if (expandedList.contains(getAdapterPosition())) {
            // The 0 to 180 degree rotation with fillAfter leaves the chevron flipped for an
            // expanded row; it runs again on each bind of that row.
            animateExpand(mChevron);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Clearing drops any kept rotation, so a collapsed or recycled row shows the chevron
            // unrotated.
            mChevron.clearAnimation();
            mRecyclerView.setVisibility(View.GONE);
        }

        // The position is read when the click happens, not when the row is bound, so it stays
        // correct if the row moves.
        itemView.setOnClickListener((v) -> mClickListener.onBrandClick(getAdapterPosition(), mChevron));
    }

    private void setupViews(View itemView) {
        mBrandName = itemView.findViewById(R.id.tvMileageChooserTitle);
        mChevron = itemView.findViewById(R.id.ivChevronBot);
        mRecyclerView = itemView.findViewById(R.id.recyclerView);
    }

    private void animateExpand(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imageView.startAnimation(rotate);
    }
}
