/*
 * Feeds a list of favorite cars into a RecyclerView, one row per car, and hands every row the same
 * car list, favorite records and listeners. Rows are built by FavoriteCarsHolder, which finds its
 * own car in the shared list by its adapter position instead of receiving one item. changeDataSet
 * swaps both lists and redraws every row. updateDataSet removes one car, animates the removal and
 * tells the listener once the list is empty.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.List;

public class FavoriteCarsAdapter extends RecyclerView.Adapter<FavoriteCarsHolder>{

    private Context mContext;
    private CarListClickListener mClickListener;
    /**
     * The constructor stores the list reference it is given, so removals in updateDataSet change
     * the caller's list object too.
     */
    private List<NewShowcaseCarsList> mCarsList;
    private FavoriteCarsListImageAdapter.ClickListener mImageClickListener;
    /**
     * Favorite records are matched to cars by car id in the holder to find each car's note; this
     * list's length is independent of mCarsList.
     */
    private List<ShowcaseFavoriteCars> mFavoriteCars;

    public FavoriteCarsAdapter(Context context,
                               CarListClickListener clickListener,
                               List<NewShowcaseCarsList> mCarsList,
                               FavoriteCarsListImageAdapter.ClickListener imageClickListener,
                               List<ShowcaseFavoriteCars> favoriteCars) {
        this.mContext = context;
        this.mClickListener = clickListener;
        this.mCarsList = mCarsList;
        this.mImageClickListener = imageClickListener;
        this.mFavoriteCars = favoriteCars;
    }

    @Override
    public FavoriteCarsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteCarsHolder.buildForParent(parent, mClickListener, mImageClickListener);
    }

    @Override
    public void onBindViewHolder(FavoriteCarsHolder holder, int position) {
        // The whole lists are passed rather than the item at position; the holder picks its own
        // entry with getAdapterPosition().
        holder.bindView(mContext, mCarsList, mFavoriteCars);
    }

    @Override
    public int getItemCount() {
        return this.mCarsList.size();
    }

    /**
     * The car is removed by equality through List.remove(Object), and position only drives the
     * removal animation. The position must therefore be the car's index before removal, as
     * onClickDeleteCar reports it.
     */
    public void updateDataSet(NewShowcaseCarsList carsList, int position) {
        this.mCarsList.remove(carsList);
        notifyItemRemoved(position);
        if (mCarsList == null || mCarsList.isEmpty()) {
            mClickListener.favoriteCarListEmpty();
        }
    }

    public void changeDataSet(List<NewShowcaseCarsList> carsList, List<ShowcaseFavoriteCars> favoriteCars) {
        this.mCarsList = carsList;
        this.mFavoriteCars = favoriteCars;
        // A full refresh is used because both lists may have changed in any way, so no finer
        // notify call fits.
        notifyDataSetChanged();

    }

    public interface CarListClickListener {
        /**
         * The holder reads the car id, item and position at click time, so these values can be
         * passed straight into updateDataSet.
         */
        void onClickDeleteCar(Long carId, NewShowcaseCarsList carsList, int position);
        void onCarClick(Long carId);
        void favoriteCarListEmpty();
    }

}
