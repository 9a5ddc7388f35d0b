/*
 * Screen that lists saved showcase search requests and is started for a result with
 * SHOWCASE_SEARCH_HISTORY. onCreate builds the presenter with this activity as view, empty-stub
 * view and error view, then calls dispatchCreate. That call loads the requests and either shows
 * the empty stub or calls showRequestsList. The presenter is also the adapter's click listener, so
 * row taps come back here through it. A delete tap opens the confirmation dialog, confirming goes
 * through the presenter, and the presenter calls updateDataSet to drop the row. Choosing a request
 * opens the showcase list with it.
 */
package com.melritix.mytts.features.carshowcase.searchhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.carshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubHelper;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class SearchHistoryActivity extends AppCompatActivity implements SearchHistoryView {

    private RecyclerView mRecyclerView;
    private SearchHistoryPresenter mPresenter;
    private SearchHistoryAdapter mAdapter;
    private AlertDialog mDeleteSearchHistoryDialog;
    private SearchEmptyStubHelper mSearchEmptyStub;

    public static void startWithResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), SearchHistoryActivity.class);
        fragment.startActivityForResult(intent, RequestCode.SHOWCASE_SEARCH_HISTORY);
    }

    public static void startWithResult(Activity activity) {
        Intent intent = new Intent(activity, SearchHistoryActivity.class);
        activity.startActivityForResult(intent, RequestCode.SHOWCASE_SEARCH_HISTORY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view);
        // The presenter must be created and dispatchCreate called only after setupViews. Its
        // callbacks use mRecyclerView and the stub, and they may run before dispatchCreate
        // returns.
        mPresenter = new SearchHistoryPresenter(this, RepositoryProvider.provideDatabaseRepository(this),
                this, RxError.view(this));
        mSearchEmptyStub = new SearchEmptyStubHelper(findViewById(android.R.id.content));
        setupViews();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showRequestsList(List<GetShowcaseCarsListRequest> getShowcaseCarsListRequest) {
        // mAdapter is null until this runs. updateDataSet and the delete dialog can only be
        // reached from rows of this adapter, so they always find it set.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchHistoryAdapter(getShowcaseCarsListRequest, mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showCarShowcaseListScreen(GetShowcaseCarsListRequest getShowcaseCarsListRequest) {
        // Opens the showcase list for the chosen request, also started for a result.
        CarShowcaseListActivity.startWithResult(this, getShowcaseCarsListRequest);
    }

    @Override
    public void updateDataSet(GetShowcaseCarsListRequest getShowcaseCarsListRequest, int position) {
        mAdapter.updateDataSet(getShowcaseCarsListRequest, position);
    }

    @Override
    public void openDeleteDialog(GetShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        // A dialog is built only when none is pending. Yes, No and cancel each clear the field, so
        // the next call builds a new dialog with the new request and position. While a dialog
        // still exists, it is shown again as it is.
        if (mDeleteSearchHistoryDialog == null) {
            mDeleteSearchHistoryDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.search_history_delete_question)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        // The presenter deletes the request from the database first and then
                        // removes the row through updateDataSet.
                        mPresenter.deleteRequestAndUpdateList(showcaseCarsListRequest, position);
                        dialog.dismiss();
                        mDeleteSearchHistoryDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mDeleteSearchHistoryDialog = null;
                    })
                    .setOnCancelListener(dialog -> mDeleteSearchHistoryDialog = null)
                    .create();
        }
        mDeleteSearchHistoryDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here stops a showing dialog from outliving the activity's window.
        if (mDeleteSearchHistoryDialog != null) {
            mDeleteSearchHistoryDialog.dismiss();
            mDeleteSearchHistoryDialog = null;
        }
    }

    @Override
    public void showSearchEmptyStub() {
        // The list and the stub are shown one at a time: hiding the list comes with showing the
        // stub, and the reverse happens in hideSearchEmptyStub.
        mRecyclerView.setVisibility(View.GONE);
        mSearchEmptyStub.showEmptyStub();
    }

    @Override
    public void hideSearchEmptyStub() {
        mSearchEmptyStub.hideEmptyStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        ToolbarUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.car_showcase_favority_history);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

}
