/*
 * Builds one ViewPager page per poll question, holding the question text, a list of its answers
 * and a Next button. Pressing Next reads the picked answer from that page's list adapter. It maps
 * the answer's text back to its group and answer objects and records the result under the page
 * position. It then hands every recorded answer, in page order, to the listener. mRecyclerView is
 * shared by all pages, so checkAndOpenNextPage relies on it pointing at the list of the page whose
 * position it receives.
 */
package com.melritix.mytts.features.feedbackpolls.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Answer;
import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.Answers;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedbackPollsDetailsFragmentPagerAdapter extends PagerAdapter {

    private List<Question> mQuestionList;
    private RecyclerView mRecyclerView;
    private Poll mPoll;
    private FeedbackPollsDetailsItemListener mListener;

    /**
     * A TreeMap keyed by page position makes values() come out in page order. Pressing Next again
     * on a page replaces that page's entry instead of adding another. For example, answering page
     * 2 and then page 0 yields [page 0, page 2].
     */
    private Map<Integer, AnswersInfo> mAnswersInfoByPage = new TreeMap<>();

    public FeedbackPollsDetailsFragmentPagerAdapter(FeedbackPollsDetailsItemListener listener, Poll poll) {
        mListener = listener;
        mPoll = poll;
        mQuestionList = poll.getQuestions();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        Question question = mQuestionList.get(position);
        ViewGroup layout = (ViewGroup) LayoutInflater
                .from(context)
                .inflate(R.layout.page_feedback_polls, container, false);
        TextView tvQuestion = layout.findViewById(R.id.tvQuestion);
        tvQuestion.setText(question.getQuestion());
        TextView nextButton = layout.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(view -> {
            // The check below reads this page's own list, not the one inflated last.
            mRecyclerView = layout.findViewById(R.id.recyclerView);
            checkAndOpenNextPage(position);
        });
        // Answer texts from all groups are flattened in group order. The text alone is what
        // checkAndOpenNextPage later uses to find each answer's group again.
        List<String> answers = new ArrayList<>();
        for (AnswerGroup group : question.getAnswers()) {
            for (Answers answer : group.getAnswers()) {
                answers.add(answer.getText());
            }
        }
        // After this line the shared field points at the page built last, not necessarily the one
        // the user sees.
        mRecyclerView = layout.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        // "AND" gives each answer a radio row, one of which is chosen.
        mRecyclerView.setAdapter(new FeedbackPollsDetailsAdapter(answers, "AND"));
        container.addView(layout);

        return layout;
    }

    public void checkAndOpenNextPage(int position) {
        // Casting the adapter assumes every page list holds a FeedbackPollsDetailsAdapter, which
        // instantiateItem always sets.
        if (mRecyclerView.getAdapter() != null) {
            FeedbackPollsDetailsAdapter adapter = (FeedbackPollsDetailsAdapter) mRecyclerView.getAdapter();
            // A page without answers (the poll's closing words) goes on without a choice.
            if (adapter.getItemCount() == 0) {
                mListener.openNextPage(new ArrayList<>(mAnswersInfoByPage.values()));
                return;
            }
            // The result is null when nothing was picked, and the call clears the shared selection
            // when something was. A Next press without a choice therefore records nothing and
            // calls no listener.
            List<String> answer = adapter.getAnswer();
            if (answer != null && !answer.isEmpty()) {
                Question question = mQuestionList.get(position);
                List<Answer> chosen = new ArrayList<>();
                for (AnswerGroup group : question.getAnswers()) {
                    for (Answers item : group.getAnswers()) {
                        // Matching is by text, so every answer with the picked text is recorded,
                        // each under its own group id. The same text in two groups gives two
                        // Answer entries.
                        if (answer.contains(item.getText())) {
                            chosen.add(new Answer(group.getId(), Collections.singletonList(item)));
                        }
                    }
                }
                // A second visit to the same page overwrites that page's earlier entry, so only
                // the latest pick is kept.
                mAnswersInfoByPage.put(position, new AnswersInfo(question.getId(), question.getQuestion(), chosen));
                mListener.openNextPage(new ArrayList<>(mAnswersInfoByPage.values()));
            }
        }
    }

    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    public void setData(Poll poll) {
        notifyDataSetChanged();
    }

    /**
     * The object is the page view returned by instantiateItem, so removing it takes the page off
     * the pager.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are their own key objects, so an identity check is enough to match a view to its
        // page.
        return view == object;
    }
}
