/*
 * Binds one brand row, with its logo, name and a check mark from the shared selection list. Taps
 * go to the adapter's toggle listener, keyed by the row's current adapter position.
 */
package com.melritix.mytts.features.choosers.brandchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.List;

public class BrandChooserHolder extends RecyclerView.ViewHolder {

    private AppCompatCheckedTextView mBrandName;

    private ImageView mBrandPhoto;

    private BrandChooserAdapter.BrandChooserClickListener mClickListener;

    private BrandChooserAdapter.BrandCheckClickListener mCheckClickListener;

    public BrandChooserHolder(View itemView, BrandChooserAdapter.BrandChooserClickListener clickListener, BrandChooserAdapter.BrandCheckClickListener checkClickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        this.mCheckClickListener = checkClickListener;

        setupViews(itemView);
    }

    public static BrandChooserHolder buildForParent(ViewGroup parent, BrandChooserAdapter.BrandChooserClickListener clickListener, BrandChooserAdapter.BrandCheckClickListener clickCheck) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_brand_chooser_checkable_for_choosers, parent, false);
        return new BrandChooserHolder(itemView, clickListener, clickCheck);
    }

    public void bindView(List<ShowcaseCarBrand> brands, List<ShowcaseCarBrand> selectedBrands) {
        // Loads the brand's image URL into the logo with Picasso. The brand is looked up by
        // adapter position in the whole list passed in.
        Picasso.get().load(brands.get(getAdapterPosition()).getImageUrl()).into(mBrandPhoto);
        mBrandName.setText(brands.get(getAdapterPosition()).getName());

        // The check mark comes from membership in the selection list, not from the brand's own
        // checked flag.
        mBrandName.setChecked(selectedBrands.contains(brands.get(getAdapterPosition())));
        // The position is read when the tap happens, not when the row is bound, so a row that has
        // moved still toggles its current brand.
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.brandChosen(position);
            }
        });
    }

    private void setupViews(View view) {
        mBrandPhoto = view.findViewById(R.id.ivBrandPhoto);
        mBrandName = view.findViewById(R.id.tvMileageChooserTitle);
    }
}
