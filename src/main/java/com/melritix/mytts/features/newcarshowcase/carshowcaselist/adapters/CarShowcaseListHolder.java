/*
 * Fills one showcase card from the car at the holder's adapter position: name, price pair, specs,
 * address with publication date, a horizontal photo strip and a like icon colored from the
 * liked-id list. Taps on the like icon and the card body go to the list listener with the row's
 * current position. Photo taps go to the image listener.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListImageAdapter.ClickListener;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

public class CarShowcaseListHolder extends RecyclerView.ViewHolder {
    private CarShowcaseListAdapter.CarListClickListener mClickListener;
    private TextView mCarName;
    private TextView mCarPrice;
    private TextView mCarPriceSale;
    private RecyclerView mRecyclerView;
    private TextView mGearBox;
    private TextView mDriveType;
    private TextView mCarColor;
    private TextView mBodyType;
    private TextView mAddressWithPublication;
    private ImageView mLike;
    /**
     * Handed to each new photo adapter built in bindView.
     */
    private ClickListener mImageClickListener;
    private ConstraintLayout mContentContainer;

    public CarShowcaseListHolder(View itemView, CarShowcaseListAdapter.CarListClickListener clickListener, ClickListener imageClickListener) {
        super(itemView);
        mClickListener = clickListener;
        mImageClickListener = imageClickListener;
        setupViews(itemView);
    }

    public static CarShowcaseListHolder buildForParent(ViewGroup parent,
                                                       CarShowcaseListAdapter.CarListClickListener carShowcaseListAdapterCarListener,
                                                       ClickListener imageClickListener) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_new_car_showcase_new_design, parent, false);
        return new CarShowcaseListHolder(view, carShowcaseListAdapterCarListener, imageClickListener);
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("ConstantConditions")
    public void bindView(Context context, List<NewShowcaseCarsList> carsList, List<Long> carsId) {

        // Every lookup below uses getAdapterPosition, so this must run while the holder is bound
        // to a valid position.
        mCarName.setText(context.getString(
                R.string.car_showcase_list_patter_car_name,
                carsList.get(getAdapterPosition()).getBrand(),
                carsList.get(getAdapterPosition()).getModel(),
                carsList.get(getAdapterPosition()).getYear()));

        // A null price counts as 0, which hides the main price further down.
        long carPrice = 0;
        if (carsList.get(getAdapterPosition()).getPrice() != null) {
            carPrice = carsList.get(getAdapterPosition()).getPrice();
        }

        // A null sale price counts as 0, which hides the old-price line below.
        long carOldPrice = 0;
        if (carsList.get(getAdapterPosition()).getPriceSale() != null) {
            carOldPrice = carsList.get(getAdapterPosition()).getPriceSale();
        }

        // Equal prices, or no sale price, show a single price and clear any strikethrough left by
        // a recycled row; otherwise the sale price is shown and the regular price is struck
        // through as the old one.
        if (carPrice == carOldPrice || carOldPrice == 0) {
            if ((mCarPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                mCarPrice.setPaintFlags(mCarPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The replace turns each comma of the formatted text into a space, so a text of
            // 1,500,000 becomes 1 500 000.
            mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsList.get(getAdapterPosition()).getPrice()).replace(",", " "));
            mCarPriceSale.setVisibility(View.GONE);
        } else {
            // Example: with price 1500000 and sale 1350000, the old-price field shows the regular
            // price struck through and the main field shows the sale price.
            mCarPriceSale.setText(context.getString(R.string.rub_pattern_long, carsList.get(getAdapterPosition()).getPrice()).replace(",", " "));
            // The flags are taken from the main price field with strikethrough added, so both
            // fields share their other paint flags.
            mCarPriceSale.setPaintFlags(mCarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mCarPriceSale.setVisibility(View.VISIBLE);
            mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsList.get(getAdapterPosition()).getPriceSale()).replace(",", " "));
        }
        if (carPrice == 0) {
            // INVISIBLE keeps the field's space in the layout, unlike GONE.
            mCarPrice.setVisibility(View.INVISIBLE);
        } else {
            mCarPrice.setVisibility(View.VISIBLE);
        }

        if (carOldPrice == 0) {
            mCarPriceSale.setVisibility(View.GONE);
        }


        // Each bind builds a fresh horizontal layout manager and photo adapter for this row's
        // images and car id, replacing those of any earlier car this holder showed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        CarShowcaseListImageAdapter carShowcaseListImageAdapter = new CarShowcaseListImageAdapter(carsList.get(getAdapterPosition()).getImages(), carsList.get(getAdapterPosition()).getCarId(), mImageClickListener);
        mRecyclerView.setAdapter(carShowcaseListImageAdapter);
        mGearBox.setText(carsList.get(getAdapterPosition()).getGearBox());
        mCarColor.setText(carsList.get(getAdapterPosition()).getColor());
        mDriveType.setText(carsList.get(getAdapterPosition()).getDrive());
        mBodyType.setText(carsList.get(getAdapterPosition()).getBody());
        mAddressWithPublication.setText(context.getResources().getString(R.string.car_showcase_list_patter_address_with_publication,
                carsList.get(getAdapterPosition()).getCity(),
                carsList.get(getAdapterPosition()).getAddress(),
                DateTimeUtils.formatToYesterdayOrTodayRu(context, carsList.get(getAdapterPosition()).getPublications())));

        // A one-element array lets the click lambda read a value fixed at bind time; a like change
        // rebinds the row, which renews it.
        final boolean[] isEnabled = {carsId.contains(carsList.get(getAdapterPosition()).getCarId())};

        mLike.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The position is read again on click because the row may have moved since binding;
            // NO_POSITION means the holder is being removed or not yet laid out. A liked car sends
            // isLike false, an unliked one true.
            mClickListener.onLikeClick(!isEnabled[0], carsList.get(position).getCarId(), position, carsList.get(position));
        });
        if (isEnabled[0]) {
            // Liked cars get a fixed red; the others take the theme's colorLikeIcon attribute.
            mLike.setColorFilter(context.getResources().getColor(R.color.red_d32f2f));

        } else {
            TypedValue accentColorTV = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorLikeIcon, accentColorTV, true);
            @ColorInt int accentColor = accentColorTV.data;
            mLike.setColorFilter(accentColor);
        }

        mContentContainer.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.onCarClick(carsList.get(position).getCarId());
        });
    }

    /**
     * Looks up every child view once; it is called from the constructor, so bindView always finds
     * the views set.
     */
    private void setupViews(View view) {
        mCarName = view.findViewById(R.id.tvCarName);
        mCarPrice = view.findViewById(R.id.tvCarPrice);
        mCarPriceSale = view.findViewById(R.id.tvCarOldPrice);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mGearBox = view.findViewById(R.id.tvGearBox);
        mCarColor = view.findViewById(R.id.tvCarColor);
        mDriveType = view.findViewById(R.id.tvDriveType);
        mBodyType = view.findViewById(R.id.tvBodyType);
        mAddressWithPublication = view.findViewById(R.id.tvAddressWithPublication);
        mLike = view.findViewById(R.id.ivLike);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }

    /**
     * Lets the adapter keep one like icon as a change payload.
     */
    public ImageView getLike() {
        return mLike;
    }

}
