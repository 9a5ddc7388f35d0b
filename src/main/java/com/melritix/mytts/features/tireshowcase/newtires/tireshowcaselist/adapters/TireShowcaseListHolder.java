/*
 * Holds the views of one tire card and fills them from a Tire, hiding the parts whose fields are
 * null. The card's photo and content area report the tire id to the shared click listener. The
 * like area reports the opposite of the favorite state seen at bind time, along with the current
 * adapter position. Bind reads the favorite ids fresh each time, so the like icon changes only
 * when the adapter rebinds the card.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters;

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
import com.melritix.mytts.models.Tire;

import java.util.List;

public class TireShowcaseListHolder extends RecyclerView.ViewHolder {

    private TextView mTireName;
    private TextView mTirePrice;
    private TextView mTireWidthAndHeight;
    private ImageView mTireImage;
    private TextView mTireDiameter;
    private TextView mTireLoadAndSpeedIndexes;
    private ImageView mLike;
    private ImageView mSeasonIv;
    private ConstraintLayout mLikeLayout;
    private ConstraintLayout mContentContainer;
    private final TireShowcaseListAdapter.TireListClickListener mClickListener;

    public TireShowcaseListHolder(View itemView, TireShowcaseListAdapter.TireListClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflates the card without attaching it, because RecyclerView attaches item views itself.
     */
    public static TireShowcaseListHolder buildForParent(ViewGroup parent, TireShowcaseListAdapter.TireListClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tire_showcase_new, parent, false);
        return new TireShowcaseListHolder(view, clickListener);
    }

    public void bindView(Context context, Tire item, List<Long> favoriteTiresIds) {
        // Uses the name pattern when both brand and model exist, and otherwise whichever one
        // exists; when both are null the text is cleared.
        if (item.getBrand() != null && item.getModel() != null) {
            mTireName.setText(itemView.getContext().getString(R.string.tire_showcase_list_tire_name_pattern, item.getBrand(), item.getModel()));
        } else if (item.getBrand() != null && item.getModel() == null) {
            mTireName.setText(item.getBrand());
        } else if (item.getBrand() == null && item.getModel() != null) {
            mTireName.setText(item.getModel());
        } else {
            mTireName.setText("");
        }

        if (item.getPrice() != null) {
            // Commas in the formatted price become spaces, so a result like "12,500" shows as "12
            // 500"; a null price clears the text.
            mTirePrice.setText(context.getString(R.string.rub_pattern_long, item.getPrice()).replace(",", " "));
        } else {
            mTirePrice.setText("");
        }

        // Both values are needed; if either is missing, the text is hidden and its space is freed
        // (GONE).
        if (item.getWidth() != null && item.getHeight() != null) {
            mTireWidthAndHeight.setVisibility(View.VISIBLE);
            mTireWidthAndHeight.setText(context.getString(R.string.tire_showcase_list_tire_width_and_height_pattern, item.getWidth(), item.getHeight()));
        } else {
            mTireWidthAndHeight.setVisibility(View.GONE);
        }

        if (item.getDiameter() != null) {
            mTireDiameter.setVisibility(View.VISIBLE);
            mTireDiameter.setText(context.getString(R.string.tire_showcase_list_tire_diameter_pattern_without_label, item.getDiameter()));
        } else {
            mTireDiameter.setVisibility(View.GONE);
        }

        // Unlike the fields above, this uses INVISIBLE, so the card keeps the space when either
        // index is missing.
        if (item.getLoadIndex() != null && item.getSpeedIndex() != null) {
            mTireLoadAndSpeedIndexes.setVisibility(View.VISIBLE);
            mTireLoadAndSpeedIndexes.setText(context.getString(R.string.tire_showcase_list_tire_load_and_speed_indexes_pattern, item.getLoadIndex(), item.getSpeedIndex()));
        } else {
            mTireLoadAndSpeedIndexes.setVisibility(View.INVISIBLE);
        }

        // Only the two season strings listed pick an icon (sun or snowflake); any other value, or
        // null, hides it.
        if (item.getSeason() != null) {
            switch (item.getSeason()) {
                case ("Летняя"):
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_sun, null));
                    break;
                case ("Зимняя"):
                    mSeasonIv.setVisibility(View.VISIBLE);
                    mSeasonIv.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_snowflake, itemView.getContext().getTheme()));
                    break;
                default:
                    mSeasonIv.setVisibility(View.GONE);
            }
        } else {
            mSeasonIv.setVisibility(View.GONE);
        }

        // Only a non-empty URL is loaded; if the download fails, Picasso shows the placeholder
        // drawable instead.
        if (!item.getImageUrl().isEmpty()) {
            String imageUrl = item.getImageUrl();
            Picasso.get()
                    .load(imageUrl)
                    .error(R.drawable.zaglushka)
                    .into(mTireImage);
        } else {
            Picasso.get().cancelRequest(mTireImage);
            mTireImage.setImageResource(R.drawable.zaglushka);
        }

        mTireImage.setOnClickListener(v -> mClickListener.onTireClick(item.getId()));

        // Checked against the list passed in on each bind, so the value stays fixed until the next
        // bind.
        boolean isFavorite = favoriteTiresIds.contains(item.getId());

        // Sends !isFavorite, the requested new state: a liked tire reports false.
        // getAdapterPosition() is read at click time, so it reflects moves made since bind.
        mLikeLayout.setOnClickListener(v -> mClickListener.onLikeClick(!isFavorite, item.getId(), getAdapterPosition()));

        if (isFavorite) {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_like_14, null));
        } else {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_like_disable_14, null));
        }

        mContentContainer.setOnClickListener(v -> mClickListener.onTireClick(item.getId()));
    }

    /**
     * Looks up every view once per holder, so binding does no findViewById work.
     */
    private void setupViews(View view) {
        mTireName = view.findViewById(R.id.tvTireName);
        mTirePrice = view.findViewById(R.id.tvTirePrice);
        mTireWidthAndHeight = view.findViewById(R.id.tvTireWidthAndHeight);
        mTireDiameter = view.findViewById(R.id.tvTireDiameter);
        mTireLoadAndSpeedIndexes = view.findViewById(R.id.tvTireLoadAndSpeedIndexes);
        mLikeLayout = view.findViewById(R.id.ltLike);
        mTireImage = view.findViewById(R.id.ivTirePhoto);
        mLike = view.findViewById(R.id.ivLike);
        mSeasonIv = view.findViewById(R.id.ivSeason);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }

    /**
     * Lets the adapter take this card's like view as its notify payload.
     */
    public ImageView getLike() {
        return mLike;
    }
}
