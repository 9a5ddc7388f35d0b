/*
 * Inflates one brand row and fills it with the brand's logo, name and checked state. Taps are
 * reported by adapter position to the adapter's toggle listener, which edits the shared selection
 * and redraws the row.
 */
package com.melritix.mytts.features.newcarshowcase.brandchooser;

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

    private BrandChooserAdapter.BrandChooserClickListener mClickListener;
    private BrandChooserAdapter.BrandCheckClickListener mCheckClickListener;
    private ImageView mBrandPhoto;
    private AppCompatCheckedTextView mBrandName;

    public BrandChooserHolder(View itemView, BrandChooserAdapter.BrandChooserClickListener clickListener, BrandChooserAdapter.BrandCheckClickListener clickCheck) {
        super(itemView);
        mClickListener = clickListener;
        mCheckClickListener = clickCheck;
        setupViews(itemView);
    }

    public static BrandChooserHolder buildForParent(ViewGroup parent,
                                                    BrandChooserAdapter.BrandChooserClickListener clickListener,
                                                    BrandChooserAdapter.BrandCheckClickListener clickCheck) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_brand_chooser_checkable_new_design, parent, false);
        return new BrandChooserHolder(itemView, clickListener, clickCheck);
    }

    /**
     * The brand is looked up by getAdapterPosition, not a bind position, and the checkmark comes
     * from whether the selection list contains that brand, so it depends on ShowcaseCarBrand's
     * equality.
     */
    public void bindView(List<ShowcaseCarBrand> brand, List<ShowcaseCarBrand> selectedBrands) {
        // Picasso loads the logo asynchronously into the image view.
        Picasso.get()
                .load(brand.get(getAdapterPosition()).getImageUrl())
                .into(mBrandPhoto);
        mBrandName.setText(brand.get(getAdapterPosition()).getName());
        mBrandName.setChecked(selectedBrands.contains(brand.get(getAdapterPosition())));

        // The listener is reset on each bind and reads the position at tap time, so a recycled
        // holder toggles the brand it currently shows.
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.brandChosen(position);
            }
        });
    }

    private void setupViews(View itemView) {
        mBrandPhoto = itemView.findViewById(R.id.ivBrandPhoto);
        mBrandName = itemView.findViewById(R.id.tvMileageChooserTitle);
    }
}
