/*
 * Binds one brand row: its title, a nested list of that brand's models, and a chevron that shows
 * whether the row is open. The adapter supplies the whole brand list and the expanded positions,
 * and the row looks up its own entry by adapter position. Taps go back to the adapter's listener,
 * which changes the expanded set and asks for a rebind.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser;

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
import com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.adapters.TireModelChooserAdapter;
import com.melritix.mytts.models.TiresBrandsAndModels;

import java.util.List;

public class TireModelChooserBrandHolder extends RecyclerView.ViewHolder {

    private TextView mBrandName;
    private ImageView mChevron;
    private RecyclerView mRecyclerView;

    private TireModelChooserBrandAdapter.BrandClickListener mClickListener;

    public TireModelChooserBrandHolder( View itemView,  TireModelChooserBrandAdapter.BrandClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }



    public static TireModelChooserBrandHolder buildForParent( ViewGroup parent,  TireModelChooserBrandAdapter.BrandClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brands_for_models_new_design, parent, false);
        return new TireModelChooserBrandHolder(view, clickListener);
    }

    /**
     * Every bind creates a new layout manager and a new nested adapter, passing along the shared
     * selected-models list and all brands. The row's position comes from getAdapterPosition rather
     * than from a bind argument.
     */
    public void bindView( Context context,  List<TiresBrandsAndModels> brandsWithModels,  List<String> mSelectedModels,  List<Integer> expandedList) {
        mBrandName.setText(brandsWithModels.get(getAdapterPosition()).getName());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new TireModelChooserAdapter(brandsWithModels.get(getAdapterPosition()).getModels(), mSelectedModels, brandsWithModels));

        // Open rows run the 0 to 180 degree rotation on each bind, and fillAfter keeps the chevron
        // turned. Closed rows clear any animation, so a reused view does not keep a turned
        // chevron.
        if (expandedList.contains(getAdapterPosition())) {
            animateExpand(mChevron);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mChevron.clearAnimation();
            mRecyclerView.setVisibility(View.GONE);
        }
        // The position is read when the tap happens, not when the listener is set, so it stays
        // correct after rows move.
        itemView.setOnClickListener((v) -> mClickListener.onBrandClick(getAdapterPosition(), mChevron));
    }

    private void setupViews(View itemView) {
        mBrandName = itemView.findViewById(R.id.tvMileageChooserTitle);
        mChevron = itemView.findViewById(R.id.ivChevronBot);
        mRecyclerView = itemView.findViewById(R.id.recyclerView);
    }

    private void animateExpand( ImageView chevronArrow) {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        chevronArrow.startAnimation(rotateAnimation);
    }
}
