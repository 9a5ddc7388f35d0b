/*
 * Asks the user to confirm a feedback request; on OK, it passes the name and phone stored in the
 * arguments to the host activity. show puts both values into the arguments. onCreateDialog reads
 * them once and captures them in the OK handler, which casts the current activity to
 * GarantDialogListener.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;

public class StoriesGarantFeedbackDialog extends DialogFragment {

    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_PHONE = "extra_phone_number";
    public interface GarantDialogListener {
        void onSendGarantFeedbackClick(String name, String number);
    }

    /**
     * The fragment manager needs this empty public constructor to recreate the dialog; the name
     * and phone come back from the arguments.
     */
    public StoriesGarantFeedbackDialog() {
    }

    public static void show(FragmentManager fm, String name, String phone) {
        StoriesGarantFeedbackDialog dialog = new StoriesGarantFeedbackDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_NAME, name);
        args.putString(EXTRA_PHONE, phone);
        dialog.setArguments(args);
        dialog.show(fm, StoriesGarantFeedbackDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("AppraisalCarFeedbackDialog arguments is null");
        }
        // Either value is null if the caller passed null, and it is forwarded unchanged.
        final String name = args.getString(EXTRA_NAME);
        final String phone = args.getString(EXTRA_PHONE);

        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.w_stories_garant_feedback_dialog, null, false);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // While the fragment is detached, getActivity returns null and the click does nothing,
            // so the dialog stays open. The host activity must implement GarantDialogListener, or
            // the cast throws ClassCastException.
            if (getActivity() != null) {
                ((GarantDialogListener) getActivity()).onSendGarantFeedbackClick(name, phone);
                dismiss();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        // The dialog keeps the default cancelable behaviour, and cancelling it sends nothing to
        // the activity.
        return new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(view)
                .create();
    }
}
