/*
 * Wraps the comment EditText in an RxJava Observable so that every text change reaches the shared
 * AnswerClickListener together with the question and answer group ids. bindView builds the
 * observable, attaches a TextWatcher when it is subscribed, and hands the resulting Disposable to
 * the listener. Disposing that Disposable removes the watcher through the emitter's cancellable.
 * The constructor's setupViews call must look up mComment before bindView runs, because the
 * watcher is registered on it.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.TextWatcherImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class FeedbackServiceQuestionEditTextViewHolder extends RecyclerView.ViewHolder {

    private final FeedbackServiceQuestionsAdapter.AnswerClickListener mClickListener;

    private EditText mComment;

    public FeedbackServiceQuestionEditTextViewHolder(View itemView, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        super(itemView);
        this.mClickListener = answerClickListener;
        setupViews(itemView);
    }

    public static FeedbackServiceQuestionEditTextViewHolder buildForParent(ViewGroup parent, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_edit_text, parent, false);
        return new FeedbackServiceQuestionEditTextViewHolder(view, answerClickListener);
    }

    public void bindView(String questionId, String answerGroupId) {

        // The create lambda runs on the subscribe() call just below, so the watcher is attached
        // before bindView returns. The emitted strings have no consumer, so the listener callback
        // does the real work.
        Disposable disposable = Observable.create(emitter -> {
            TextWatcher textWatcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // After disposal, onNext is skipped, but textAreaCallback below still runs
                    // while the watcher remains attached.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(editable.toString());
                    }
                    if (editable.toString().isEmpty()) {
                        mClickListener.textAreaCallback("", questionId, answerGroupId);
                    } else {
                        mClickListener.textAreaCallback(editable.toString(), questionId, answerGroupId);
                    }
                }
            };

            // The cancellable captures this exact watcher instance, so disposing removes only the
            // watcher that this bind added.
            emitter.setCancellable(() -> mComment.removeTextChangedListener(textWatcher));
            mComment.addTextChangedListener(textWatcher);

        }).subscribe();

        // Each bindView call produces a new Disposable, and the listener receives every one of
        // them.
        mClickListener.setDisposable(disposable);

    }

    private void setupViews(View view) {
        mComment = view.findViewById(R.id.etComment);
    }
}
