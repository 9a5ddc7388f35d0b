/*
 * Lists car brands as rows that expand to show their models, and records which rows are open by
 * position. A click flips the row's position in the expanded list and rebinds it, and the holder
 * then shows or hides a nested model list. The selection list is handed unchanged to each nested
 * list, so every level edits the same object.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseComplectationBrands;
import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.ArrayList;
import java.util.List;

public class ComplectationChooserBrandAdapter extends RecyclerView.Adapter<ComplectationChooserBrandHolder> {
    public interface BrandClickListener {
        void onBrandClick(int position, ImageView whichChevron);
    }

    private List<ShowcaseComplectationBrands> mBrands;
    private List<ShowcaseComplectations> mSelectedComplectations;
    private Context mContext;
    /**
     * Holds adapter positions of open brand rows, not brands, so entries match the right rows only
     * while the brand list keeps its order.
     */
    private List<Integer> expandedPositions = new ArrayList<>();

    private final BrandClickListener mBrandClickListener = (position, whichChevron) -> {
        // Boxed so that remove takes the object overload: with open positions [0, 2], a click on 2
        // removes the value 2 and leaves [0], where remove(int) would look for index 2.
        Integer positionOfRecyclerView = position;
        if (expandedPositions.contains(positionOfRecyclerView)) {
            expandedPositions.remove(positionOfRecyclerView);
            // Only collapse is animated here; the expand rotation runs in the holder when the
            // rebind below finds the position open.
            animateCollapse(whichChevron);
        } else {
            expandedPositions.add(positionOfRecyclerView);
        }
        notifyItemChanged(position);
    };

    public ComplectationChooserBrandAdapter(Context context,
                                            List<ShowcaseComplectationBrands> brands,
                                            List<ShowcaseComplectations> selectedComplectations) {
        mContext = context;
        mBrands = brands;
        mSelectedComplectations = selectedComplectations;
    }

    @Override
    public ComplectationChooserBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ComplectationChooserBrandHolder.buildForParent(parent, mBrandClickListener);
    }

    @Override
    public void onBindViewHolder(ComplectationChooserBrandHolder holder, int position) {
        holder.bindView(mContext, this.mBrands, mSelectedComplectations, expandedPositions);
    }

    /**
     * Changes no list; it rebinds every brand row, which builds fresh nested adapters that read
     * the selection list again.
     */
    public void clearSelectedComplectations() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    private void animateCollapse(ImageView chevron) {
        final RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        chevron.setAnimation(rotateAnimation);
        chevron.startAnimation(rotateAnimation);
    }

}
