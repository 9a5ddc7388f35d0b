/*
 * Holds one checkable brand row inflated from the brand chooser layout. bindView reads the brand
 * at the holder's adapter position, sets the text, and checks the row when that brand is in the
 * selection list. It then installs a click handler that rereads the position at click time. The
 * handler skips NO_POSITION, which RecyclerView reports while a row has no current adapter
 * position, and otherwise passes the position to the adapter's toggle callback.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class TireBrandChooserHolder extends RecyclerView.ViewHolder {

    private TireBrandChooserAdapter.BrandCheckClickListener mCheckClickListener;
    private TireBrandChooserAdapter.BrandChooserClickListener mClickListener;
    private AppCompatCheckedTextView mBrandName;

    public TireBrandChooserHolder(View itemView, TireBrandChooserAdapter.BrandChooserClickListener clickListener, TireBrandChooserAdapter.BrandCheckClickListener checkClickListener) {
        super(itemView);
        mClickListener = clickListener;
        mCheckClickListener = checkClickListener;
        setupViews(itemView);
    }

    public static TireBrandChooserHolder buildForParent(ViewGroup parent, TireBrandChooserAdapter.BrandChooserClickListener clickListener, TireBrandChooserAdapter.BrandCheckClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brand_chooser_checkable_without_images, parent, false);
        return new TireBrandChooserHolder(view, clickListener, clickCheck);
    }

    public void bindView(List<String> brands, List<String> selectedBrands) {
        // Both the text and the checked state come from the same position, so they always describe
        // the same brand.
        mBrandName.setText(brands.get(getAdapterPosition()));
        mBrandName.setChecked(selectedBrands.contains(brands.get(getAdapterPosition())));
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.brandChosen(position);
            }
        });
    }

    private void setupViews(View view) {
        // The layout must contain this id, or mBrandName stays null and bindView fails.
        mBrandName = view.findViewById(R.id.tvMileageChooserTitle);
    }
}
