/*
 * Binds a mutable list of saved search requests to rows and forwards row events through
 * ItemClickListener, which the presenter implements. The list is held by reference, so removals in
 * updateDataSet change the caller's list object as well.
 */
package com.melritix.mytts.features.newcarshowcase.searchhistory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryHolder> {

    private List<GetNewShowcaseCarsListRequest> mRequest;
    private ItemClickListener mClickListener;

    public SearchHistoryAdapter(List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequest, ItemClickListener clickListener) {
        mRequest = getShowcaseCarsListRequest;
        mClickListener = clickListener;
    }

    @Override
    public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SearchHistoryHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(SearchHistoryHolder holder, int position) {
        // Passes the whole list; the holder picks its own row by its adapter position.
        holder.bindView(mRequest);
    }

    public void updateDataSet(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        // Removes the first element equal to the request, then animates removal at the given
        // position; when the last row goes, the listener is told so the empty stub can appear.
        mRequest.remove(showcaseCarsListRequest);
        notifyItemRemoved(position);
        if (mRequest.isEmpty()) {
            mClickListener.requestListEmpty();
        }
    }


    @Override
    public int getItemCount() {
        return mRequest.size();
    }


    /**
     * Both row taps and the empty-list signal reach the presenter through this interface.
     */
    public interface ItemClickListener {
        void requestChosen(GetNewShowcaseCarsListRequest request);

        void openDeleteDialog(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position);

        void requestListEmpty();
    }
}
