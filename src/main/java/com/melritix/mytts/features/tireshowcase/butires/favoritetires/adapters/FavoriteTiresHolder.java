/*
 * Displays one favorite tire row. buildForParent inflates the row layout, and the constructor
 * caches its child views once through setupViews so each rebind only sets values. bindView formats
 * the name, price, size, indexes, disk and season, then gives the nested photo strip a horizontal
 * LinearLayoutManager and a fresh FavoriteTiresImageAdapter. Clicks on the content area or the
 * strip report the tire id. A click on the like area reports a delete with the row's current
 * adapter position. Both listeners come from FavoriteTiresAdapter.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.TireBuDescription;

public class FavoriteTiresHolder extends RecyclerView.ViewHolder {
    /**
     * Receives open and delete clicks for this row.
     */
    private final FavoriteTiresAdapter.TireListClickListener mClickListener;
    private final FavoriteTiresImageAdapter.ClickListener mImageClickListener;
    private ConstraintLayout mContentContainer;
    private ConstraintLayout mLikeLayout;
    private RecyclerView mTireImagesRv;
    private TextView mTireName;
    private TextView mTirePrice;
    private TextView mTireWidthAndHeight;
    private TextView mTireDiameter;
    private TextView mTireLoadAndSpeedIndexes;
    private TextView mTireWithDisk;
    private ImageView mSeasonIv;

    public FavoriteTiresHolder(View itemView,
                                FavoriteTiresAdapter.TireListClickListener clickListener,
                                FavoriteTiresImageAdapter.ClickListener imageClickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        this.mImageClickListener = imageClickListener;
        setupViews(itemView);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the layout's own params apply.
     */
    public static FavoriteTiresHolder buildForParent(ViewGroup parent,
                                                     FavoriteTiresAdapter.TireListClickListener clickListener,
                                                     FavoriteTiresImageAdapter.ClickListener imageClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_favorite_bu_tires_new, parent, false);

        return new FavoriteTiresHolder(view, clickListener, imageClickListener);
    }

    /**
     * Rows are recycled, so each field is set or hidden on every bind. The name and price are
     * cleared when their values are null, so they never keep the text of the previous tire bound
     * to this row.
     */
    public void bindView(Context context, TireBuDescription tire) {
        // Falls back field by field: with both present the pattern combines them, brand first;
        // with only one present it shows alone, for example brand set and model null shows just
        // the brand.
        if (tire.getBrand() != null && tire.getModel() != null) {
            mTireName.setText(context.getString(R.string.tire_showcase_list_tire_name_pattern, tire.getBrand(), tire.getModel()));
        } else if (tire.getBrand() != null && tire.getModel() == null) {
            mTireName.setText(tire.getBrand());
        } else if (tire.getBrand() == null && tire.getModel() != null) {
            mTireName.setText(tire.getModel());
        } else {
            mTireName.setText("");
        }

        if (tire.getPrice() != null) {
            // After formatting, every comma becomes a space, so if the pattern groups thousands as
            // 12,500 the row shows 12 500.
            mTirePrice.setText(context.getString(R.string.rub_pattern_long, tire.getPrice()).replace(",", " "));
        } else {
            mTirePrice.setText("");
        }

        // Width and height show only as a pair; if either is null the view is GONE and its space
        // collapses.
        if (tire.getWidth() != null && tire.getHeight() != null) {
            mTireWidthAndHeight.setVisibility(View.VISIBLE);
            mTireWidthAndHeight.setText(context.getString(R.string.tire_showcase_list_tire_width_and_height_pattern, tire.getWidth(), tire.getHeight()));
        } else {
            mTireWidthAndHeight.setVisibility(View.GONE);
        }

        if (tire.getDiameter() != null) {
            mTireDiameter.setVisibility(View.VISIBLE);
            mTireDiameter.setText(context.getString(R.string.tire_showcase_list_tire_diameter_pattern_without_label, tire.getDiameter()));
        } else {
            mTireDiameter.setVisibility(View.GONE);
        }

        // Missing indexes use INVISIBLE rather than GONE, so the view keeps its space and
        // neighbouring views stay where they are.
        if (tire.getLoadIndex() != null && tire.getSpeedIndex() != null) {
            mTireLoadAndSpeedIndexes.setVisibility(View.VISIBLE);
            mTireLoadAndSpeedIndexes.setText(context.getString(R.string.tire_showcase_list_tire_load_and_speed_indexes_pattern,
                    tire.getLoadIndex(), tire.getSpeedIndex()));
        } else {
            mTireLoadAndSpeedIndexes.setVisibility(View.INVISIBLE);
        }

        // A null disk value hides the label but keeps its space; any non-null value makes it
        // visible, even when its text ends up empty.
        if (tire.getDisk() != null) {
            // Only these two exact values set the text; any other non-null value clears it.
            if (tire.getDisk().equals("Да")) {
                mTireWithDisk.setText(context.getString(R.string.tire_showcase_with_disk));
            } else if (tire.getDisk().equals("Нет")) {
                mTireWithDisk.setText(context.getString(R.string.tire_showcase_list_tire_without_disk));
            } else {
                mTireWithDisk.setText("");
            }

            mTireWithDisk.setVisibility(View.VISIBLE);
        } else {
            mTireWithDisk.setVisibility(View.INVISIBLE);
        }

        if (tire.getSeason() != null) {
            // The switch compares with equals, so only these two exact strings pick the sun or
            // snowflake icon; any other value hides the icon with GONE.
            switch (tire.getSeason()) {
                case "Летняя":
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_sun, null));
                    break;
                case "Зимняя":
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_snowflake, itemView.getContext().getTheme()));
                    break;
                default:
                    mSeasonIv.setVisibility(View.GONE);
            }
        } else {
            mSeasonIv.setVisibility(View.GONE);
        }

        // A new layout manager and image adapter are made on every bind so that a recycled row's
        // strip shows this tire's images and id, not those of the tire bound before.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTireImagesRv.setLayoutManager(manager);
        // getImages() must be non-null because the image adapter calls size() on it.
        mTireImagesRv.setAdapter(new FavoriteTiresImageAdapter(tire.getImages(), tire.getId(), mImageClickListener));
        // These lambdas capture this tire, so they are reassigned on each bind to keep clicks
        // pointing at the tire now shown.
        mTireImagesRv.setOnClickListener(view -> mClickListener.onTireClick(tire.getId()));

        mContentContainer.setOnClickListener(view -> mClickListener.onTireClick(tire.getId()));
        // The position is read when the click happens, not at bind time, so it reflects rows
        // shifted by earlier deletions; RecyclerView returns NO_POSITION (-1) if the row is
        // mid-removal.
        mLikeLayout.setOnClickListener(view -> mClickListener.onClickDeleteTire(tire.getId(), tire, getAdapterPosition()));
    }

    /**
     * Each id must exist in li_favorite_bu_tires_new, otherwise findViewById returns null and
     * bindView fails on first use.
     */
    private void setupViews(View view) {
        mTireName = view.findViewById(R.id.tvTireName);
        mTirePrice = view.findViewById(R.id.tvTirePrice);
        mTireWidthAndHeight = view.findViewById(R.id.tvTireWidthAndHeight);
        mTireDiameter = view.findViewById(R.id.tvTireDiameter);
        mTireLoadAndSpeedIndexes = view.findViewById(R.id.tvTireLoadAndSpeedIndexes);
        mTireWithDisk = view.findViewById(R.id.tvTireWithDisk);
        mLikeLayout = view.findViewById(R.id.ltLike);
        mTireImagesRv = view.findViewById(R.id.rvTireImages);
        mSeasonIv = view.findViewById(R.id.ivSeason);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }
}
