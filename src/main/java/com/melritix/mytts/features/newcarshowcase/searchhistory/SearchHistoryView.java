/*
 * Callbacks the search-history presenter uses to drive its screen; extending SearchEmptyStubView
 * lets one object also show and hide the empty stub.
 */
package com.melritix.mytts.features.newcarshowcase.searchhistory;

import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;

import java.util.List;

public interface SearchHistoryView extends SearchEmptyStubView {

    void showRequestsList(List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequest);

    void showCarShowcaseListScreen(GetNewShowcaseCarsListRequest getShowcaseCarsListRequest);

    /**
     * position is the adapter index of the row to remove.
     */
    void updateDataSet(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position);

    void openDeleteDialog(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position);
}
