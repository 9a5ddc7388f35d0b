/*
 * Feeds a RecyclerView with favorite tire rows. Each row is a FavoriteTiresHolder built with both
 * listeners and bound to the TireBuDescription at its position using the stored context. The list
 * is kept by reference. updateDataSet removes one tire and announces a single-item removal, while
 * changeDataSet swaps in a whole new list and redraws everything. TireListClickListener carries
 * the opening of a tire, deletions, and a signal when the last favorite is gone.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TireBuDescription;

import java.util.List;

public class FavoriteTiresAdapter extends RecyclerView.Adapter<FavoriteTiresHolder> {

    /**
     * Stored as passed, not copied, so removals in updateDataSet also change the caller's list;
     * getItemCount calls size() on it, so it must be non-null while attached.
     */
    private List<TireBuDescription> mTiresList;
    private final Context mContext;
    private final TireListClickListener mClickListener;
    private final FavoriteTiresImageAdapter.ClickListener mImageClickListener;

    public FavoriteTiresAdapter(Context context, TireListClickListener clickListener, List<TireBuDescription> tiresLists, FavoriteTiresImageAdapter.ClickListener imageClickListener) {
        mContext = context;
        mClickListener = clickListener;
        mTiresList = tiresLists;
        mImageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public FavoriteTiresHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FavoriteTiresHolder.buildForParent(parent, mClickListener, mImageClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteTiresHolder holder, int position) {
        holder.bindView(mContext, mTiresList.get(position));
    }

    @Override
    public int getItemCount() {
        return mTiresList.size();
    }

    /**
     * The tire is removed from the list by equals match, while removedPosition only drives the
     * removal animation, so both must describe the same row or the list and the views fall out of
     * step.
     */
    public void updateDataSet(TireBuDescription tireDescription, int removedPosition) {
        this.mTiresList.remove(tireDescription);

        notifyItemRemoved(removedPosition);

        if (mTiresList == null || mTiresList.isEmpty()) {
            mClickListener.favoriteTireListEmpty();
        }
    }

    public void changeDataSet(List<TireBuDescription> tiresLists) {
        mTiresList = tiresLists;

        // Rebinds every visible row with no per-item animation, suited to replacing the whole
        // list.
        notifyDataSetChanged();
    }

    public interface TireListClickListener {
        void onTireClick(Long tireId);

        void onClickDeleteTire(Long tireId, TireBuDescription tire, int removedPosition);

        void favoriteTireListEmpty();
    }
}
