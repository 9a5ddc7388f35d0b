/*
 * Shows one result message, passed in by the caller, in a dialog with a close button. showWithText
 * stores the text in the arguments and onCreateDialog reads it back from there, so the message
 * survives fragment recreation.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;

public class GarageTechnicalServicingResultDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "MESSAGE";

    public static void showWithText(FragmentManager fm, String message) {
        GarageTechnicalServicingResultDialog dialog = new GarageTechnicalServicingResultDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.show(fm, GarageTechnicalServicingResultDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("GarageTechnicalServicingResultDialog arguments is null");
        }
        // A missing key gives null here, and TextView.setText(null) shows an empty view rather
        // than failing.
        final String text = args.getString(KEY_MESSAGE, null);
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.w_garage_technical_servicing_message, null, false);
        final TextView content = view.findViewById(R.id.tvContent);
        content.setText(text);
        // The positive button has a null click listener but still closes the dialog, because
        // AlertDialog dismisses itself after a button press.
        return new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setView(view)
                .setPositiveButton(R.string.button_close, null)
                .create();
    }
}
