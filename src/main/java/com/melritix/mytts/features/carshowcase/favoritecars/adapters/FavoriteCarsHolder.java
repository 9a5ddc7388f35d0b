/*
 * Renders one favorite car row: name, price, mileage, gearbox, drive, body, city with publication
 * date, an optional note and a horizontal strip of photos. bindView looks up the car at this
 * holder's current adapter position in the shared car list, then scans the favorites list for the
 * entry with the same car id to decide whether the note is shown. Delete and row clicks are sent
 * to the CarListClickListener, and photo clicks go through the nested image adapter to its own
 * listener. setupViews must run before bindView, so the constructor calls it once per inflated
 * row.
 */
package com.melritix.mytts.features.carshowcase.favoritecars.adapters;

import android.content.Context;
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
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

import rx.Observable;

public class FavoriteCarsHolder extends RecyclerView.ViewHolder {

    private TextView mCarName;
    private TextView mCarPrice;
    private RecyclerView mRecyclerView;
    private TextView mCarMileage;
    private TextView mGearBox;
    private TextView mDriveType;
    private TextView mBodyType;
    private TextView mPublication;
    private ImageView mDelete;
    private TextView mComment;
    private View mBtnAddNote;
    private ConstraintLayout mContentContainer;

    private FavoriteCarsAdapter.CarListClickListener mClickListener;
    private FavoriteCarsListImageAdapter.ClickListener mImageClickListener;

    public FavoriteCarsHolder(View itemView, FavoriteCarsAdapter.CarListClickListener clickListener, FavoriteCarsListImageAdapter.ClickListener imageClickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        this.mImageClickListener = imageClickListener;
        setupViews(itemView);
    }

    public static FavoriteCarsHolder buildForParent(ViewGroup viewGroup,
                                                    FavoriteCarsAdapter.CarListClickListener clickListener,
                                                    FavoriteCarsListImageAdapter.ClickListener imageClickListener) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.li_favorite_cars_new_design, viewGroup, false);
        return new FavoriteCarsHolder(itemView, clickListener, imageClickListener);
    }

    public void bindView(Context context, List<ShowcaseCarsList> carsLists, List<ShowcaseFavoriteCars> favoriteCars) {
        // Brand, model and year fill the three slots of a string resource pattern, so their order
        // and format come from the resource, not from this code.
        mCarName.setText(context.getString(R.string.car_showcase_list_patter_car_name, carsLists.get(getAdapterPosition()).getBrand(), carsLists.get(getAdapterPosition()).getModel(), carsLists.get(getAdapterPosition()).getYear()));
        // Any commas in the formatted price become spaces; a result such as 1,250,000 would be
        // shown as 1 250 000.
        mCarPrice.setText(context.getString(R.string.rub_pattern_long, carsLists.get(getAdapterPosition()).getPrice()).replace(",", " "));

        // A new layout manager and image adapter are attached on every bind, so a recycled row
        // never keeps the photos of the car it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new FavoriteCarsListImageAdapter(carsLists.get(getAdapterPosition()).getImages(), carsLists.get(getAdapterPosition()).getCarId(), mImageClickListener));

        // With no scheduler, Observable.from over a list runs forEach at once on the calling
        // thread, so the note views are set before bindView returns.
        Observable.from(favoriteCars)
                .forEach(favoriteCar -> {
                    // Only the entry with the same car id changes the note views. If no entry
                    // matches, both views keep whatever state the recycled row had.
                    if (carsLists.get(getAdapterPosition()).getCarId().equals(favoriteCar.getCarId())) {
                        // A null or empty comment hides the note area; any other text shows it and
                        // puts the comment into mComment.
                        if (favoriteCar.getComment() != null && !favoriteCar.getComment().isEmpty()) {
                            mBtnAddNote.setVisibility(View.VISIBLE);
                            mComment.setText(favoriteCar.getComment());
                        } else {
                            mBtnAddNote.setVisibility(View.GONE);
                        }
                    }
                });

        // Mileage goes through the same comma-to-space replacement as the price.
        mCarMileage.setText(context.getString(R.string.car_showcase_list_patter_car_mileage, carsLists.get(getAdapterPosition()).getMileage()).replace(",", " "));
        mGearBox.setText(carsLists.get(getAdapterPosition()).getGearBox());
        mDriveType.setText(carsLists.get(getAdapterPosition()).getDrive());
        mBodyType.setText(carsLists.get(getAdapterPosition()).getBody());
        mPublication.setText(context.getResources().getString(R.string.car_showcase_list_patter_address_with_publication,
                carsLists.get(getAdapterPosition()).getCity(), DateTimeUtils.formatToYesterdayOrTodayRu(context, carsLists.get(getAdapterPosition()).getPublications())));

        // The position is read again at click time, not captured at bind, because rows above may
        // have been removed since this row was bound.
        mDelete.setOnClickListener(view -> {
            int clickPosition = getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the click is
            // dropped rather than used as an index.
            if (clickPosition == RecyclerView.NO_POSITION) return;
            // The item and its position are both passed so that the listener can hand them back to
            // FavoriteCarsAdapter.updateDataSet after deleting.
            mClickListener.onClickDeleteCar(carsLists.get(clickPosition).getCarId(), carsLists.get(clickPosition), clickPosition);
        });
        mContentContainer.setOnClickListener(view -> {
            int clickPosition = getAdapterPosition();
            if (clickPosition == RecyclerView.NO_POSITION) return;
            mClickListener.onCarClick(carsLists.get(clickPosition).getCarId());
        });
    }

    /**
     * Every id must exist in the row layout; a missing one leaves a null field that bindView would
     * dereference.
     */
    private void setupViews(View view) {
        mCarName = view.findViewById(R.id.tvCarName);
        mCarPrice = view.findViewById(R.id.tvCarPrice);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mCarMileage = view.findViewById(R.id.tvCarMileage);
        mGearBox = view.findViewById(R.id.tvGearBox);
        mDriveType = view.findViewById(R.id.tvDriveType);
        mBodyType = view.findViewById(R.id.tvBodyType);
        mPublication = view.findViewById(R.id.tvAddressWithPublication);
        mDelete = view.findViewById(R.id.ivDelete);
        mComment = view.findViewById(R.id.tvComment);
        mBtnAddNote = view.findViewById(R.id.btnAddNote);
        mContentContainer = view.findViewById(R.id.contentContainer);
    }
}
