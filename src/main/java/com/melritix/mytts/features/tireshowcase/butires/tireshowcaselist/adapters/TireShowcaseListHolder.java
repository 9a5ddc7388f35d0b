/*
 * Inflates one list row and fills it from a TireBu, hiding optional fields whose data is missing.
 * Every branch sets text or visibility explicitly, because a recycled holder would otherwise keep
 * the previous tire's values. Clicks on the like area and on the content area go to the listener
 * with the tire id. The like click also carries the opposite of the liked state at bind time and
 * the current adapter position.
 */
package com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.TireBu;

import java.util.List;

public class TireShowcaseListHolder extends RecyclerView.ViewHolder {

    private final TireShowcaseListAdapter.TireListClickListener mClickListener;

    private TextView mTireName;
    private TextView mTirePrice;
    private TextView mTireWidthAndHeight;
    private TextView mTireDiameter;
    private TextView mTireLoadAndSpeedIndexes;
    private ImageView mSeasonIv;
    private TextView mTireWithDisk;
    private ImageView mTireImage;
    private ImageView mLike;
    private ConstraintLayout mLikeLayout;
    private ConstraintLayout mContentContainer;
    private TextView mNoteTv;

    public TireShowcaseListHolder(View itemView, TireShowcaseListAdapter.TireListClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;

        setupViews(itemView);
    }

    public static TireShowcaseListHolder buildForParent(ViewGroup parent, TireShowcaseListAdapter.TireListClickListener clickListener) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tire_showcase_new, parent, false);
        return new TireShowcaseListHolder(view, clickListener);
    }

    public void bindView(Context context, TireBu tire, List<Long> favoriteTireIds) {

        // If both brand and model are null, the name is cleared.
        if (tire.getBrand() != null && tire.getModel() != null) {
            mTireName.setText(itemView.getContext().getString(R.string.tire_showcase_list_tire_name_pattern,
                    tire.getBrand(), tire.getModel()));
        } else if (tire.getBrand() != null && tire.getModel() == null) {
            mTireName.setText(tire.getBrand());
        } else if (tire.getBrand() == null && tire.getModel() != null) {
            mTireName.setText(tire.getModel());
        } else {
            mTireName.setText("");
        }
        if (tire.getPrice() != null) {
            // Any comma in the formatted price is replaced with a space, so a result such as
            // 12,500 would show as 12 500.
            mTirePrice.setText(context.getString(R.string.rub_pattern_long, tire.getPrice()).replace(",", " "));
            // mNoteTv is shown only when there is a price.
            mNoteTv.setVisibility(View.VISIBLE);
        } else {
            mTirePrice.setText("");
            mNoteTv.setVisibility(View.GONE);
        }
        if (tire.getWidth() != null && tire.getHeight() != null) {
            mTireWidthAndHeight.setVisibility(View.VISIBLE);
            mTireWidthAndHeight.setText(context.getString(R.string.tire_showcase_list_tire_width_and_height_pattern,
                    tire.getWidth(), tire.getHeight()));
        } else {
            mTireWidthAndHeight.setVisibility(View.GONE);
        }

        if (tire.getDiameter() != null) {
            mTireDiameter.setVisibility(View.VISIBLE);
            mTireDiameter.setText(context.getString(R.string.tire_showcase_list_tire_diameter_pattern_without_label,
                    tire.getDiameter()));
        } else {
            mTireDiameter.setVisibility(View.GONE);
        }

        if (tire.getLoadIndex() != null && tire.getSpeedIndex() != null) {
            mTireLoadAndSpeedIndexes.setVisibility(View.VISIBLE);
            mTireLoadAndSpeedIndexes.setText(context.getString(R.string.tire_showcase_list_tire_load_and_speed_indexes_pattern,

                    tire.getLoadIndex(), tire.getSpeedIndex()));
        } else {
            // INVISIBLE rather than GONE keeps this row's space, as the disk label below does,
            // while width, diameter and season collapse.
            mTireLoadAndSpeedIndexes.setVisibility(View.INVISIBLE);
        }

        if (tire.getDisk() != null) {
            // Matches the exact server strings "Да" and "Нет". Any other value clears the text.
            if (tire.getDisk().equals("Да")) {
                mTireWithDisk.setText(context.getString(R.string.tire_showcase_with_disk));
            } else if (tire.getDisk().equals("Нет")) {
                mTireWithDisk.setText(context.getString(R.string.tire_showcase_list_tire_without_disk));
            } else {
                mTireWithDisk.setText("");
            }
            // The disk label stays visible even for an unmatched value, showing empty text.
            mTireWithDisk.setVisibility(View.VISIBLE);
        } else {
            mTireWithDisk.setVisibility(View.INVISIBLE);
        }

        if (tire.getSeason() != null) {
            // Two season strings map to the snowflake and sun icons. Any other value, like a null
            // season, hides the icon.
            switch (tire.getSeason()) {
                case "Зимняя":
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_snowflake, itemView.getContext().getTheme()));
                    break;
                case "Летняя":
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_sun, null));
                    break;
                default:
                    mSeasonIv.setVisibility(View.GONE);
                    break;
            }
        } else {
            mSeasonIv.setVisibility(View.GONE);
        }

        // With no images the placeholder is shown. getImages must not return null.
        if (!tire.getImages().isEmpty()) {
            // Only the first image is loaded, and a failed load falls back to the placeholder.
            Picasso.get()
                    .load(tire.getImages().get(0))
                    .error(R.drawable.zaglushka)
                    .into(mTireImage);
        } else {
            // Cancelling first stops a still-pending load for a tire this holder showed before
            // from replacing the placeholder later.
            Picasso.get().cancelRequest(mTireImage);
            mTireImage.setImageResource(R.drawable.zaglushka);
        }

        // The liked state is fixed at bind time and captured by the click lambda, so after a like
        // change the row must be rebound to flip both the icon and the value sent.
        boolean isFavorite = favoriteTireIds.contains(tire.getId());

        mLikeLayout.setOnClickListener(view ->
                mClickListener.onLikeClick(!isFavorite, tire.getId(), getAdapterPosition()));

        if (isFavorite) {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_like_14, null));
        } else {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_like_disable_14, null));
        }

        mContentContainer.setOnClickListener(view -> mClickListener.onTireClick(tire.getId()));
    }

    /**
     * This runs once per holder from the constructor, so bindView uses cached view references
     * instead of searching the view tree on each bind.
     */
    private void setupViews(View view) {
        mTireName = view.findViewById(R.id.tvTireName);
        mTirePrice = view.findViewById(R.id.tvTirePrice);
        mTireWidthAndHeight = view.findViewById(R.id.tvTireWidthAndHeight);
        mTireDiameter = view.findViewById(R.id.tvTireDiameter);
        mTireLoadAndSpeedIndexes = view.findViewById(R.id.tvTireLoadAndSpeedIndexes);
        mTireWithDisk = view.findViewById(R.id.tvTireWithDisk);
        mLikeLayout = view.findViewById(R.id.ltLike);
        mTireImage = view.findViewById(R.id.ivTirePhoto);
        mLike = view.findViewById(R.id.ivLike);
        mSeasonIv = view.findViewById(R.id.ivSeason);
        mNoteTv = view.findViewById(R.id.tvNote);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }

    /**
     * This view is exposed so the adapter can use it as its change payload.
     */
    public ImageView getLike() {
        return mLike;
    }
}
