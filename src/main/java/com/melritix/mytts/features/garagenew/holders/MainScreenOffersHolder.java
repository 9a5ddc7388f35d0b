/*
 * Binds one offer card in a garage offers list. buildForParent inflates the card, the constructor
 * caches its child views once, and bindView fills them from a MainScreenOffer on each bind. Taps
 * go to the adapter's click listener. Whether an offer counts as new or used depends on whether it
 * has a VIN. Its like state depends on whether its id is in the favorites list passed to bindView.
 */
package com.melritix.mytts.features.garagenew.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.MainScreenOffersAdapter;
import com.melritix.mytts.models.garage.MainScreenOffer;

import java.util.List;

/**
 * Each bind sets or hides every field and replaces every listener, because RecyclerView reuses the
 * holder for other offers.
 */
public class MainScreenOffersHolder extends RecyclerView.ViewHolder {
    private TextView mCarNameTv, mCarPriceTv, mCarMileageTv, mCarYearTv, mCarHistoryTv, mTradeInTagTv;
    private ImageView mCarImage, mLikeIv;
    private final MainScreenOffersAdapter.MainScreenOffersClickListener mClickListener;
    private CardView mContentContainer;

    public MainScreenOffersHolder(View itemView, MainScreenOffersAdapter.MainScreenOffersClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static MainScreenOffersHolder buildForParent(ViewGroup parent,
                                                        MainScreenOffersAdapter.MainScreenOffersClickListener clickListener) {
        // Inflating with attachToRoot false lets RecyclerView attach the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_garage_cars_special_offer, parent, false);
        return new MainScreenOffersHolder(view, clickListener);
    }

    public void bindView(Context context, MainScreenOffer offer, List<Long> favoriteCars) {
        mCarNameTv.setText(context.getString(R.string.valuation_car_show_car_brand_and_model, offer.getBrand(), offer.getModel()));
        if (offer.getPrice() != null) {
            // Only the text before the first dot is parsed, so a price of "1250000.00" is
            // formatted as 1250000. A null price leaves the text empty.
            mCarPriceTv.setText(context.getString(R.string.rub_pattern_long, Integer.parseInt(offer.getPrice().split("\\.")[0])));
        } else {
            mCarPriceTv.setText("");
        }
        if (offer.getMileage() != null) {
            // Commas in the formatted mileage become spaces, so "120,000" shows as "120 000".
            // INVISIBLE rather than GONE keeps the view's space in the card when mileage is
            // missing.
            mCarMileageTv.setText(context.getString(R.string.car_showcase_list_patter_car_mileage, Integer.parseInt(offer.getMileage())).replace(",", " "));
            mCarMileageTv.setVisibility(View.VISIBLE);
        } else {
            mCarMileageTv.setVisibility(View.INVISIBLE);
        }
        // getImages() is assumed non-null here; the first image is loaded only when it exists,
        // otherwise any pending load is cancelled and the recycled view's image is cleared.
        if (offer.getImages().length > 0 && offer.getImages()[0] != null) {
            Picasso.get()
                    .load(offer.getImages()[0])
                    .into(mCarImage);
        } else {
            Picasso.get().cancelRequest(mCarImage);
            mCarImage.setImageDrawable(null);
        }
        if (offer.getSaleInfo() != null && !offer.getSaleInfo().isEmpty()) {
            mTradeInTagTv.setVisibility(View.VISIBLE);
            mTradeInTagTv.setText(offer.getSaleInfo());
        } else {
            mTradeInTagTv.setVisibility(View.INVISIBLE);
        }

        if (offer.getCarDescription() != null && !offer.getCarDescription().isEmpty()) {
            mCarHistoryTv.setVisibility(View.VISIBLE);
            mCarHistoryTv.setText(offer.getCarDescription());
        } else {
            mCarHistoryTv.setVisibility(View.INVISIBLE);
        }

        // A null VIN marks a new car: it gets the new-car year text and a tap calls onNewCarClick.
        // Any VIN gives the used-car year text and onUsedCarClick.
        if (offer.getVin() == null) {
            mCarYearTv.setText(context.getString(R.string.car_showcase_list_patter_car_year_new, offer.getYear()));
            mContentContainer.setOnClickListener(view -> mClickListener.onNewCarClick(offer.getId()));
        } else {
            mCarYearTv.setText(context.getString(R.string.car_showcase_list_patter_car_year_used, offer.getYear()));
            mContentContainer.setOnClickListener(view -> mClickListener.onUsedCarClick(offer.getId()));
        }

        // The favorite state is captured at bind time, and a tap sends its negation: an id already
        // in favoriteCars reports false, any other reports true. The card must be re-bound after a
        // change for the next tap to send the opposite value.
        boolean contains = favoriteCars.contains(offer.getId());
        // getAdapterPosition() is read when the tap happens, not at bind, so the position passed
        // reflects any moves since binding.
        mLikeIv.setOnClickListener(view -> mClickListener.onOfferLikeClick(!contains, offer.getId(), getAdapterPosition(), offer));
        // gray_475569 tints a favorite, gray_94A3B8 any other offer.
        if (contains) {
            mLikeIv.setColorFilter(context.getResources().getColor(R.color.gray_475569));
        } else {
            mLikeIv.setColorFilter(context.getResources().getColor(R.color.gray_94A3B8));
        }
    }

    private void setupViews(View itemView) {
        mCarNameTv = itemView.findViewById(R.id.tvCarName);
        mCarPriceTv = itemView.findViewById(R.id.tvCarPrice);
        mCarMileageTv = itemView.findViewById(R.id.tvCarMileage);
        mCarYearTv = itemView.findViewById(R.id.tvCarYear);
        mCarImage = itemView.findViewById(R.id.ivCarImage);
        mCarHistoryTv = itemView.findViewById(R.id.tvCarHistory);
        mLikeIv = itemView.findViewById(R.id.ivLike);
        mTradeInTagTv = itemView.findViewById(R.id.tvTradeInTag);
        mContentContainer = itemView.findViewById(R.id.contentContainer);
    }

    /**
     * Exposes the like icon view to code outside the holder.
     */
    public ImageView getLike() {
        return mLikeIv;
    }
}
