/*
 * Callbacks the presenter uses to drive the search-history screen. It inherits showing and hiding
 * the empty stub, and updateDataSet and openDeleteDialog carry the adapter position of the
 * affected row.
 */
package com.melritix.mytts.features.carshowcase.searchhistory;

import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;

import java.util.List;

public interface SearchHistoryView extends SearchEmptyStubView {

    void showRequestsList(List<GetShowcaseCarsListRequest> getShowcaseCarsListRequest);
    void showCarShowcaseListScreen(GetShowcaseCarsListRequest getShowcaseCarsListRequest);
    void updateDataSet(GetShowcaseCarsListRequest getShowcaseCarsListRequest, int adapterPosition);
    void openDeleteDialog(GetShowcaseCarsListRequest showcaseCarsListRequest, int adapterPosition);

}
