/*
 * Fills one favorite-car row with the name, prices, a horizontal photo strip, specs, city with
 * publication date and the user's note, and wires the delete and open taps to the listener. Every
 * value is read from the full list at getAdapterPosition(), so bindView relies on the holder being
 * bound by the adapter. Rows are recycled, so the price code clears or resets strike-through and
 * visibility in each branch. The note comes from the favorite record whose car id equals this
 * car's id.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

import rx.Observable;

public class FavoriteCarsHolder extends RecyclerView.ViewHolder {

    private TextView mCarName;
    private TextView mCarPrice;
    private TextView mCarPriceSale;
    private RecyclerView mRecyclerView;
    private TextView mEngineType;
    private TextView mGearBox;
    private TextView mCarColor;
    private TextView mBodyType;
    private TextView mPublication;
    private FavoriteCarsAdapter.CarListClickListener mClickListener;
    private ImageView mDelete;
    private TextView mComment;
    /**
     * This view is shown only when the matching favorite record has a non-empty comment.
     */
    private View mBtnAddNote;
    private ConstraintLayout mContentContainer;
    private FavoriteCarsListImageAdapter.ClickListener mImageClickListener;

    public FavoriteCarsHolder(View itemView,
                              FavoriteCarsAdapter.CarListClickListener clickListener,
                              FavoriteCarsListImageAdapter.ClickListener imageClickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        this.mImageClickListener = imageClickListener;
        setupViews(itemView);
    }

    public static FavoriteCarsHolder buildForParent (ViewGroup parent,
                                                     FavoriteCarsAdapter.CarListClickListener clickListener,
                                                     FavoriteCarsListImageAdapter.ClickListener imageClickListener) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches row views itself.
        View itemView = LayoutInflater.from (parent.getContext ()).inflate (R.layout.li_new_favorite_cars_new_design,
                parent, false);
        return new FavoriteCarsHolder(itemView, clickListener, imageClickListener);
    }

    public void bindView(Context context,
                         List<NewShowcaseCarsList> carsLists,
                         List<ShowcaseFavoriteCars> favoriteCars) {
        mCarName.setText (context.getString (R.string.car_showcase_list_patter_car_name,
                carsLists.get(getAdapterPosition ()).getBrand (), carsLists.get(getAdapterPosition ()).getModel(),
                carsLists.get(getAdapterPosition ()).getYear ()));

        // A null price or sale price counts as 0, which is the value the branches below test.
        long price = 0;
        long priceSale = 0;

        if (carsLists.get (getAdapterPosition ()).getPrice () != null) {
            price = carsLists.get (getAdapterPosition ()).getPrice ();
        }

        if (carsLists.get (getAdapterPosition ()).getPriceSale () != null) {
            priceSale = carsLists.get (getAdapterPosition ()).getPriceSale ();
        }

        // Equal prices, or no sale price, show one plain price; the strike flag is cleared because
        // recycled views may keep it from an earlier row.
        if (price == priceSale || priceSale == 0) {
            if ( (mCarPrice.getPaintFlags () & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                mCarPrice.setPaintFlags (mCarPrice.getPaintFlags () & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            mCarPrice.setText (context.getString (R.string.rub_pattern_long,
                    carsLists.get (getAdapterPosition ()).getPrice ()).replace (",", " "));
            mCarPriceSale.setVisibility (View.GONE);
        } else {
            // For example, price 1500000 with sale 1200000 puts 1500000 struck through in the sale
            // view and 1200000 in the main view.
            mCarPriceSale.setText (context.getString (R.string.rub_pattern_long,
                    carsLists.get (getAdapterPosition ()).getPrice ()).replace (",", " "));
            mCarPriceSale.setPaintFlags (mCarPrice.getPaintFlags () | Paint.STRIKE_THRU_TEXT_FLAG);
            mCarPriceSale.setVisibility (View.VISIBLE);
            mCarPrice.setText (context.getString (R.string.rub_pattern_long,
                    carsLists.get (getAdapterPosition ()).getPriceSale ()).replace (",", " "));
        }

        // The main price is hidden when there is no price and shown again otherwise, so a recycled
        // row does not keep an earlier row's visibility.
        if (price == 0) {
            mCarPrice.setVisibility (View.INVISIBLE);
        } else {
            mCarPrice.setVisibility (View.VISIBLE);
        }

        if (priceSale == 0) {
            mCarPriceSale.setVisibility (View.GONE);
        }

        // A new layout manager and image adapter are created on each bind, so a recycled row's
        // strip shows this car's photos and reports this car's id on photo taps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(new FavoriteCarsListImageAdapter(carsLists.get(getAdapterPosition ()).getImages(),
                carsLists.get(getAdapterPosition ()).getCarId(), mImageClickListener));
        // The favorite records are walked in order. If several records share this car's id, the
        // last one decides the note.
        Observable.from (favoriteCars).forEach (cars -> {
            if (carsLists.get(getAdapterPosition ()).getCarId().equals(cars.getCarId())) {
                if (cars.getComment() != null && !cars.getComment().isEmpty()) {
                    mBtnAddNote.setVisibility(View.VISIBLE);
                    mComment.setText(cars.getComment());
                } else {
                    mBtnAddNote.setVisibility(View.GONE);
                }
            }
        });
        mEngineType.setText (context.getString (R.string.new_car_showcase_list_patter_engine_type,
                carsLists.get (getAdapterPosition ()).getEngineVol (), carsLists.get (getAdapterPosition ()).getEngine ()));
        mGearBox.setText (carsLists.get (getAdapterPosition ()).getGearBox ());
        mCarColor.setText (carsLists.get (getAdapterPosition ()).getColor ());
        mBodyType.setText (carsLists.get (getAdapterPosition ()).getBody ());
        // The city and the publication date, formatted by DateTimeUtils, go into one string
        // resource.
        mPublication.setText (context.getResources ().
                getString (R.string.car_showcase_list_patter_address_with_publication,
                        carsLists.get (getAdapterPosition()).getCity(),
                DateTimeUtils.formatToYesterdayOrTodayRu(context, carsLists.get(getAdapterPosition()).getPublications())));

        mDelete.setOnClickListener (v -> {
            // The position is read again at tap time because rows shift after a removal.
            // NO_POSITION means the holder has no current adapter position, so the tap is ignored.
            int position = getAdapterPosition ();
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.onClickDeleteCar (carsLists.get(position).getCarId(),
                    carsLists.get (position), position);
        });

        mContentContainer.setOnClickListener (v -> {
            int position = getAdapterPosition ();
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.onCarClick (carsLists.get(position).getCarId());
        });
    }

    /**
     * Views are looked up once, from the constructor, so each bind only sets their contents.
     */
    private void setupViews(View itemView) {
        mCarName = itemView.findViewById(R.id.tvCarName);
        mCarPrice = itemView.findViewById(R.id.tvCarPrice);
        mCarPriceSale = itemView.findViewById (R.id.tvCarPriceSale);
        mRecyclerView = itemView.findViewById(R.id.recyclerView);
        mEngineType = itemView.findViewById (R.id.tvEngineType);
        mGearBox = itemView.findViewById (R.id.tvGearBox);
        mCarColor = itemView.findViewById (R.id.tvCarColor);
        mBodyType = itemView.findViewById (R.id.tvBodyType);
        mPublication = itemView.findViewById (R.id.tvAddressWithPublication);
        mDelete = itemView.findViewById (R.id.ivDelete);
        mComment = itemView.findViewById (R.id.tvComment);
        mBtnAddNote = itemView.findViewById (R.id.btnAddNote);
        mContentContainer = itemView.findViewById (R.id.contentContainer);
    }
}
