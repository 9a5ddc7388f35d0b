/*
 * Feeds a RecyclerView of favorite cars, with one row per entry in the car list. Rows are created
 * by FavoriteCarsHolder, which gets both listeners. On binding, each row receives the whole car
 * and favorites lists and looks up its own entry by position. The adapter keeps these lists by
 * reference, so a removal through updateDataSet or a swap through changeDataSet is what the rows
 * read on their next bind.
 */
package com.melritix.mytts.features.carshowcase.favoritecars.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.List;

public class FavoriteCarsAdapter extends RecyclerView.Adapter<FavoriteCarsHolder> {

    private List<ShowcaseCarsList> mCarsList;
    /**
     * Favorite entries are not rows; holders search them by car id only to find the note shown for
     * each car.
     */
    private List<ShowcaseFavoriteCars> mFavoriteCars;
    private Context mContext;
    private FavoriteCarsListImageAdapter.ClickListener mImageClickListener;
    private CarListClickListener mClickListener;

    public FavoriteCarsAdapter(Context context,
                               CarListClickListener clickListener,
                               List<ShowcaseCarsList> carsLists,
                               FavoriteCarsListImageAdapter.ClickListener imageClickListener,
                               List<ShowcaseFavoriteCars> favoriteCars) {
        mContext = context;
        mClickListener = clickListener;
        mCarsList = carsLists;
        mImageClickListener = imageClickListener;
        mFavoriteCars = favoriteCars;
    }

    @Override
    public FavoriteCarsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteCarsHolder.buildForParent(parent, mClickListener, mImageClickListener);
    }

    @Override
    public void onBindViewHolder(FavoriteCarsHolder holder, int position) {
        // The holder is handed whole lists rather than one item, so it reads its entry through its
        // own adapter position instead of the position argument.
        holder.bindView(mContext, mCarsList, mFavoriteCars);
    }

    @Override
    public int getItemCount() {
        return mCarsList.size();
    }

    /**
     * Row callbacks; favoriteCarListEmpty is raised only by updateDataSet, once a removal leaves
     * the car list empty.
     */
    public interface CarListClickListener {
        void onClickDeleteCar(Long carId, ShowcaseCarsList carsList, int adapterPosition);
        void onCarClick(Long carId);
        void favoriteCarListEmpty();

    }

    public void updateDataSet(ShowcaseCarsList showcaseCarsList, int adapterPosition) {
        // Removes by equality from the list the adapter holds by reference, so the caller's list
        // shrinks as well; adapterPosition has to be the row that item occupied, or the removal
        // animation hits a different row.
        mCarsList.remove(showcaseCarsList);
        notifyItemRemoved(adapterPosition);
        if (mCarsList == null || mCarsList.isEmpty()) {
            mClickListener.favoriteCarListEmpty();
        }
    }

    /**
     * Both lists are replaced together, and every row is redrawn because no finer change is
     * reported.
     */
    public void changeDataSet(List<ShowcaseCarsList> carsLists, List<ShowcaseFavoriteCars> favoriteCars) {
        mCarsList = carsLists;
        mFavoriteCars = favoriteCars;
        notifyDataSetChanged();
    }
}
