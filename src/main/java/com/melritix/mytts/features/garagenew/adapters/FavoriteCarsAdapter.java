/*
 * Shows a user's favourite cars as a list whose rows take one of two layouts: a row with no
 * mileage is drawn as a new car, any other as a used car. Each holder reads its item from the
 * shared car list at its current adapter position. It matches that item against the showcase
 * favourites by car id to show any saved comment. Row, image and delete taps go out through the
 * two listener interfaces. updateDataSet removes one row and reports when the list becomes empty,
 * while changeDataSet swaps both lists for a full redraw.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsListImageAdapter;
import com.melritix.mytts.features.newcarshowcase.favoritecars.adapters.FavoriteCarsListImageAdapter.FavoriteTypeClickListener;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.FavoriteCar;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

import rx.Observable;

public class FavoriteCarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private CarListClickListener mClickListener;
    /**
     * Read directly by both holders at bind time and again on every click, so any change to it
     * must be followed by a notify call to keep positions in step.
     */
    private List<FavoriteCar> mCarsList;
    private FavoriteTypeClickListener mImageClickListener;

    /**
     * Per-car favourite records, searched by car id only to find a comment for each row.
     */
    private List<ShowcaseFavoriteCars> mFavoriteCars;

    /**
     * Callbacks to the host: a delete request carries the id, the item and its position, and
     * favoriteCarListEmpty fires once the last row is removed.
     */
    public interface CarListClickListener {
        void onClickDeleteCar(Long carId, FavoriteCar favoriteCar, int position);

        void favoriteCarListEmpty();

        void onNewCarClick(Long carId);

        void onUsedCarClick(Long carId);
    }

    public FavoriteCarsAdapter(Context context,
                               CarListClickListener carListClickListener,
                               List<FavoriteCar> carsLists,
                               FavoriteTypeClickListener imageClickListener,
                               List<ShowcaseFavoriteCars> favoriteCars) {
        this.mContext = context;
        this.mClickListener = carListClickListener;
        this.mCarsList = carsLists;
        this.mImageClickListener = imageClickListener;
        this.mFavoriteCars = favoriteCars;
    }


    @Override
    public int getItemViewType(int position) {
        // Mileage decides the layout: null gives type 0, the new-car row, and anything else, even
        // zero, gives type 1, the used-car row.
        if (mCarsList.get(position).getMileage() == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return FavoriteNewCarsHolder.buildForParent(parent, mClickListener, mImageClickListener);
        } else {
            return FavoriteUsedCarsHolder.buildForParent(parent, mClickListener, mImageClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while onCreateViewHolder builds FavoriteNewCarsHolder for type 0 and
        // FavoriteUsedCarsHolder otherwise, so both methods must change together.
        if (holder.getItemViewType() == 0) {
            ((FavoriteNewCarsHolder) holder).bindView(mContext, mCarsList, mFavoriteCars);
        } else {
            ((FavoriteUsedCarsHolder) holder).bindView(mContext, mCarsList, mFavoriteCars);
        }
    }

    @Override
    public int getItemCount() {
        return mCarsList.size();
    }

    public void updateDataSet(FavoriteCar favoriteCar, int position) {
        // Removes by equality, then notifies with the position from the click, so that position
        // must be where the item sat before removal.
        mCarsList.remove(favoriteCar);
        notifyItemRemoved(position);
        List<FavoriteCar> carsLists = mCarsList;
        // With one favourite left, deleting it gives size 0 and the host receives
        // favoriteCarListEmpty.
        if (carsLists == null || carsLists.isEmpty()) {
            mClickListener.favoriteCarListEmpty();
        }
    }

    public void changeDataSet(List<FavoriteCar> carsLists, List<ShowcaseFavoriteCars> favoriteCars) {
        // Replaces both lists by reference and redraws every row, since no item-level difference
        // is computed.
        mCarsList = carsLists;
        mFavoriteCars = favoriteCars;
        notifyDataSetChanged();
    }

    /**
     * Row holder for favourites that have a mileage; its views are looked up once in setupViews
     * and reused across binds.
     */
    public static class FavoriteUsedCarsHolder extends RecyclerView.ViewHolder {

        private CarListClickListener mClickListener;
        private FavoriteTypeClickListener mImageClickListener;

        private TextView mCarName, mCarPrice;

        private ImageView mDelete;

        private TextView mCarMileage, mGearBox, mDriveType, mBodyType, mPublication;

        private RecyclerView mRecyclerView;

        private ConstraintLayout mContentContainer;

        private TextView mComment;

        private View mBtnAddNote;

        public FavoriteUsedCarsHolder(View itemView,
                                      CarListClickListener carClickListener,
                                      FavoriteTypeClickListener imageClickListener) {
            super(itemView);
            mClickListener = carClickListener;
            mImageClickListener = imageClickListener;
            setupViews(itemView);
        }

        public static FavoriteUsedCarsHolder buildForParent(ViewGroup parent,
                                                            CarListClickListener carClickListener,
                                                            FavoriteTypeClickListener imageClickListener) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_favorite_cars_new_design, parent, false);
            return new FavoriteUsedCarsHolder(view, carClickListener, imageClickListener);
        }

        /**
         * Every value is read through getAdapterPosition rather than a passed position, and the
         * click lambdas call it again when tapped, so a row still targets the right car after rows
         * above it are removed.
         */
        public void bindView(Context context,
                             List<FavoriteCar> carsLists,
                             List<ShowcaseFavoriteCars> favoriteCars
        ) {
            mCarName.setText(context.getString(R.string.car_showcase_list_patter_car_name, carsLists.get(getAdapterPosition()).getBrand(), carsLists.get(getAdapterPosition()).getModel(), carsLists.get(getAdapterPosition()).getYear()));
            // Any comma in the formatted price becomes a space, so a result like 1,250,000 reads 1
            // 250 000.
            mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsLists.get(getAdapterPosition()).getPrice()).replace(",", " "));
            // A new layout manager and image adapter are made on every bind, so a recycled row
            // never shows the previous car's images.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // The last argument is false here and true in FavoriteNewCarsHolder.
            mRecyclerView.setAdapter(new FavoriteCarsListImageAdapter(carsLists.get(getAdapterPosition()).getImages(), carsLists.get(getAdapterPosition()).getCarId(), mImageClickListener, false));

            // Scans every favourite record for this car's id. A non-empty comment shows the note
            // view and sets its text, while a null or empty one hides it. With several matches the
            // last one wins; with none, the note view keeps whatever visibility an earlier bind
            // gave it.
            Observable.from(favoriteCars).forEach(favoriteCar -> {
                if (carsLists.get(getAdapterPosition()).getCarId().equals(favoriteCar.getCarId())) {
                    if (favoriteCar.getComment() != null && !favoriteCar.getComment().isEmpty()) {
                        mBtnAddNote.setVisibility(View.VISIBLE);
                        mComment.setText(favoriteCar.getComment());
                    } else {
                        mBtnAddNote.setVisibility(View.GONE);
                    }
                }
            });
            // Mileage is non-null here, since only rows with a mileage reach this holder; commas
            // in the formatted text become spaces, as with the price.
            mCarMileage.setText(context.getString(R.string.car_showcase_list_patter_car_mileage, carsLists.get(getAdapterPosition()).getMileage()).replace(",", " "));
            mGearBox.setText(carsLists.get(getAdapterPosition()).getGearBox());
            mDriveType.setText(carsLists.get(getAdapterPosition()).getDrive());
            mBodyType.setText(carsLists.get(getAdapterPosition()).getBody());
            // City and publication date share one string pattern, with the date formatted by
            // DateTimeUtils.
            mPublication.setText(context.getResources().getString(R.string.car_showcase_list_patter_address_with_publication, carsLists.get(getAdapterPosition()).getCity(), DateTimeUtils.formatToYesterdayOrTodayRu(context, carsLists.get(getAdapterPosition()).getPublications())));
            mDelete.setOnClickListener(view -> {
                // Passes the id, the item itself, which updateDataSet needs for its remove, and
                // the position at the moment of the tap.
                mClickListener.onClickDeleteCar(carsLists.get(getAdapterPosition()).getCarId(), carsLists.get(getAdapterPosition()), getAdapterPosition());
            });

            // Tapping the row body reports the car id through onUsedCarClick.
            mContentContainer.setOnClickListener(v -> mClickListener.onUsedCarClick(carsLists.get(getAdapterPosition()).getCarId()));
        }

        private void setupViews(View itemView) {
            mCarName = itemView.findViewById(R.id.tvCarName);
            mCarPrice = itemView.findViewById(R.id.tvCarPrice);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            mCarMileage = itemView.findViewById(R.id.tvCarMileage);
            mGearBox = itemView.findViewById(R.id.tvGearBox);
            mDriveType = itemView.findViewById(R.id.tvDriveType);
            mBodyType = itemView.findViewById(R.id.tvBodyType);
            mPublication = itemView.findViewById(R.id.tvAddressWithPublication);
            mDelete = itemView.findViewById(R.id.ivDelete);
            mComment = itemView.findViewById(R.id.tvComment);
            mBtnAddNote = itemView.findViewById(R.id.btnAddNote);
            mContentContainer = itemView.findViewById(R.id.contentContainer);
        }
    }

    /**
     * Row holder for favourites with no mileage. Unlike the used-car row, it can show a
     * struck-through old price next to a sale price, and it shows engine and colour instead of
     * mileage and drive.
     */
    public static class FavoriteNewCarsHolder extends RecyclerView.ViewHolder {

        private CarListClickListener mClickListener;
        private FavoriteTypeClickListener mImageClickListener;

        private TextView mCarName, mCarPrice, mCarPriceSale;

        private ImageView mDelete;

        private TextView mEngineType, mGearBox, mCarColor, mBodyType, mPublication;

        private RecyclerView mRecyclerView;

        private ConstraintLayout mContentContainer;

        private TextView mComment;

        private View mBtnAddNote;

        public FavoriteNewCarsHolder(View itemView, CarListClickListener carClickListener, FavoriteTypeClickListener imageClickListener) {
            super(itemView);
            mClickListener = carClickListener;
            mImageClickListener = imageClickListener;
            setupViews(itemView);
        }

        public static FavoriteNewCarsHolder buildForParent(ViewGroup parent,
                                                           CarListClickListener carClickListener,
                                                           FavoriteTypeClickListener imageClickListener) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_new_favorite_cars_new_design, parent, false);
            return new FavoriteNewCarsHolder(view, carClickListener, imageClickListener);
        }

        public void bindView(Context context, List<FavoriteCar> carsLists, List<ShowcaseFavoriteCars> favoriteCars) {
            mCarName.setText(context.getString(R.string.car_showcase_list_patter_car_name, carsLists.get(getAdapterPosition()).getBrand(), carsLists.get(getAdapterPosition()).getModel(), carsLists.get(getAdapterPosition()).getYear()));
            // A null price or sale price counts as 0 for the comparisons below, while the
            // displayed text is formatted from the getter values.
            long price = carsLists.get(getAdapterPosition()).getPrice() != null ? carsLists.get(getAdapterPosition()).getPrice() : 0;
            long priceSale = carsLists.get(getAdapterPosition()).getPriceSale() != null ? carsLists.get(getAdapterPosition()).getPriceSale() : 0;

            // Equal prices show one price; the strike-through flag is cleared first because a
            // recycled view may still carry it from an earlier discounted car.
            if (price == priceSale) {
                if ((mCarPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    mCarPrice.setPaintFlags(mCarPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsLists.get(getAdapterPosition()).getPrice()).replace(",", " "));
                mCarPriceSale.setVisibility(View.GONE);
            } else {
                // Different prices put the regular price, struck through, in the second view and
                // the sale price in the main one. For example, price 2,000,000 and sale price
                // 1,800,000 give a struck 2 000 000 beside 1 800 000. The flags are the main
                // view's flags with strike-through added.
                mCarPriceSale.setText(context.getString(R.string.rub_pattern_long, carsLists.get(getAdapterPosition()).getPrice()).replace(",", " "));
                mCarPriceSale.setPaintFlags(mCarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mCarPriceSale.setVisibility(View.VISIBLE);
                mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsLists.get(getAdapterPosition()).getPriceSale()).replace(",", " "));
            }

            // When both prices are zero the main view is hidden but keeps its space, otherwise it
            // is shown again for a recycled row. A zero price or sale price removes the second
            // view.
            if (price == 0 && priceSale == 0) {
                mCarPrice.setVisibility(View.INVISIBLE);
            } else {
                mCarPrice.setVisibility(View.VISIBLE);
            }
            if (priceSale == 0 || price == 0) {
                mCarPriceSale.setVisibility(View.GONE);
            }

            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // Same image list setup as the used-car row, but with the last argument true.
            mRecyclerView.setAdapter(new FavoriteCarsListImageAdapter(carsLists.get(getAdapterPosition()).getImages(), carsLists.get(getAdapterPosition()).getCarId(), mImageClickListener, true));
            Observable.from(favoriteCars).forEach(favoriteCar -> {
                if (carsLists.get(getAdapterPosition()).getCarId().equals(favoriteCar.getCarId())) {
                    if (favoriteCar.getComment() != null && !favoriteCar.getComment().isEmpty()) {
                        mBtnAddNote.setVisibility(View.VISIBLE);
                        mComment.setText(favoriteCar.getComment());
                    } else {
                        mBtnAddNote.setVisibility(View.GONE);
                    }
                }
            });
            // Engine volume and engine type are combined by one string pattern.
            mEngineType.setText(context.getString(R.string.new_car_showcase_list_patter_engine_type, carsLists.get(getAdapterPosition()).getEngineVol(), carsLists.get(getAdapterPosition()).getEngine()));
            mGearBox.setText(carsLists.get(getAdapterPosition()).getGearBox());
            mCarColor.setText(carsLists.get(getAdapterPosition()).getColor());
            mBodyType.setText(carsLists.get(getAdapterPosition()).getBody());
            mPublication.setText(context.getResources().getString(R.string.car_showcase_list_patter_address_with_publication,
                    carsLists.get(getAdapterPosition()).getCity(), DateTimeUtils.formatToYesterdayOrTodayRu(context, carsLists.get(getAdapterPosition()).getPublications())));
            mDelete.setOnClickListener(view -> mClickListener.onClickDeleteCar(carsLists.get(getAdapterPosition()).getCarId(), carsLists.get(getAdapterPosition()), getAdapterPosition()));
            // Tapping the row body reports the car id through onNewCarClick rather than
            // onUsedCarClick.
            mContentContainer.setOnClickListener(v -> mClickListener.onNewCarClick(carsLists.get(getAdapterPosition()).getCarId()));
        }

        private void setupViews(View itemView) {
            mCarName = itemView.findViewById(R.id.tvCarName);
            mCarPrice = itemView.findViewById(R.id.tvCarPrice);
            mCarPriceSale = itemView.findViewById(R.id.tvCarPriceSale);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            mEngineType = itemView.findViewById(R.id.tvEngineType);
            mGearBox = itemView.findViewById(R.id.tvGearBox);
            mCarColor = itemView.findViewById(R.id.tvCarColor);
            mBodyType = itemView.findViewById(R.id.tvBodyType);
            mPublication = itemView.findViewById(R.id.tvAddressWithPublication);
            mDelete = itemView.findViewById(R.id.ivDelete);
            mComment = itemView.findViewById(R.id.tvComment);
            mBtnAddNote = itemView.findViewById(R.id.btnAddNote);
            mContentContainer = itemView.findViewById(R.id.contentContainer);

        }
    }


}
