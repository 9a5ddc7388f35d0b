/*
 * Binds the loaded works to rows of the list. Each holder gets the shared click listener, which
 * receives only the clicked row's position.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.worklist.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;

import java.util.List;

public class TireFittingWorksAdapter extends RecyclerView.Adapter<TireFittingWorksHolder> {

    private List<GetTireFittingWorksResponse> mTireFittingWorkList;
    private final TireFittingWorksClickListener mTireFittingWorksClickListener;

    public TireFittingWorksAdapter(TireFittingWorksClickListener mTireFittingWorksClickListener) {
        this.mTireFittingWorksClickListener = mTireFittingWorksClickListener;
    }

    @Override
    public TireFittingWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TireFittingWorksHolder.buildForParent(parent, mTireFittingWorksClickListener);
    }

    @Override
    public void onBindViewHolder(TireFittingWorksHolder holder, int position) {
        // The whole list is passed, and the holder picks its own item by adapter position.
        holder.bindView(mTireFittingWorkList);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing binds before the first load.
        return mTireFittingWorkList == null ? 0 : mTireFittingWorkList.size();
    }

    public void setTireFittingWorks(List<GetTireFittingWorksResponse> tireFittingWorks) {
        mTireFittingWorkList = tireFittingWorks;
        // The list reference is kept as given, and every row is redrawn after each new list.
        notifyDataSetChanged();
    }

    public interface TireFittingWorksClickListener {
        void onTireFittingWorkClick(int position);
    }
}
