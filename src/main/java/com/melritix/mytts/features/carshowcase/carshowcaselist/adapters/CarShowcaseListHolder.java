/*
 * Inflates and fills one car row: name, price, a horizontal photo strip, specs, city and address
 * with the publication date, and a like icon colored by whether the car's id is in the liked list.
 * Each bind reads the car at the holder's current adapter position from the whole list, and sets
 * tap handlers that reread the position at tap time before calling the row listener.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

public class CarShowcaseListHolder extends RecyclerView.ViewHolder {

    private TextView mCarName;
    private TextView mCarPrice;
    private RecyclerView mRecyclerView;
    private TextView mCarMileage;
    private TextView mGearBox;
    private TextView mDriveType;
    private TextView mBodyType;
    private TextView mAddressWithPublication;
    private CarShowcaseListImageAdapter.ClickListener mImageClickListener;
    private CarShowcaseListAdapter.CarListClickListener mClickListener;
    private ImageView mLike;
    private ConstraintLayout mContentContainer;

    public CarShowcaseListHolder(View itemView, CarShowcaseListAdapter.CarListClickListener clickListener,
                                 CarShowcaseListImageAdapter.ClickListener imageClickListener) {
        super(itemView);
        mClickListener = clickListener;
        mImageClickListener = imageClickListener;
        setupViews(itemView);
    }

    public static CarShowcaseListHolder buildForParent(ViewGroup parent, CarShowcaseListAdapter.CarListClickListener clickListener,
                                                       CarShowcaseListImageAdapter.ClickListener imageClickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_car_showcase_new_design, parent, false);
        return new CarShowcaseListHolder(view, clickListener, imageClickListener);
    }

    /**
     * The list must hold an item at getAdapterPosition(); every field is read from that item, not
     * from the position onBindViewHolder received.
     */
    public void bindView(Context context, List<ShowcaseCarsList> carsList, List<Long> favoriteCarsId) {
        mCarName.setText(context.getString(R.string.car_showcase_list_patter_car_name,
                carsList.get(getAdapterPosition()).getBrand(),
                carsList.get(getAdapterPosition()).getModel(),
                carsList.get(getAdapterPosition()).getYear()));

        // Any comma in the formatted text becomes a space, so 1,250,000 reads 1 250 000; mileage
        // is treated the same way.
        mCarPrice.setText(context.getString(R.string.rub_pattern_long,
                 carsList.get(getAdapterPosition()).getPrice()).replace(",", " "));

        // A new layout manager and photo adapter are made on each bind, so a recycled row never
        // keeps the previous car's photos.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new CarShowcaseListImageAdapter(carsList.get(getAdapterPosition()).getImages(),carsList.get(getAdapterPosition()).getCarId(),mImageClickListener));

        mCarMileage.setText(context.getString(R.string.car_showcase_list_patter_car_mileage ,
                carsList.get(getAdapterPosition()).getMileage()).replace(",", " "));

        mGearBox.setText(carsList.get(getAdapterPosition()).getGearBox());

        mDriveType.setText(carsList.get(getAdapterPosition()).getDrive());

        mBodyType.setText(carsList.get(getAdapterPosition()).getBody());

        mAddressWithPublication.setText(context.getResources().getString(R.string.car_showcase_list_patter_address_with_publication,
                carsList.get(getAdapterPosition()).getCity(),
                carsList.get(getAdapterPosition()).getAddress(),
                DateTimeUtils.formatToYesterdayOrTodayRu(context, carsList.get(getAdapterPosition()).getPublications())));

        // Taken once per bind; the like tap sends its negation as the like flag, so a car not yet
        // liked reports true.
        final boolean isFavorite = favoriteCarsId.contains(carsList.get(getAdapterPosition()).getCarId());

        mLike.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the holder has left the adapter, for example while its row is
            // removed, so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.onLikeClick(!isFavorite, carsList.get(position).getCarId(), position, carsList.get(position));
        });
        // Liked rows use a fixed color resource; others use the theme's colorLikeIcon attribute,
        // resolved with references followed so typedValue.data holds the color itself.
        if (isFavorite){
            mLike.setColorFilter(context.getResources().getColor(R.color.red_d32f2f));
        } else {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorLikeIcon, typedValue, true);
            final int color = typedValue.data;
            mLike.setColorFilter(color);
        }

        // A tap anywhere in the content area opens the car, behind the same position guard as the
        // like icon.
        mContentContainer.setOnClickListener(v-> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.onCarClick(carsList.get(position).getCarId());
        });
    }

    /**
     * Runs once per holder from the constructor; bindView relies on every view found here.
     */
    private void setupViews(View itemView) {
        mCarName = itemView.findViewById(R.id.tvCarName);
        mCarPrice = itemView.findViewById(R.id.tvCarPrice);
        mRecyclerView = itemView.findViewById(R.id.recyclerView);
        mCarMileage = itemView.findViewById(R.id.tvCarMileage);
        mGearBox = itemView.findViewById(R.id.tvGearBox);
        mDriveType = itemView.findViewById(R.id.tvDriveType);
        mBodyType = itemView.findViewById(R.id.tvBodyType);
        mAddressWithPublication = itemView.findViewById(R.id.tvAddressWithPublication);
        mLike = itemView.findViewById(R.id.ivLike);
        mContentContainer = itemView.findViewById(R.id.contentContainer);
    }

    /**
     * Lets the adapter reuse one holder's like view as its change payload.
     */
    public ImageView getLike() {
        return mLike;
    }
}
