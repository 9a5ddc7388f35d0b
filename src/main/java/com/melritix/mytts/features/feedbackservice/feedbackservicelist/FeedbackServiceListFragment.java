/*
 * Shows the polls passed in its arguments and hands a chosen poll to the host activity.
 * newInstance packs the polls and an optional preselected index into the arguments. On view
 * creation a new presenter receives them, and dispatchCreate returns a non-empty list through
 * setPolls, which builds the adapter with the presenter as click listener. A row tap or a
 * preselected index reaches closePollListScreen, which asks the host to open that poll's welcome
 * page.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicelist;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostCallback;
import com.melritix.mytts.features.feedbackservice.feedbackservicelist.adapter.FeedbackServiceListAdapter;
import com.melritix.mytts.models.Poll;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServiceListFragment extends Fragment
    implements FeedbackServiceListView {

  private static final String EXTRA_POLLS = "extra_polls";
  private static final String EXTRA_POLL_ID = "extra_poll_id";
  private FeedbackServiceListPresenter mPresenter;
  private FeedbackServiceHostCallback mHostCallback;
  private RecyclerView mRecyclerView;

  public FeedbackServiceListFragment() {
    // Required empty public constructor
  }

  /**
   * The list must be an ArrayList at run time, since the cast is checked then; a position of -1
   * stores no index, so the list opens without jumping to a poll.
   */
  public static FeedbackServiceListFragment newInstance(List<Poll> polls, int position) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(EXTRA_POLLS, (ArrayList<? extends Parcelable>) polls);
    if (position != -1) args.putInt(EXTRA_POLL_ID, position);
    FeedbackServiceListFragment fragment = new FeedbackServiceListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fmt_feedback_service_list, container, false);
    setupView(view);
    return view;
  }

  /**
   * readExtras must run after the presenter exists and before dispatchCreate, because it stores
   * the polls that dispatchCreate shows.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    mPresenter = new FeedbackServiceListPresenter(this);
    readExtras();
    mPresenter.dispatchCreate();
  }

  /**
   * setupView uses the host callback, which works because onAttach runs before onCreateView.
   */
  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof FeedbackServiceHostCallback) {
      mHostCallback = (FeedbackServiceHostCallback) context;
    } else {
      throw new IllegalArgumentException(context.toString()
          + " must implement FeedbackServiceHostCallback");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    if (mHostCallback != null) {
      mHostCallback = null;
    }
  }

  private void setupView(View view) {
    mHostCallback.setupToolbar(R.string.feedback_polls,R.drawable.ic_back);
    mRecyclerView = view.findViewById(R.id.rvPolls);
  }

  /**
   * The adapter shares this list and reports row taps to the presenter.
   */
  @Override public void setPolls(List<Poll> polls) {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    mRecyclerView.setAdapter(new FeedbackServiceListAdapter(mPresenter, polls));
  }

  @Override public void closePollListScreen(Poll poll) {
    mHostCallback.openWelcomePage(poll);
  }

  private void readExtras() {
    Bundle args = getArguments();
    if (args == null) {
      throw new UnsupportedOperationException(
          "Fragment should be started using the static newInstance() method");
    }
    if (args.containsKey(EXTRA_POLLS)) {
      mPresenter.saveData(args.getParcelableArrayList(EXTRA_POLLS));
    }
    // With an index present the poll opens at once; the key is then removed so a later view
    // creation from the same arguments shows the list instead of opening the poll again.
    if (args.containsKey(EXTRA_POLL_ID)) {
      mPresenter.openPoll(args.getInt(EXTRA_POLL_ID));
      args.remove(EXTRA_POLL_ID);
    }
  }
}
