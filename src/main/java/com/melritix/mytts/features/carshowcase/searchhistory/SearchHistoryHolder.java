/*
 * Inflates one search-history row and shows a request's filter name. The delete icon asks the
 * listener to open the delete dialog with the request and its position. Tapping the name chooses
 * the request. Both handlers read the adapter position at tap time, ignore NO_POSITION, and index
 * the list the adapter shrinks on delete, so they get the current item after earlier removals.
 */
package com.melritix.mytts.features.carshowcase.searchhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_search_history, parent, false);
        return new SearchHistoryHolder(view, clickListener);
    }

    public void bindView(List<GetShowcaseCarsListRequest> getShowcaseCarsListRequests) {
        // The request is found in the full list by the holder's adapter position, not by an index
        // passed in.
        mSearchName.setText(getShowcaseCarsListRequests.get(getAdapterPosition()).getFilterName());
        mDeleteRequest.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is carried through the dialog to the adapter's notifyItemRemoved, so
            // the removal animation targets this row.
            mClickListener.openDeleteDialog(getShowcaseCarsListRequests.get(position), position);
        });
        mSearchName.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the name text responds to a tap as a choice. The delete icon has its own
            // handler.
            mClickListener.requestChosen(getShowcaseCarsListRequests.get(position));
        });
    }

    private void setupViews(View view) {
        mSearchName = view.findViewById(R.id.tvSearchName);
        mDeleteRequest = view.findViewById(R.id.ivDelete);
    }
}
