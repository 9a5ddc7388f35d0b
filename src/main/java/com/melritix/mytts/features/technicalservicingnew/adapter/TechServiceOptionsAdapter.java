/*
 * Lists maintenance options after one or two leading rows: with a recommended maintenance, row 0
 * shows it and row 1 gets the no-argument bind, otherwise only row 0 gets that bind. The row count
 * is capped by a visible limit that starts at ten and grows by ten per addVisibleServiceOptions
 * call, and the listener is told whether the button for more rows should show.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.TechServiceOptionsHolder;
import com.melritix.mytts.models.Maintenance;

import java.util.ArrayList;
import java.util.List;

public class TechServiceOptionsAdapter extends RecyclerView.Adapter<TechServiceOptionsHolder> {

    private List<Maintenance> mMaintenanceList;
    private Maintenance mRecommendedMaintenance;
    private TechServiceOptionsListener mClickListener;
    private List<Maintenance> mFilteredMaintenanceList = new ArrayList<>();
    /**
     * The cap counts the leading rows too, so at first only eight or nine list items fit.
     */
    private int mVisibleTechServiceOptions = 10;

    public TechServiceOptionsAdapter(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance, TechServiceOptionsListener clickListener) {
        mMaintenanceList = maintenanceList;
        mRecommendedMaintenance = recommendedMaintenance;
        mClickListener = clickListener;
    }

    @Override
    public TechServiceOptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TechServiceOptionsHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TechServiceOptionsHolder holder, int position) {
        if (mRecommendedMaintenance != null) {
            if (position == 0) {
                holder.bindView(mRecommendedMaintenance);
            } else if (position == 1) {
                holder.bindView();
            } else {
                // Example: at position 5 the list index is 3, since two leading rows come first.
                holder.bindView(mMaintenanceList.get(position - 2), mRecommendedMaintenance);
            }
        } else {
            if (position == 0) {
                holder.bindView();
            } else {
                holder.bindView(mMaintenanceList.get(position - 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mRecommendedMaintenance == null) {
            // Example: 20 items and no recommendation give min(21, 10), so 10 rows.
            return Math.min(mMaintenanceList.size() + 1, mVisibleTechServiceOptions);
        } else {
            return Math.min(mMaintenanceList.size() + 2, mVisibleTechServiceOptions);
        }
    }

    public void switchExtraTechServiceOptionsBtnVisibility() {
        // Counts the header rows with the list, as getItemCount does, so the button shows while
        // rows are capped.
        if (mMaintenanceList.size() + (mRecommendedMaintenance == null ? 1 : 2) <= mVisibleTechServiceOptions) {
            mClickListener.hideExtraTechServiceOptionsBtn();
        } else {
            mClickListener.showExtraTechServiceOptionsBtn();
        }
    }

    /**
     * Shows 10 more rows. The new rows are reported as inserted after the shown ones.
     */
    public void addVisibleServiceOptions() {
        int shownRows = getItemCount();
        mVisibleTechServiceOptions += 10;
        // Example: 20 items with a recommendation show 10 rows; the cap becomes 20, so 10 rows are
        // inserted at position 10.
        notifyItemRangeInserted(shownRows, getItemCount() - shownRows);
        switchExtraTechServiceOptionsBtnVisibility();
    }

    public interface TechServiceOptionsListener {

        void onTechServiceOptionClick(Maintenance chosenMaintenance, Maintenance recommendedMaintenance);

        void showExtraTechServiceOptionsBtn();

        void hideExtraTechServiceOptionsBtn();

        void chooseTechServiceOption();
    }
}
