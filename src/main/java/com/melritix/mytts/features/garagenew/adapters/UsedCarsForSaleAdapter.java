/*
 * Turns a list of used cars for sale into rows built by UsedCarsForSaleHolder. Each row also gets
 * the current list of favorite car ids so it can show its like state. Like and dislike edit that
 * id list in place and refresh one row. updateFavoriteCars swaps the list and refreshes all rows,
 * and setData swaps the car list and refreshes everything.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garagenew.holders.UsedCarsForSaleHolder;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.List;

public class UsedCarsForSaleAdapter extends RecyclerView.Adapter<UsedCarsForSaleHolder> {
    private final Context mContext;
    private final CarsForSaleItemClickListener mClickListener;
    /**
     * The like view of the first holder ever bound, captured once in onBindViewHolder and reused
     * as the payload for the partial refreshes below. It stays null until that first bind.
     */
    private ImageView mLikeIv;
    private List<UsedCarForSale> mCarsForSale;
    private List<Long> mFavoriteCarIds;

    public UsedCarsForSaleAdapter(Context context, CarsForSaleItemClickListener clickListener, List<UsedCarForSale> carsForSale, List<Long> favoriteCarIds) {
        this.mContext = context;
        this.mClickListener = clickListener;
        this.mCarsForSale = carsForSale;
        this.mFavoriteCarIds = favoriteCarIds;
    }

    @Override
    public UsedCarsForSaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UsedCarsForSaleHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(UsedCarsForSaleHolder holder, int position) {
        if (mLikeIv == null) {
            mLikeIv = holder.getLike();
        }
        holder.bindView(mContext, mCarsForSale.get(position), mFavoriteCarIds);
    }

    @Override
    public int getItemCount() {
        return mCarsForSale.size();
    }

    /**
     * Keeps the given reference rather than copying it, then refreshes every row with the payload
     * so holders can redo just the like state.
     */
    public void updateFavoriteCars(List<Long> favoriteCarIds) {
        mFavoriteCarIds = favoriteCarIds;
        notifyItemRangeChanged(0, getItemCount(), mLikeIv);
    }

    public void setData(List<UsedCarForSale> carsForSale) {
        mCarsForSale = carsForSale;
        notifyDataSetChanged();
    }

    public void setLike(Long favoriteCarId, int position) {
        // Adds to the caller's own list, which must therefore be modifiable. A repeated id is
        // added again.
        mFavoriteCarIds.add(favoriteCarId);
        notifyItemChanged(position, mLikeIv);
    }

    public void setDislike(Long favoriteCarId, int position) {
        // The argument is a Long, so this calls remove(Object) and drops the matching id, not the
        // element at that index. An id that is not in the list leaves it unchanged.
        mFavoriteCarIds.remove(favoriteCarId);
        notifyItemChanged(position, mLikeIv);
    }

    public void deleteItemTest() {
        List<UsedCarForSale> mCarsForSale = this.mCarsForSale;
        mCarsForSale.remove(mCarsForSale.get(0));
        notifyDataSetChanged();
    }

    /**
     * The two like-click overloads differ only in the car type passed last.
     */
    public interface CarsForSaleItemClickListener {
        void onUsedCarClick(Long id);

        void onNewCarClick(Long id);

        void onCarForSaleLikeClick(boolean like, Long id, int position, UsedCarForSale usedCarForSale);

        void onCarForSaleLikeClick(boolean like, Long id, int position, NewCarForSale newCarForSale);
    }
}
