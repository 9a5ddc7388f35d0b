/*
 * Shows a paged grid of tires and keeps each card's like icon in step with a list of favorite tire
 * ids that this adapter and every bound holder read. Tire taps and like taps go straight to the
 * listener given to each holder. setLike and setDislike edit the id list and rebind one row.
 * updateData appends pages to the list passed into the constructor, so that list is changed in
 * place.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.Tire;

import java.util.List;

public class TireShowcaseListAdapter extends RecyclerView.Adapter<TireShowcaseListHolder> {

    private List<Tire> mTiresList;
    private TireListClickListener mClickListener;
    private Context mContext;
    private List<Long> mFavoriteTiresId;
    private List<ShowcaseFavoriteTires> mFavoriteTiresList;
    private ImageView mLike;
    private TireShowcaseListScrollListener mTireShowcaseListScrollListener;

    public TireShowcaseListAdapter(Context context,
                                   TireListClickListener clickListener,
                                   List<Tire> tiresLists,
                                   List<ShowcaseFavoriteTires> favoriteTiresList,
                                   TireShowcaseListScrollListener tireShowcaseListScrollListener,
                                   List<Long> favoriteTiresId) {
        mContext = context;
        mClickListener = clickListener;
        mTiresList = tiresLists;
        mFavoriteTiresList = favoriteTiresList;
        mTireShowcaseListScrollListener = tireShowcaseListScrollListener;
        mFavoriteTiresId = favoriteTiresId;
    }

    @Override
    public TireShowcaseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TireShowcaseListHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TireShowcaseListHolder holder, int position) {
        // Keeps the like view of the first holder ever bound. It is used only as the payload
        // object for the notify calls below. Only the two-argument bind is overridden, so those
        // payload updates still rebind the whole card.
        if (mLike == null) {
            mLike = holder.getLike();
        }
        holder.bindView(mContext, mTiresList.get(position), mFavoriteTiresId);
    }

    public void setLike(Long favoriteTireId, int position) {
        mFavoriteTiresId.add(favoriteTireId);
        notifyItemChanged(position, mLike);
    }

    public void setDislike(Long favoriteTireId, int position) {
        // The argument is a Long, so List.remove(Object) runs and removes the id value, not the
        // element at an index.
        mFavoriteTiresId.remove(favoriteTireId);
        notifyItemChanged(position, mLike);
    }

    @Override
    public int getItemCount() {
        return mTiresList.size();
    }


    public interface TireListClickListener {
        void onTireClick(Long tireId);

        void onLikeClick(boolean like, Long id, int adapterPosition);
    }

    public void updateData(List<Tire> tiresLists) {
        // Appends, so earlier pages stay and the new items follow them.
        mTiresList.addAll(tiresLists);
        notifyDataSetChanged();
    }

    public void updateItemsAfterReturnOnScreen(List<Long> favoriteTiresId, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Swaps in a new list reference; later setLike and setDislike calls edit this list.
        mFavoriteTiresId = favoriteTiresId;
        // The count includes both ends: first 3 and last 7 give 5 rows. The next call then covers
        // every row, from 0 through getItemCount() - 1.
        notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1, mLike);
        notifyItemRangeChanged(0, getItemCount(), mLike);

    }
}
