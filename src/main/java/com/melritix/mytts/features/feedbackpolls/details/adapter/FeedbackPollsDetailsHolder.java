/*
 * One answer row holding a radio-button layout and a checkbox layout, one of which is hidden
 * according to the type string. The selection lives in two static fields that every holder shares:
 * the checked button and its text. A click unchecks the previous button and records the new one.
 * Rows get recycled, so each button syncs its check from the stored text when it is bound or
 * attached, and drops itself as lastChecked when detached. getAnswer hands the stored text out
 * once and then clears it.
 */
package com.melritix.mytts.features.feedbackpolls.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.Arrays;
import java.util.List;

public class FeedbackPollsDetailsHolder extends RecyclerView.ViewHolder {
    private TextView mAnswersRb;
    private TextView mAnswersCb;
    private View rbLayout;
    private View cbLayout;
    private RadioButton mRadioButton;

    /**
     * Static, so only one answer is held at a time across every list and page that uses this
     * holder.
     */
    private static RadioButton lastChecked;
    private static String lastCheckedAnswer;

    public static FeedbackPollsDetailsHolder buildForParent(@NonNull ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_answers, parent, false);
        return new FeedbackPollsDetailsHolder(item);
    }

    public FeedbackPollsDetailsHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    private void setupViews(View view) {
        rbLayout = view.findViewById(R.id.rbLayout);
        cbLayout = view.findViewById(R.id.cbLayout);
        mAnswersRb = view.findViewById(R.id.tvAnswersRb);
        mAnswersCb = view.findViewById(R.id.tvAnswersCb);
        mRadioButton = view.findViewById(R.id.rbAnswers);
        // A recycled button may carry a stale check. Syncing on attach corrects it, and clearing
        // lastChecked on detach keeps a later click from unchecking a button that now shows
        // another row.
        mRadioButton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                syncChecked();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (lastChecked == v) lastChecked = null;
            }
        });

    }

    public void bindView(List<String> questionsList, String type) {

        mRadioButton.setOnClickListener(view -> {
            if(lastChecked != null) { // if there's already one that's checked
                if(lastChecked != view) // if it's not the same radiobutton that's currently being checked
                    lastChecked.setChecked(false); // then uncheck the last one checked (visually)
            }

            lastChecked = (RadioButton) view; // let the clicked item be marked as "lastChecked"
            // Storing the text as well matters because the button object may later be reused for a
            // different row, while the text still names the answer.
            lastCheckedAnswer = String.valueOf(lastChecked.getText());
            view.setSelected(true);
        });

        // Only "AND" fills in and syncs the radio row. Any other type just hides the radio layout.
        if (type.equals("AND")) {
            cbLayout.setVisibility(View.GONE);
            // The adapter position indexes the answer list, so row n shows answer n.
            mRadioButton.setText(questionsList.get(getAdapterPosition()));
            syncChecked();
        } else {
            rbLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a one-element list or null. For example, after "Yes" is picked the first call gives
     * ["Yes"] and clears both fields, so a second call gives null.
     */
    public List<String> getAnswer() {
        List<String> answersList = null;
        if(lastCheckedAnswer != null) {
             answersList = Arrays.asList(lastCheckedAnswer);
             lastChecked = null;
             lastCheckedAnswer = null;
        }
        return answersList;
    }

    private void syncChecked() {
        // Comparing by text means two rows with equal text would both show as checked.
        boolean checked = String.valueOf(mRadioButton.getText()).equals(lastCheckedAnswer);
        mRadioButton.setChecked(checked);
        if (checked) {
            lastChecked = mRadioButton;
        } else if (lastChecked == mRadioButton) {
            lastChecked = null;
        }
    }
}
