/*
 * Screen that lists feedback polls. Once the view exists, it builds a presenter that loads the
 * polls and drives this fragment through the view interface: loading dialog, empty stub, network
 * error stub and the list. The host must implement FeedbackPollsCallback, which onAttach enforces,
 * and opening a poll's details is passed on to that host. The connection stub helper gets the
 * presenter as its retry listener, so retry reruns the load.
 */
package com.melritix.mytts.features.feedbackpolls.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.feedbackpolls.FeedbackPollsCallback;
import com.melritix.mytts.features.feedbackpolls.list.adapter.FeedbackPollsListAdapter;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.api.response.FeedbackPollsResponse;
import com.melritix.mytts.models.api.response.GetPollResponse;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class FeedbackPollsListFragment extends Fragment implements FeedbackPollsListView {

    private RecyclerView mRecyclerView;
    private FeedbackPollsCallback mCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private List<FeedbackPollsResponse> mList;
    private FeedbackPollsResponse mElement;
    private View mEmptyStub;
    private FeedbackPollsListAdapter mAdapter;
    private FeedbackPollsListPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fmt_feedback_polls_list, container, false);

        // Views are found here, before onViewCreated creates the presenter, whose callbacks touch
        // mRecyclerView and mEmptyStub.
        setupView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The fragment is passed twice: once as the list view and once as the network error view,
        // which FeedbackPollsListView extends.
        mPresenter = new FeedbackPollsListPresenter(this, lifecycleHandler, RxError.view(this), this);
        mPresenter.dispatchCreate();

        // The presenter acts as the stub's retry listener, so pressing retry calls onRepeatClicked
        // and loads again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
    }

    @Override
    public void onDestroyView() {
        mRecyclerView.removeAllViews();

        super.onDestroyView();
    }

    @Override
    public void showEmptyStub() {
        // Hiding the error stub first ensures only one stub shows at a time.
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyStub() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyStub.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The list is hidden so the error stub is shown alone.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showPollsDetails(Poll poll) {
        mCallback.openPollsDetails(poll);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FeedbackPollsCallback) {
            mCallback = (FeedbackPollsCallback) context;
        } else {
            // A host without the callback fails at once here instead of later, when a poll is
            // opened.
            throw new IllegalArgumentException(context.toString() + " must implement FeedbackPollsCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCallback != null) {
            // Dropping the callback keeps the fragment from holding on to its detached host.
            mCallback = null;
        }
    }

    @Override
    public void setupPollListScreen(GetPollResponse poll) {
        // Each successful load builds a new layout manager and adapter, and makes the list visible
        // again in case the empty stub was showing.
        hideEmptyStub();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new FeedbackPollsListAdapter(this, poll);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setupView(final View view) {
        mEmptyStub = view.findViewById(R.id.emptyStub);
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void addContent() {
    }
}
