/*
 * Backs a RecyclerView of favorite tires with two parallel lists: tire descriptions, which set the
 * row count and are bound one per row, and favorite records, which every row receives whole so
 * that a click can read the city at its own position. Row creation and binding go to
 * FavoriteTiresHolder, and its clicks reach the TireListClickListener.
 */
package com.melritix.mytts.features.tireshowcase.newtires.favoritetires.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;

import java.util.List;

public class FavoriteTiresAdapter extends RecyclerView.Adapter<FavoriteTiresHolder> {

    private List<TireDescription> mTiresList;
    private final Context mContext;
    private final TireListClickListener mClickListener;
    private List<ShowcaseFavoriteTires> mFavoriteTires;

    public interface TireListClickListener {
        void onTireClick(Long id, String city);
        void onClickDeleteTire(Long id, TireDescription tireDescription, int position);
        void favoriteTireListEmpty();
    }

    public FavoriteTiresAdapter(Context context, TireListClickListener clickListener, List<TireDescription> tiresLists, List<ShowcaseFavoriteTires> favoriteTires) {
        mContext = context;
        mClickListener = clickListener;
        mTiresList = tiresLists;
        mFavoriteTires = favoriteTires;
    }

    @Override
    public FavoriteTiresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteTiresHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(FavoriteTiresHolder holder, int position) {
        holder.bindView(mContext, mTiresList.get(position), mFavoriteTires);
    }

    @Override
    public int getItemCount() {
        return mTiresList.size();
    }

    /**
     * Removes one row after a delete: the description is removed by equality and the favorite
     * record by index, so both lists must be ordered alike and position must be the row's adapter
     * position; once no descriptions remain, favoriteTireListEmpty is called.
     */
    public void updateDataSet(TireDescription tireDescription, int position) {
        mTiresList.remove(tireDescription);
        mFavoriteTires.remove(position);
        notifyItemRemoved(position);
        if (mTiresList == null || mTiresList.isEmpty()) {
            mClickListener.favoriteTireListEmpty();
        }
    }

    /**
     * Replaces both list references and rebinds every row, so each row's click handlers see the
     * new favorites list; the two lists are expected to line up index for index.
     */
    public void changeDataSet(List<TireDescription> tiresLists, List<ShowcaseFavoriteTires> favoriteTires) {
        mTiresList = tiresLists;
        mFavoriteTires = favoriteTires;
        notifyDataSetChanged();
    }
}
