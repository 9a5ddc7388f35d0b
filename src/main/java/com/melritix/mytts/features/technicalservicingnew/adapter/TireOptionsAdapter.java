/*
 * Shows either tire fittings or tire transfers in a RecyclerView, chosen by which constructor is
 * used (the argument order tells them apart), and caps the rows at a visible limit. showAllItems
 * lifts the cap to the full list and tells the listener to hide the matching extra button.
 * changeVisibleItems sets any cap and reports only the inserted or removed tail rows. The cap and
 * the list are shared by getItemCount and both of these methods.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.TireOptionsHolder;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;

import java.util.List;

public class TireOptionsAdapter extends RecyclerView.Adapter<TireOptionsHolder> {

    private List<TireTransfer> mTireTransferList;
    private List<TireFitting> mTireFittingList;
    private TireOptionsListener mClickListener;
    /**
     * Starts at 2, so only the first two options show until the list is expanded.
     */
    private int mVisibleItems = 2;

    public TireOptionsAdapter(TireOptionsListener clickListener, List<TireTransfer> tireTransferList) {
        mTireTransferList = tireTransferList;
        mClickListener = clickListener;
    }

    public TireOptionsAdapter(List<TireFitting> tireFittingList, TireOptionsListener clickListener) {
        mTireFittingList = tireFittingList;
        mClickListener = clickListener;
    }

    @Override
    public TireOptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TireOptionsHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TireOptionsHolder holder, int position) {
        // Fitting list is checked first, so it wins if both lists are ever set.
        if (mTireFittingList != null) {
            holder.bindView(mTireFittingList.get(holder.getAdapterPosition()));
        } else if (mTireTransferList != null) {
            holder.bindView(mTireTransferList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        if (mTireFittingList != null) {
            // Example: 5 fittings and a limit of 2 give 2 rows.
            return Math.min(mTireFittingList.size(), mVisibleItems);
        } else if (mTireTransferList != null) {
            return Math.min(mTireTransferList.size(), mVisibleItems);
        }
        // Reached when the constructor was given a null list.
        return 0;
    }

    public void showAllItems() {
        // Must be read before mVisibleItems changes, since getItemCount depends on it.
        int shownItems = getItemCount();
        if (mTireFittingList != null) {
            mVisibleItems = mTireFittingList.size();
            // Example: 2 shown of 5 inserts 3 rows starting at index 2; with a one-entry list it
            // inserts 0.
            notifyItemRangeInserted(shownItems, mVisibleItems - shownItems);
            mClickListener.hideExtraTireFittingButton();
        } else if (mTireTransferList != null) {
            mVisibleItems = mTireTransferList.size();
            notifyItemRangeInserted(shownItems, mVisibleItems - shownItems);
            mClickListener.hideExtraTireTransferButton();
        }
    }

    /**
     * Only changes the limit and reports the rows it adds or removes; it does not hide any button,
     * and a count above the list size is still capped by getItemCount.
     */
    public void changeVisibleItems(int changeVisibleItemsCountTo) {
        int shownItems = getItemCount();
        mVisibleItems = changeVisibleItemsCountTo;
        // Example: 5 shown, new limit 2 gives 2, so 3 rows are removed from index 2; an equal
        // count removes 0.
        if (getItemCount() > shownItems) {
            notifyItemRangeInserted(shownItems, getItemCount() - shownItems);
        } else {
            notifyItemRangeRemoved(getItemCount(), shownItems - getItemCount());
        }
    }

    public interface TireOptionsListener {
        void onTireOptionClick(TireTransfer tireTransfer, TireFitting tireFitting, int position);

        void hideExtraTireTransferButton();

        void hideExtraTireFittingButton();
    }
}
