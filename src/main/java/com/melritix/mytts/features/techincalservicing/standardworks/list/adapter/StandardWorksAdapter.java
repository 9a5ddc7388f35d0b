/*
 * Shows a list of standard works where a row with a stored price is marked, and tapping it clears
 * that price, while tapping an unmarked row asks the view to open that work's operations. Prices
 * live in mPriceSelectedWork, keyed by adapter position. setTotalPrice adds one, the clear
 * listener removes one and reports the removal to the view, and each bind redraws the row from
 * that map.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.techincalservicing.standardworks.list.StandardWorksListView;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardWorksAdapter extends RecyclerView.Adapter<StandardWorksHolder> {
    private List<GetStandardWorksResponse> mStandardWorksVariants;
    private StandardWorksListView mView;
    private int mSelectedItemPosition = -1;
    private int mClearedPosition = -1;
    /**
     * Maps a position to its displayed price text; the presence of a key is what marks that row as
     * selected.
     */
    private HashMap<Integer, String> mPriceSelectedWork = new HashMap<>();
    private Map<String, Integer> mSelectedPrice = new HashMap<>();

    public StandardWorksAdapter(List<GetStandardWorksResponse> standardWorksVariants, StandardWorksListView view,
                                HashMap<String, Integer> selectedPrice) {
        mStandardWorksVariants = standardWorksVariants;
        mView = view;
        mSelectedPrice = selectedPrice;

        // Keys must be decimal position strings, because Integer.valueOf throws on anything else;
        // a null or empty map leaves every row unmarked. For example, {"2": 1500, "4": 0} becomes
        // {2: "1500", 4: " "}, so a zero price still marks row 4 but shows a blank.
        if (mSelectedPrice != null && !mSelectedPrice.isEmpty()) {
            for (Map.Entry<String, Integer> entry : mSelectedPrice.entrySet()) {
                mPriceSelectedWork.put(Integer.valueOf(entry.getKey()),
                        entry.getValue() == 0 ? " " : Integer.toString(entry.getValue()));
            }
        }

    }

    private final StandardWorksClickListener mClickListener = ((position)
            -> mView.openStandardOperationsScreen(mStandardWorksVariants.get(position).getUidStandardWork(),
            mStandardWorksVariants.get(position).getNameStandardWork(), position));

    /**
     * Tapping the same position twice in a row toggles mClearedPosition back to -1. In every case
     * the row's price is dropped, the row is redrawn, and the view gets the position as a string,
     * the same form as the keys of the selectedPrice map.
     */
    private final BtnClearClickListener mBtnClearClickListener = position -> {
            if (position == mClearedPosition) {
                mClearedPosition = -1;
            } else {
                mClearedPosition = position;
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
            mSelectedItemPosition = -1;
            mPriceSelectedWork.remove(position);
            notifyItemChanged(position);
            mView.deleteSelectedWorks(String.valueOf(position));
    };

    @Override
    public StandardWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StandardWorksHolder.buildForParent(parent, mClickListener, mBtnClearClickListener);
    }

    @Override
    public void onBindViewHolder(StandardWorksHolder holder, int position) {
        holder.bindView(mStandardWorksVariants, position == mSelectedItemPosition, position == mClearedPosition);

        // Price text and selection mark are reapplied from the stored prices on every bind.
        if (mPriceSelectedWork != null) {
            holder.getStandardWorksPrice().setText(mPriceSelectedWork.get(position));
            // This overrides the selection flag that bindView just applied, so a row's mark ends
            // up following only whether a price is stored for it.
            holder.selectWork(mPriceSelectedWork.containsKey(position));
        }
    }

    @Override
    public int getItemCount() {
        return mStandardWorksVariants.size();
    }

    /**
     * Storing the price for adapterPos marks that row and redraws it, and any pending cleared
     * state is dropped.
     */
    public void setTotalPrice(String orderTotal, int adapterPos) {
        mSelectedItemPosition = adapterPos;
        mPriceSelectedWork.put(adapterPos, orderTotal);
        notifyItemChanged(mSelectedItemPosition);
        mClearedPosition = -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface StandardWorksClickListener {
        void onStandardWorksClick(int position);
    }

    public interface BtnClearClickListener {
        void onBtnClearClick(int position);
    }
}
