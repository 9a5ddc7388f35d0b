/*
 * Shows the opening screen of the feedback flow, with a title and a description taken from the
 * fragment arguments, a toolbar configured through the host, and a button that starts the flow.
 * newInstance writes all three values into the argument bundle. onCreateView binds the views and
 * then reads the arguments, which also sets up the toolbar. onAttach requires the host to
 * implement FeedbackServiceHostCallback and keeps it until onDetach, and both the toolbar setup
 * and the button click go through that callback.
 */
package com.melritix.mytts.features.feedbackservice.welcomepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostCallback;

public class FeedbackServiceWelcomePageFragment extends Fragment {

    private FeedbackServiceHostCallback mHostCallback;

    private static final String EXTRA_IS_SINGLE_FEEDBACK = "extra_is_single_feedback";
    private static final String EXTRA_DESCRIPTION = "extra_description";
    private static final String EXTRA_TITLE = "extra_title";

    private TextView mFeedbackServiceTitleTv;
    private TextView mFeedbackServiceDescriptionTv;

    /**
     * All three keys are written on every call, so a fragment built here always reaches
     * setupToolbar in readExtras.
     */
    public static FeedbackServiceWelcomePageFragment newInstance(String title, String description, boolean isSingleFeedback) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_DESCRIPTION, description);
        args.putBoolean(EXTRA_IS_SINGLE_FEEDBACK, isSingleFeedback);
        FeedbackServiceWelcomePageFragment fragment = new FeedbackServiceWelcomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_feedback_service_welcome_page, container, false);
        setupView(view);
        // readExtras runs after setupView, because the text setters need the bound TextViews. It
        // also relies on mHostCallback, which onAttach has already set before onCreateView runs.
        readExtras();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FeedbackServiceHostCallback) {
            mHostCallback = (FeedbackServiceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement FeedbackServiceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    /**
     * The title is the same in both cases and only the navigation icon changes: true gives
     * ic_close and false gives ic_back.
     */
    private void setupToolbar(boolean isSingle) {
        if (isSingle) {
            mHostCallback.setupToolbar(R.string.feedback_title, R.drawable.ic_close);
        } else {
            mHostCallback.setupToolbar(R.string.feedback_title, R.drawable.ic_back);
        }
    }

    private void setupView(View view) {
        mFeedbackServiceTitleTv = view.findViewById(R.id.tvFeedbackServiceTitle);
        mFeedbackServiceDescriptionTv = view.findViewById(R.id.tvFeedbackServiceDescription);
        view.findViewById(R.id.btnStartFeedback).setOnClickListener(v -> startFeedbackService());
    }

    private void setFeedServiceTitleText(String title) {
        mFeedbackServiceTitleTv.setText(title);
    }

    private void setFeedServiceDescriptionText(String description) {
        mFeedbackServiceDescriptionTv.setText(description);
    }

    /**
     * A bundle without arguments means the fragment skipped newInstance, so it fails here rather
     * than showing an empty page.
     */
    private void readExtras() {
        Bundle extras = getArguments();
        if (extras == null) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        if (extras.containsKey(EXTRA_TITLE)) {
            setFeedServiceTitleText(extras.getString(EXTRA_TITLE));
        }
        if (extras.containsKey(EXTRA_DESCRIPTION)) {
            setFeedServiceDescriptionText(extras.getString(EXTRA_DESCRIPTION));
        }
        // For example, newInstance(title, description, true) stores true, so the toolbar shows the
        // close icon; without the key the toolbar is left untouched.
        if (extras.containsKey(EXTRA_IS_SINGLE_FEEDBACK)) {
            setupToolbar(extras.getBoolean(EXTRA_IS_SINGLE_FEEDBACK));
        }
    }

    private void startFeedbackService() {
        mHostCallback.startFeedbackService();
    }
}
