/*
 * Loads saved search requests from DatabaseRepository for the history screen and handles row taps.
 * A chosen request opens the showcase list, and a delete goes through a confirm dialog on the view
 * before the database and the list are updated. It also acts as the adapter's ItemClickListener,
 * relaying each event to the view.
 */
package com.melritix.mytts.features.newcarshowcase.searchhistory;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;

import rx.Observable;

public class SearchHistoryPresenter implements SearchHistoryAdapter.ItemClickListener {

    private final SearchHistoryView mView;
    private DatabaseRepository mDatabaseRepository;
    private final SearchEmptyStubView mSearchEmptyStubView;
    private final ErrorView mErrorView;

    public SearchHistoryPresenter(SearchHistoryView searchHistoryView, DatabaseRepository databaseRepository,
                                  SearchEmptyStubView searchEmptyStubView, ErrorView errorView) {
        mView = searchHistoryView;
        mDatabaseRepository = databaseRepository;
        mSearchEmptyStubView = searchEmptyStubView;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        // flatMap with Observable::from followed by toList merges every emitted list into one,
        // delivered once when the source completes; for example, emissions [a, b] and [c] give [a,
        // b, c].
        mDatabaseRepository.getNewShowcaseCarsListRequest()
                .flatMap(Observable::from)
                .toList()
                .subscribe(list -> {
                    // An empty result shows the stub and never builds an adapter.
                    if (list != null && !list.isEmpty()) {
                        mSearchEmptyStubView.hideSearchEmptyStub();
                        mView.showRequestsList(list);
                    } else {
                        mSearchEmptyStubView.showSearchEmptyStub();
                    }
                });
    }

    @Override
    public void requestChosen(GetNewShowcaseCarsListRequest request) {
        mView.showCarShowcaseListScreen(request);
    }

    public void deleteRequestAndUpdateList(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        // The database row is deleted before the view drops it from the adapter; if that empties
        // the list, the adapter calls requestListEmpty, which shows the stub.
        mDatabaseRepository.deleteNewShowcaseCarsRequest(showcaseCarsListRequest);
        mView.updateDataSet(showcaseCarsListRequest, position);
    }

    @Override
    public void openDeleteDialog(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        mView.openDeleteDialog(showcaseCarsListRequest, position);
    }

    @Override
    public void requestListEmpty() {
        mView.showSearchEmptyStub();
    }
}
