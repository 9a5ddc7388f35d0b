/*
 * Confirmation dialog with the same layout and behaviour as AppraisalCarFeedbackDialog: the VIN
 * and Price travel in the arguments, and OK passes them to the parent fragment through
 * AppraisalCarFeedbackDialog.AppraisalDialogListener. Its static show method creates and displays
 * an AppraisalCarFeedbackDialog instance; the keys here hold the same strings as that class's
 * keys, so the arguments it stores are the ones that class reads.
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
import com.melritix.mytts.models.appraisal.startpage.Price;

public class CarForSaleWarrantyElementsDialog extends DialogFragment {

    public static final String EXTRA_VIN = "extra_vin";
    public static final String EXTRA_PRICE = "extra_price";

    /**
     * Creates and shows an AppraisalCarFeedbackDialog, not an instance of this class, tagged with
     * that class's name.
     */
    public static void show(FragmentManager fm, String vin, Price price) {
        AppraisalCarFeedbackDialog dialog = new AppraisalCarFeedbackDialog();
        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_VIN, vin);
        bundle.putParcelable(EXTRA_PRICE, price);

        dialog.setArguments(bundle);

        dialog.show(fm, AppraisalCarFeedbackDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Fails when the instance was created without arguments.
        if (args == null) {
            throw new IllegalArgumentException("AppraisalCarFeedbackDialog arguments is null");
        }

        String vin = args.getString(EXTRA_VIN);
        Price price = args.getParcelable(EXTRA_PRICE);

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.w_garage_appraisal_feedback_dialog, null, false);

        View btnOk = dialogView.findViewById(R.id.btnOk);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(view -> {
            // A missing parent fragment makes OK do nothing and leaves the dialog open; a parent
            // fragment that does not implement the listener makes the cast throw
            // ClassCastException.
            if (getParentFragment() != null) {
                ((AppraisalCarFeedbackDialog.AppraisalDialogListener) getParentFragment()).onSendAppraisalFeedbackClick(vin, price);

                dismiss();
            }
        });

        btnCancel.setOnClickListener(view -> dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(dialogView);

        return builder.create();
    }
}
