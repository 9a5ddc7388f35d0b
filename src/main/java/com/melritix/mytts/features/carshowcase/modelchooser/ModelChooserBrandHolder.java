/*
 * Binds one brand row: its name, a chevron, and a nested list of that brand's models. On every
 * bind it builds a fresh ModelChooserAdapter for the brand's models and shows or hides the nested
 * list depending on whether the row's position is in the adapter's expanded set. Taps go back to
 * the adapter's listener, which changes that set and rebinds the row.
 */
package com.melritix.mytts.features.carshowcase.modelchooser;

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
import com.melritix.mytts.features.carshowcase.modelchooser.adapters.ModelChooserAdapter;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserBrandHolder extends RecyclerView.ViewHolder {
    private ModelChooserBrandAdapter.BrandClickListener mClickListener;

    private TextView mBrandName;
    private ImageView mChevron;
    private RecyclerView mRecyclerView;


    public static ModelChooserBrandHolder buildForParent(ViewGroup parent, ModelChooserBrandAdapter.BrandClickListener brandClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brands_for_models_new_design, parent, false);
        return new ModelChooserBrandHolder(view, brandClickListener);
    }

    public ModelChooserBrandHolder(View itemView, ModelChooserBrandAdapter.BrandClickListener brandClickListener) {
        super(itemView);
        mClickListener = brandClickListener;
        setupViews(itemView);
    }

    /**
     * The brand is picked by getAdapterPosition rather than a passed position. The nested list
     * gets a new layout manager and adapter on each bind, receiving the shared selection list and
     * the whole brand list.
     */
    public void bindView(Context context, List<ShowcaseBrandForModel> mBrands, List<ShowcaseModel> selectedModels, List<Integer> expandedPositions) {
        mBrandName.setText(mBrands.get(getAdapterPosition()).getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new ModelChooserAdapter(mBrands.get(getAdapterPosition()).getModels(), selectedModels,mBrands));
        // An open row turns its chevron to 180 degrees and shows its models; a closed row hides
        // them and drops any finished flip, leaving a running collapse animation from the adapter alone.
        if (expandedPositions.contains(getAdapterPosition())) {
            animateExpand(mChevron);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            if (mChevron.getAnimation() != null && mChevron.getAnimation().hasEnded()) mChevron.clearAnimation();
            mRecyclerView.setVisibility(View.GONE);
        }
        // The listener is set again on each bind and reads the position at click time, so it
        // reports the row's current place.
        itemView.setOnClickListener(v -> mClickListener.onBrandClick(getAdapterPosition(), mChevron));
    }

    private void setupViews(View itemView) {
        mBrandName = itemView.findViewById(R.id.tvMileageChooserTitle);
        mChevron = itemView.findViewById(R.id.ivChevronBot);
        mRecyclerView = itemView.findViewById(R.id.recyclerView);
    }

    private void animateExpand(ImageView chevron) {
        RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        // Fill-after keeps the chevron flipped once the animation ends, until the adapter's
        // collapse animation turns it back.
        anim.setFillAfter(true);
        chevron.startAnimation(anim);
    }
}
