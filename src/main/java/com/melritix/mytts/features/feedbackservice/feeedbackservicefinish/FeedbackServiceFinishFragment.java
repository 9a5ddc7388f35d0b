/*
 * Shows the closing screen of a feedback flow, with a label and a closing text taken from the
 * fragment arguments and a button that hands control back to the host activity. newInstance packs
 * both strings into the argument bundle. onCreateView binds the views first and then reads the
 * arguments into them. onAttach requires the host to implement FeedbackServiceHostCallback and
 * keeps it until onDetach, and the button click forwards to that callback.
 */
package com.melritix.mytts.features.feedbackservice.feeedbackservicefinish;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostCallback;

public class FeedbackServiceFinishFragment extends Fragment{

    private FeedbackServiceHostCallback mHostCallback;

    private static final String EXTRA_QUESTION = "extra_question";
    private static final String EXTRA_COMMENT = "extra_comment";

    private TextView mLabelTv;
    private TextView mFinishTv;

    /**
     * The strings travel in the argument bundle rather than in constructor fields, so they survive
     * when the system recreates the fragment; a null question or comment is still stored under its
     * key.
     */
    public static FeedbackServiceFinishFragment newInstance(String question, String comment) {
        Bundle args = new Bundle();
        args.putString(EXTRA_QUESTION, question);
        args.putString(EXTRA_COMMENT, comment);
        FeedbackServiceFinishFragment fragment = new FeedbackServiceFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_feedback_service_finish, container, false);
        // setupView must run before readExtras, because readExtras writes into the TextView fields
        // that setupView assigns; in the other order those fields are still null.
        setupView(view);
        readExtras();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is a precondition: attaching to a context without the callback fails at once
        // with IllegalArgumentException instead of failing later on the button click.
        if (context instanceof FeedbackServiceHostCallback) {
            mHostCallback = (FeedbackServiceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement FeedbackServiceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the reference to the detached activity.
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    private void setupView(View view) {
        mLabelTv = view.findViewById(R.id.tvFeedbackServiceFinishLabel);
        mFinishTv = view.findViewById(R.id.tvFeedbackServiceFinish);
        // Here the button ends the flow through the host rather than starting it.
        view.findViewById(R.id.btnStartFeedback).setOnClickListener(v -> finishFeedbackService());
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Arguments are only missing when the fragment was built with the plain constructor and no
        // setArguments call.
        if (extras == null) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        // Each key is checked on its own, so a missing key leaves that view with whatever text the
        // layout gives it.
        if (extras.containsKey(EXTRA_QUESTION)) {
            setLabelText(extras.getString(EXTRA_QUESTION));
        }
        if (extras.containsKey(EXTRA_COMMENT)) {
            setFinishText(extras.getString(EXTRA_COMMENT));
        }
    }

    private void setFinishText(String finishText) {
        mFinishTv.setText(finishText);
    }

    private void setLabelText(String labelText) {
        mLabelTv.setText(labelText);
    }

    private void finishFeedbackService() {
        mHostCallback.finishFeedbackService();
    }
}
