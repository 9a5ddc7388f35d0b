/*
 * Shows a fixed success layout on a transparent dialog background; its single button dismisses it,
 * and it takes no arguments or callbacks.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melritix.mytts.R;

public class SuccessDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.w_success_dialog, null, false);
        // The OK button only closes the dialog; nothing is reported to the caller.
        view.findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());


        return new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(view)
                .create();
    }
}
