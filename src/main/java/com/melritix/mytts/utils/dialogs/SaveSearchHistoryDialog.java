package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.TextWatcherImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Dialog that asks for a name for a saved search and hands it to the host activity.
 */
public class SaveSearchHistoryDialog extends DialogFragment {

    private EditText mSearchHistoryName;
    private Button mBtnOk;
    private Disposable mDisposable;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fmt_savehistory, null);

        mSearchHistoryName = view.findViewById(R.id.etSearchHistoryName);
        mBtnOk = view.findViewById(R.id.btnOk);

        // The keyboard request is posted, so it runs after the view is attached and has a window
        // token.
        showKeyboard();

        // Both colors are read into one TypedValue, so each value.data is copied out before it is
        // resolved again.
        final TypedValue value = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        theme.resolveAttribute(R.attr.colorTextSecondary, value, true);
        final int colorTextSecondary = value.data;
        theme.resolveAttribute(R.attr.colorTextMain, value, true);
        final int colorTextMain = value.data;

        // The watcher lives inside the subscription, so disposing it removes the watcher from the
        // field through setCancellable.
        mDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            final TextWatcher watcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s.toString());
                    }
                    // The OK button is enabled only for non-empty text, but it starts enabled
                    // until the first text change.
                    if (s.toString().isEmpty()) {
                        mBtnOk.setEnabled(false);

                        mBtnOk.setTextColor(colorTextSecondary);
                    } else {
                        mBtnOk.setEnabled(true);
                        mBtnOk.setTextColor(colorTextMain);
                    }
                }
            };
            emitter.setCancellable(() -> mSearchHistoryName.removeTextChangedListener(watcher));
            mSearchHistoryName.addTextChangedListener(watcher);
        }).subscribe();

        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        mBtnOk.setOnClickListener(v -> {
            // The enabled check is kept even though a disabled button normally gets no clicks.
            if (mBtnOk.isEnabled()) {
                ((SaveSearchHistoryListener) getActivity()).onClickSaveSearchHistory(mSearchHistoryName.getText().toString());
                dismiss();
            }
        });
        Dialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposal here matches the subscription made in onCreateDialog; it assumes onCreateDialog
        // ran first, since mDisposable is otherwise null.
        mDisposable.dispose();
    }

    private void showKeyboard() {
        mSearchHistoryName.post(() -> {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(mSearchHistoryName.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            mSearchHistoryName.requestFocus();
        });
    }

    public interface SaveSearchHistoryListener {
        void onClickSaveSearchHistory(String searchHistoryName);
    }
}
