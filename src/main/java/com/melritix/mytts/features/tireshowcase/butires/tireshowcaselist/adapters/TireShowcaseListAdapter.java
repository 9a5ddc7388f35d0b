/*
 * Shows TireBu rows through TireShowcaseListHolder and marks a row as liked when its id is in
 * mFavoriteTiresId. Both lists are held by reference, so updateData appends into the list the
 * caller passed in, and setLike or setDislike edit the caller's id list before the affected row is
 * notified and rebound.
 */
package com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.tireshowcase.newtires.tireshowcaselist.adapters.TireShowcaseListScrollListener;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBu;

import java.util.List;

public class TireShowcaseListAdapter extends RecyclerView.Adapter<TireShowcaseListHolder> {

    private final Context mContext;
    private final List<TireBu> mTiresList;
    private final TireListClickListener mClickListener;
    private List<ShowcaseFavoriteTires> mFavoriteTiresList;
    private TireShowcaseListScrollListener mTireShowcaseListScrollListener;
    private List<Long> mFavoriteTiresId;
    /**
     * This view is taken from the first holder bound and passed as the change payload. The payload
     * variant of onBindViewHolder is not overridden, so RecyclerView's default falls through to a
     * full bind.
     */
    private ImageView mLike;

    public TireShowcaseListAdapter(Context context, TireListClickListener clickListener,
                                   List<TireBu> tireList, List<ShowcaseFavoriteTires> favoriteTires, TireShowcaseListScrollListener tireShowcaseListScrollListener, List<Long> favoriteTiresId) {
        mContext = context;
        mClickListener = clickListener;
        mTiresList = tireList;
        mFavoriteTiresList = favoriteTires;
        mTireShowcaseListScrollListener = tireShowcaseListScrollListener;
        mFavoriteTiresId = favoriteTiresId;
    }

    @Override
    public TireShowcaseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TireShowcaseListHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TireShowcaseListHolder holder, int position) {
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
        mFavoriteTiresId.remove(favoriteTireId);
        notifyItemChanged(position, mLike);
    }

    @Override
    public int getItemCount() {
        return mTiresList.size();
    }

    public void updateData(List<TireBu> tiresLists) {
        mTiresList.addAll(tiresLists);
        // This rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }

    public void updateItemsAfterReturnOnScreen(List<Long> favoriteTiresId,
                                               int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Swapping the reference makes later binds and like edits use the newly passed list.
        mFavoriteTiresId = favoriteTiresId;
        // The count includes both ends, so visible rows 3 to 8 give 6 items. The second call then
        // covers every row from 0.
        notifyItemRangeChanged(firstVisibleItemPosition,
                lastVisibleItemPosition - firstVisibleItemPosition + 1, mLike);
        notifyItemRangeChanged(0, getItemCount(), mLike);
    }

    public interface TireListClickListener {
        void onLikeClick(boolean isLike, Long likedTireId, int position);

        void onTireClick(Long tireId);
    }
}
