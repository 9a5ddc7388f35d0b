/*
 * Inflates one brand row and fills it from the shared lists: the logo through Picasso, the name,
 * and a check mark that is on only when the brand is in the selected list. A tap is reported to
 * the adapter's toggle listener by position.
 */
package com.melritix.mytts.features.carshowcase.brandchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.carshowcase.brandchooser.BrandChooserAdapter.BrandChooserClickListener;
import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.List;

public class BrandChooserHolder extends RecyclerView.ViewHolder {

    private BrandChooserClickListener mClickListener;
    private ImageView mBrandPhoto;
    private AppCompatCheckedTextView mBrandName;

    private BrandChooserAdapter.BrandCheckClickListener mCheckClickListener;

    public BrandChooserHolder(View view, BrandChooserClickListener clickListener, BrandChooserAdapter.BrandCheckClickListener checkClickListener) {
        super(view);
        mClickListener = clickListener;
        mCheckClickListener = checkClickListener;
        setupViews(view);
    }

    public static BrandChooserHolder buildForParent (ViewGroup parent, BrandChooserClickListener clickListener, BrandChooserAdapter.BrandCheckClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brand_chooser_checkable_new_design, parent, false);
        return new BrandChooserHolder(view, clickListener, clickCheck);
    }

    public void bindView(List<ShowcaseCarBrand> carBrand, List<ShowcaseCarBrand> selectedCarBrands) {
        // Picasso loads the logo asynchronously, while the name and check state are set right
        // away.
        Picasso.get()
                .load(carBrand.get(getAdapterPosition()).getImageUrl())
                .into(mBrandPhoto);
        // Positions come from getAdapterPosition instead of a parameter, so bindView must run
        // while the holder is bound to the adapter, as it is in onBindViewHolder.
        mBrandName.setText(carBrand.get(getAdapterPosition()).getName());
        mBrandName.setChecked(selectedCarBrands.contains(carBrand.get(getAdapterPosition())));
        // The listener is replaced on every bind and reads the position at tap time, so a recycled
        // row reports the brand it currently shows.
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
