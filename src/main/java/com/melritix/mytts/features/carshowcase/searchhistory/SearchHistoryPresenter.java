/*
 * Connects the database and the search-history screen. dispatchCreate loads saved requests and
 * decides between the empty stub and the list. As the adapter's listener, it passes taps back to
 * the view. deleteRequestAndUpdateList removes the request from the repository and then asks the
 * view to drop the row. requestListEmpty brings back the stub after the last delete.
 */
package com.melritix.mytts.features.carshowcase.searchhistory;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;

import rx.Observable;

public class SearchHistoryPresenter implements SearchHistoryAdapter.ItemClickListener {

    private final SearchHistoryView mView;
    private DatabaseRepository mDatabaseRepository;
    private final SearchEmptyStubView mSearchEmptyStubView;
    private final ErrorView mErrorView;

    public SearchHistoryPresenter(SearchHistoryView view, DatabaseRepository databaseRepository, SearchEmptyStubView stubView,
                                  ErrorView errorView) {
        mView = view;
        mDatabaseRepository = databaseRepository;
        mSearchEmptyStubView = stubView;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        // flatMap(Observable::from) followed by toList gathers the items of every emitted list
        // into one list, emitted once the source completes. For example, emissions [A, B] and [C]
        // give [A, B, C].
        mDatabaseRepository.getShowcaseCarsListRequest()
                .flatMap(Observable::from)
                .toList()
                .subscribe(getShowcaseCarsListRequests -> {
                    // A null or empty result both show the stub. The list is only built when there
                    // is at least one request.
                    if (getShowcaseCarsListRequests == null || getShowcaseCarsListRequests.isEmpty()) {
                        mSearchEmptyStubView.showSearchEmptyStub();
                    } else {
                        mSearchEmptyStubView.hideSearchEmptyStub();
                        mView.showRequestsList(getShowcaseCarsListRequests);
                    }
                });
    }

    @Override
    public void requestChosen(GetShowcaseCarsListRequest request) {
        mView.showCarShowcaseListScreen(request);
    }

    public void deleteRequestAndUpdateList(GetShowcaseCarsListRequest showcaseCarsListRequest, int adapterPosition) {
        // The repository is asked to delete before the view removes the row, so the screen never
        // drops a row before its delete has been requested.
        mDatabaseRepository.deleteShowcaseCarsRequest(showcaseCarsListRequest);
        mView.updateDataSet(showcaseCarsListRequest, adapterPosition);
    }

    @Override
    public void openDeleteDialog(GetShowcaseCarsListRequest showcaseCarsListRequest, int adapterPosition) {
        mView.openDeleteDialog(showcaseCarsListRequest, adapterPosition);
    }

    @Override
    public void requestListEmpty() {
        // Only the stub is shown here. The adapter has already emptied its list.
        mView.showSearchEmptyStub();
    }
}
