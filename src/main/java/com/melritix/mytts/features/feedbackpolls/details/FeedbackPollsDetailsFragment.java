/*
 * Shows one poll as a ViewPager of questions with a progress bar and a "question n of m" counter.
 * The poll arrives as a Parcelable argument set by newInstance. onCreateView builds the presenter,
 * gives it the poll id, then hands the poll to the pager adapter. openNextPage, called as each
 * page is answered, moves the pager, progress and counter forward. On the last page it first
 * passes the collected answers to the presenter to submit, and a successful submit ends in
 * showToast.
 */
package com.melritix.mytts.features.feedbackpolls.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.feedbackpolls.details.adapter.FeedbackPollsDetailsFragmentPagerAdapter;
import com.melritix.mytts.features.feedbackpolls.details.adapter.FeedbackPollsDetailsItemListener;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class FeedbackPollsDetailsFragment extends Fragment implements FeedbackPollsDetailsView, FeedbackPollsDetailsItemListener {

    /**
     * Argument key for the poll; readExtras throws if the key is missing.
     */
    private static String EXTRA_POLL = "extra_poll";

    private RadioGroup mPollsGroup;
    private ProgressBar mPollsProgress;

    private TextView mPollsQuestion;
    private ViewPager mViewPager;
    private FeedbackPollsDetailsFragmentPagerAdapter mPagerAdapter;

    private FeedbackPollsDetailsPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private TextView mQuestionCounter;
    /**
     * Question count, kept so the counter text can show the total after the initial setup.
     */
    private int mMax;

    public static FeedbackPollsDetailsFragment newInstance(Poll poll) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_POLL, poll);

        FeedbackPollsDetailsFragment fragment = new FeedbackPollsDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_feedback_polls_details, container, false);

        // The presenter uses this handler, built on this fragment's loader manager, to wrap its
        // submit request.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());

        mPresenter = new FeedbackPollsDetailsPresenter(this, lifecycleHandler,
                RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        mLoadingView = LoadingDialog.view(requireFragmentManager());

        setupViews(view);
        // Must come after presenter creation and setupViews, since it calls mPresenter.saveGid and
        // writes into the progress bar and counter.
        readExtras();

        return view;
    }

    private void setupViews(View view) {
        mPollsProgress = view.findViewById(R.id.pollsProgress);
        mViewPager = view.findViewById(R.id.viewPager);
        mQuestionCounter = view.findViewById(R.id.tvQuestionCounter);
    }

    private void readExtras() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(EXTRA_POLL)) {
            // Hit when the fragment is created through its constructor rather than newInstance,
            // since no arguments were set.
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        Poll poll = args.getParcelable(EXTRA_POLL);
        // Must precede any collectData call: saveGid replaces the presenter's ResultPolls with one
        // carrying this poll's id.
        mPresenter.saveGid(Integer.valueOf(poll.getId()));
        setQuestions(poll);
    }

    private void setQuestions(Poll poll) {
        int size = poll.getQuestions().size();
        setProgressBar(size);
        mPagerAdapter = new FeedbackPollsDetailsFragmentPagerAdapter(this, poll);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void setProgressBar(int size) {
        mMax = size;
        mPollsProgress.setMax(size);
        // Both start on the first question. With 5 questions the bar has max 5 and progress 1, and
        // the counter pattern gets 1 and 5.
        mPollsProgress.setProgress(1);
        mQuestionCounter.setText(getString(R.string.feedback_polls_question_pattern, 1, size));
    }

    @Override
    public void openNextPage(List<AnswersInfo> answersInfo) {
        // True only on the last page. With 5 pages, index 4 + 1 equals 5, so the answers are
        // submitted.
        if (mViewPager.getCurrentItem() + 1 == mViewPager.getAdapter().getCount()) {
            mPresenter.collectData(answersInfo);
        }
        mPollsProgress.setProgress(mPollsProgress.getProgress() + 1);
        mViewPager.setCurrentItem(getPage(1), true);
        // setCurrentItem has already updated the current index, so getPage(1) here is the new
        // page's 1-based number. Moving from index 0 to 1 makes the counter show 2 of mMax.
        mQuestionCounter.setText(getString(R.string.feedback_polls_question_pattern, getPage(1), mMax));
    }

    /**
     * Offset from the pager's current zero-based index.
     */
    private int getPage(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    @Override
    public void showNetworkErrorStub() {

    }

    @Override
    public void hideNetworkErrorStub() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showToast() {
        // Called by the presenter after the submit succeeds. The message is a literal, not a
        // string resource.
        Toast.makeText(requireContext(), "Опрос успешно пройден!", Toast.LENGTH_SHORT).show();
    }

}
