/*
 * Shows a confirmation dialog for sending appraisal feedback about a car identified by a VIN and a
 * Price. The static show method packs both values into the fragment arguments, onCreateDialog
 * reads them back and inflates the layout, and the OK button hands them to the parent fragment
 * through AppraisalDialogListener before dismissing. The parent fragment must implement that
 * interface, or the cast in the OK handler throws ClassCastException.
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

public class AppraisalCarFeedbackDialog extends DialogFragment {

    public static final String EXTRA_VIN = "extra_vin";
    public static final String EXTRA_PRICE = "extra_price";

    /**
     * Keeping the VIN and price in the arguments Bundle, not in fields, lets the framework restore
     * them when it recreates the fragment; the class name serves as the fragment tag.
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
        // Arguments exist only when the dialog is built through show, so a bare instance fails
        // here.
        if (args == null) {
            throw new IllegalArgumentException("AppraisalCarFeedbackDialog arguments is null");
        }

        String vin = args.getString(EXTRA_VIN);
        Price price = args.getParcelable(EXTRA_PRICE);

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.w_garage_appraisal_feedback_dialog, null, false);

        View btnOk = dialogView.findViewById(R.id.btnOk);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(view -> {
            // With no parent fragment, for example when shown from an activity's FragmentManager,
            // OK does nothing and the dialog stays open; Cancel still closes it.
            if (getParentFragment() != null) {
                ((AppraisalDialogListener) getParentFragment()).onSendAppraisalFeedbackClick(vin, price);

                dismiss();
            }
        });

        btnCancel.setOnClickListener(view -> dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(dialogView);

        return builder.create();
    }

    /**
     * Implemented by the parent fragment, which receives the VIN and price exactly as they were
     * passed to show.
     */
    public interface AppraisalDialogListener {
        void onSendAppraisalFeedbackClick(String vin, Price price);
    }

}
