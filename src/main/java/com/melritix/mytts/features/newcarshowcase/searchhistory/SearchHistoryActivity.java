/*
 * Shows saved car-showcase searches in a list, lets the user reopen one or delete it after
 * confirming in a dialog, and swaps in an empty stub when no searches remain. The activity itself
 * holds no logic: SearchHistoryPresenter loads rows from the database repository and calls back
 * through SearchHistoryView, while the adapter's row taps go to the presenter, which routes them
 * back here. A delete goes from the dialog to the presenter, then the repository, then the
 * adapter, and the adapter reports an emptied list through the presenter so this activity shows
 * the stub.
 */
package com.melritix.mytts.features.newcarshowcase.searchhistory;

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
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubHelper;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class SearchHistoryActivity extends AppCompatActivity implements SearchHistoryView {

    private RecyclerView mRecyclerView;
    private SearchHistoryAdapter mAdapter;
    private SearchEmptyStubHelper mSearchEmptyStub;
    private SearchHistoryPresenter mPresenter;
    /**
     * Non-null from the moment a delete dialog is built until it is closed or the activity is
     * destroyed.
     */
    private AlertDialog mSaveSearchHistoryDialog;

    /**
     * Both launchers start this screen under RequestCode.SHOWCASE_SEARCH_HISTORY, so a caller can
     * match it in its result handling whether it is a fragment or an activity.
     */
    public static void startWithResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SearchHistoryActivity.class), RequestCode.SHOWCASE_SEARCH_HISTORY);
    }

    public static void startWithResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SearchHistoryActivity.class), RequestCode.SHOWCASE_SEARCH_HISTORY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view);

        // The activity serves as both the list view and the empty-stub view, and is wrapped by
        // RxError.view to act as the error view.
        mPresenter = new SearchHistoryPresenter(this, RepositoryProvider.provideDatabaseRepository(this), this, RxError.view(this));
        mSearchEmptyStub = new SearchEmptyStubHelper(findViewById(android.R.id.content));
        setupViews();
        // Runs after setupViews because the presenter's callbacks use mRecyclerView and the empty
        // stub, which must be set by then.
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showRequestsList(List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequest) {
        // The adapter keeps this list and removes from it on each delete, with the presenter as
        // its click listener; every call builds a new adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchHistoryAdapter(getShowcaseCarsListRequest, mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showCarShowcaseListScreen(GetNewShowcaseCarsListRequest getShowcaseCarsListRequest) {
        CarShowcaseListActivity.startWithResult(this, getShowcaseCarsListRequest);
    }

    @Override
    public void updateDataSet(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        // Called after a confirmed delete, which starts from a row of the adapter set in
        // showRequestsList.
        mAdapter.updateDataSet(showcaseCarsListRequest, position);
    }

    @Override
    public void openDeleteDialog(GetNewShowcaseCarsListRequest showcaseCarsListRequest, int position) {
        // Only one dialog is built at a time; closing it in any way clears the field, so the next
        // tap builds a fresh dialog for the row tapped.
        if (mSaveSearchHistoryDialog == null) {
            mSaveSearchHistoryDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.search_history_delete_question)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        mPresenter.deleteRequestAndUpdateList(showcaseCarsListRequest, position);
                        dialog.dismiss();
                        mSaveSearchHistoryDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mSaveSearchHistoryDialog = null;
                    })
                    .setOnCancelListener(dialog -> mSaveSearchHistoryDialog = null)
                    .create();
        }
        // If a dialog already exists, it is shown again with the request and position it was built
        // with.
        mSaveSearchHistoryDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open delete dialog is dismissed so its window does not outlive the activity.
        if (mSaveSearchHistoryDialog != null) {
            mSaveSearchHistoryDialog.dismiss();
            mSaveSearchHistoryDialog = null;
        }
    }

    @Override
    public void showSearchEmptyStub() {
        // The list is hidden before the stub appears; hideSearchEmptyStub does the reverse order.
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
