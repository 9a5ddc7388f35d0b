/*
 * Binds the list of saved search requests to rows and removes entries after a delete. Its
 * ItemClickListener, which the presenter implements, receives delete taps, chosen requests and a
 * notice once the list is empty. updateDataSet edits the same list that holders index into, so
 * rows bound later read the shortened list.
 */
package com.melritix.mytts.features.carshowcase.searchhistory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryHolder> {

    private List<GetShowcaseCarsListRequest> mRequest;
    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void openDeleteDialog(GetShowcaseCarsListRequest showcaseCarsListRequest, int adapterPosition);
        void requestChosen(GetShowcaseCarsListRequest request);
        void requestListEmpty();
    }

    public SearchHistoryAdapter(List<GetShowcaseCarsListRequest> getShowcaseCarsListRequest, ItemClickListener clickListener) {
        mRequest = getShowcaseCarsListRequest;
        mClickListener = clickListener;
    }

    @Override
    public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SearchHistoryHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(SearchHistoryHolder holder, int position) {
        holder.bindView(mRequest);
    }

    public void updateDataSet(GetShowcaseCarsListRequest getShowcaseCarsListRequest, int adapterPosition) {
        // The item is removed by equals, while the notification uses the given position, so both
        // must point to the same row. For example, with [A, B, C], deleting B at position 1 leaves
        // [A, C] and animates row 1 out.
        mRequest.remove(getShowcaseCarsListRequest);
        notifyItemRemoved(adapterPosition);
        // Only the delete that removes the last item triggers requestListEmpty, which shows the
        // empty stub.
        if (mRequest.isEmpty()) {
            mClickListener.requestListEmpty();
        }
    }

    @Override
    public int getItemCount() {
        return mRequest.size();
    }

}
