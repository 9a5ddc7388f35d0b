/*
 * Shows a plain alert message with a single OK button; the message is given either as a string or
 * as a string resource id. Each showWithText overload writes only its own argument key.
 * onCreateDialog checks for the string first, then the resource id, then falls back to a generic
 * error text.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;

public class MessageDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_MESSAGE_RES = "MESSAGE_RES";

    public static void showWithText(FragmentManager fm, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.show(fm, MessageDialog.class.getName());
    }

    /**
     * KEY_MESSAGE is left unset here, so onCreateDialog finds no string and takes the resource
     * branch.
     */
    public static void showWithText(FragmentManager fm, int messageRes) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE_RES, messageRes);
        dialog.setArguments(args);
        dialog.show(fm, MessageDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("MessageDialogFragment arguments is null");
        }
        String text = args.getString(KEY_MESSAGE, null);
        if (text == null) {
            // -1 marks an absent resource id; arguments that hold neither key therefore show
            // R.string.error_unexpected.
            int messageResId = args.getInt(KEY_MESSAGE_RES, -1);
            if (messageResId == -1) {
                text = getString(R.string.error_unexpected);
            } else {
                text = getString(messageResId);
            }
        }
        // The OK button has no listener; pressing it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
