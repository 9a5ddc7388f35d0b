/*
 * Inflates one search-history row with a name label and a delete icon, and turns taps on them into
 * ItemClickListener calls. Each row finds its request in the shared list by its current adapter
 * position.
 */
package com.melritix.mytts.features.newcarshowcase.searchhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;

import java.util.List;

public class SearchHistoryHolder extends RecyclerView.ViewHolder {

    private TextView mSearchName;
    private ImageView mDeleteRequest;
    private SearchHistoryAdapter.ItemClickListener mClickListener;

    public SearchHistoryHolder(View itemView, SearchHistoryAdapter.ItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static SearchHistoryHolder buildForParent(ViewGroup parent, SearchHistoryAdapter.ItemClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_search_history, parent, false);
        return new SearchHistoryHolder(view, clickListener);
    }

    /**
     * The label is set at bind time, but each click handler reads the position again when tapped,
     * so a row that moved after earlier deletions still reports the right element and index.
     */
    public void bindView(List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequests) {
        mSearchName.setText(getShowcaseCarsListRequests.get(getAdapterPosition()).getFilterName());
        mDeleteRequest.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // ignored rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.openDeleteDialog(getShowcaseCarsListRequests.get(position), position);
        });
        mSearchName.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            mClickListener.requestChosen(getShowcaseCarsListRequests.get(position));
        });
    }

    private void setupViews(View view) {
        mSearchName = view.findViewById(R.id.tvSearchName);
        mDeleteRequest = view.findViewById(R.id.ivDelete);
    }
}
