/*
 * Binds one favorite-tire row: it fills the name, price, size, index and season views from a
 * TireDescription, loads the photo with Picasso and wires clicks to the adapter's listener. The
 * adapter creates holders through buildForParent and calls bindView for each position. Clicks read
 * the row's adapter position only when they happen, and an open click uses that position to pick
 * the city from the favorites list handed over at bind time.
 */
package com.melritix.mytts.features.tireshowcase.newtires.favoritetires.adapters;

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
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;

import java.util.List;

public class FavoriteTiresHolder extends RecyclerView.ViewHolder {

    private TextView mTireName;
    private TextView mTirePrice;
    private TextView mTireWidthAndHeight;
    private TextView mTireDiameter;
    private TextView mTireLoadAndSpeedIndexes;
    private ConstraintLayout mLikeLayout;
    private ImageView mTireImage;
    private ImageView mSeasonIv;
    private ConstraintLayout mContentContainer;
    private final FavoriteTiresAdapter.TireListClickListener mClickListener;

    public FavoriteTiresHolder(View itemView, final FavoriteTiresAdapter.TireListClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflates the row with the parent for layout params but does not attach it (false), because
     * RecyclerView attaches rows itself.
     */
    public static FavoriteTiresHolder buildForParent(ViewGroup parent, final FavoriteTiresAdapter.TireListClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_favorite_tires_new, parent, false);
        return new FavoriteTiresHolder(view, clickListener);
    }

    public void bindView(Context context, TireDescription tireDescription, List<ShowcaseFavoriteTires> tires) {
        // When both brand and model are null the name text is cleared, so a recycled row does not
        // keep the previous tire's name.
        if (tireDescription.getBrand() != null && tireDescription.getModel() != null) {
            // Brand and model together go through the name pattern; when only one is present it is
            // shown as is.
            mTireName.setText(context.getString(R.string.tire_showcase_list_tire_name_pattern, tireDescription.getBrand(), tireDescription.getModel()));
        } else if (tireDescription.getBrand() != null && tireDescription.getModel() == null) {
            mTireName.setText(tireDescription.getBrand());
        } else if (tireDescription.getBrand() == null && tireDescription.getModel() != null) {
            mTireName.setText(tireDescription.getModel());
        } else {
            mTireName.setText("");
        }
        if (tireDescription.getPrice() != null) {
            // Every comma in the formatted price becomes a space, so a pattern that groups
            // thousands as 12,500 shows 12 500; a null price clears the text so a recycled row
            // does not keep an old price.
            mTirePrice.setText(context.getString(R.string.rub_pattern_long, tireDescription.getPrice()).replace(",", " "));
        } else {
            mTirePrice.setText("");
        }

        // Width and height are shown only as a pair; if either is missing, the view is GONE and
        // takes no space.
        if (tireDescription.getWidth() != null && tireDescription.getHeight() != null) {
            mTireWidthAndHeight.setVisibility(View.VISIBLE);
            mTireWidthAndHeight.setText(context.getString(R.string.tire_showcase_list_tire_width_and_height_pattern, tireDescription.getWidth(), tireDescription.getHeight()));
        } else {
            mTireWidthAndHeight.setVisibility(View.GONE);
        }
        if (tireDescription.getDiameter() != null) {
            mTireDiameter.setVisibility(View.VISIBLE);
            mTireDiameter.setText(context.getString(
                    R.string.tire_showcase_list_tire_diameter_pattern_without_label,
                    tireDescription.getDiameter()));
        } else {
            mTireDiameter.setVisibility(View.GONE);
        }
        if (tireDescription.getLoadIndex() != null && tireDescription.getSpeedIndex() != null) {
            mTireLoadAndSpeedIndexes.setVisibility(View.VISIBLE);
            mTireLoadAndSpeedIndexes.setText(context.getString(
                    R.string.tire_showcase_list_tire_load_and_speed_indexes_pattern,
                    tireDescription.getLoadIndex(),
                    tireDescription.getSpeedIndex()));
        } else {
            // Unlike the other detail views, missing indexes leave this view INVISIBLE, so it
            // still holds its space in the layout.
            mTireLoadAndSpeedIndexes.setVisibility(View.INVISIBLE);
        }
        if (tireDescription.getSeason() != null) {
            // Only exact matches of these two season strings show an icon (snowflake or sun); any
            // other spelling or value hides it, as a null season does.
            switch (tireDescription.getSeason()) {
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
        // getImage() must not be null here; an empty string skips loading, cancelling any pending
        // load and showing the placeholder instead of whatever image the recycled view last showed.
        if (!tireDescription.getImage().isEmpty()) {
            // A failed load ends on the same placeholder used for an empty image string.
            Picasso
                    .get()
                    .load(tireDescription.getImage())
                    .error(R.drawable.zaglushka)
                    .into(mTireImage);
        } else {
            Picasso.get().cancelRequest(mTireImage);
            mTireImage.setImageResource(R.drawable.zaglushka);
        }
        // getAdapterPosition() is read at click time and may be NO_POSITION while the row is being
        // removed; such clicks are ignored.
        mTireImage.setOnClickListener(view -> openTire(tireDescription, tires));

        // Tapping anywhere in the content area opens the tire the same way a tap on the photo
        // does.
        mContentContainer.setOnClickListener(view -> openTire(tireDescription, tires));

        // Passes the current position so the adapter can animate the removal of this exact row; a
        // row already being removed has none, and its clicks are ignored too.
        mLikeLayout.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mClickListener.onClickDeleteTire(tireDescription.getId(), tireDescription, position);
            }
        });
    }

    /**
     * The current adapter position selects the favorites record, so that list must hold this row's
     * record at the same index as the description it was bound with.
     */
    private void openTire(TireDescription tireDescription, List<ShowcaseFavoriteTires> tires) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mClickListener.onTireClick(tireDescription.getId(), tires.get(position).getTireCity());
        }
    }

    /**
     * Each view is looked up once per holder, so bindView does not repeat findViewById on every
     * bind.
     */
    private void setupViews(View view) {
        mTireName = view.findViewById(R.id.tvTireName);
        mTirePrice = view.findViewById(R.id.tvTirePrice);
        mTireWidthAndHeight = view.findViewById(R.id.tvTireWidthAndHeight);
        mTireDiameter = view.findViewById(R.id.tvTireDiameter);
        mTireLoadAndSpeedIndexes = view.findViewById(R.id.tvTireLoadAndSpeedIndexes);
        mLikeLayout = view.findViewById(R.id.ltLike);
        mTireImage = view.findViewById(R.id.ivTirePhoto);
        mSeasonIv = view.findViewById(R.id.ivSeason);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }
}
