/*
 * Shows a dialog that asks for a number for one of two loan settings, picked by the action key,
 * and reports the entered text to the host activity. The caller passes an action and a message
 * through show, which stores them in the fragment arguments so they survive recreation.
 * onCreateDialog reads the action to pick the title and message. In onAttach the host activity is
 * cast to FirstPaymentDialogClickListener. When validateValue accepts the text, the OK button
 * passes that listener the action and the raw text; otherwise a toast appears and the dialog stays
 * open.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.ViewUtils;

public class FirstPaymentInputDialog extends DialogFragment {
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_MSG = "extra_msg";

    private FirstPaymentDialogClickListener mListener;

    private String mAction;
    private String mMsg;

    private EditText mFirstPaymentEt;


    /**
     * The fragment manager needs this empty public constructor to recreate the dialog, so all
     * input comes from the arguments instead.
     */
    public FirstPaymentInputDialog() {
    }

    public interface FirstPaymentDialogClickListener {
        void onFirstPaymentChosen(String action, String value);
    }

    /**
     * Creates a new instance that carries the action and message in its arguments, then shows that
     * instance with the class name as its tag.
     */
    public void show(FragmentManager fm, String action, String msg) {
        FirstPaymentInputDialog dialog = new FirstPaymentInputDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_ACTION, action);
        args.putString(EXTRA_MSG, msg);
        dialog.setArguments(args);
        dialog.show(fm, FirstPaymentInputDialog.class.getName());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the interface, the cast throws
            // ClassCastException, which is caught and logged, and mListener stays null.
            mListener = (FirstPaymentDialogClickListener) context;
        } catch (Exception e) {
            Log.e("PhoneInputDialog", "Root activity must implement listener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("CarForSaleDescriptionDialog arguments is null");
        }
        // Only the action is read here; it drives both the title lookup and the message lookup
        // below.
        mAction = args.getString(EXTRA_ACTION);
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.w_car_for_sale_first_payment_dialog, null, false);

        final TextView title = view.findViewById(R.id.tvTitle);
        title.setText(getTitleToShow(mAction));

        final TextView text = view.findViewById(R.id.tvText);
        text.setText(getMsgToShow(mAction));
        // The message text is filled in but the view is hidden, so only the title and the input
        // field are visible.
        text.setVisibility(View.GONE);

        final TextView buttonOk = view.findViewById(R.id.tvBtnOkText);
        buttonOk.setText(getOkBtnText());

        mFirstPaymentEt = view.findViewById(R.id.etFirstPayment);

        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // The field is read again at click time, so the listener gets exactly the text that
            // passed validation, such as "150000" or "-5", not a parsed number.
            if (validateValue(mFirstPaymentEt.getText().toString())) {
                mListener.onFirstPaymentChosen(mAction, mFirstPaymentEt.getText().toString());
                dismiss();
            } else {
                ViewUtils.showShortToast(requireActivity(), R.string.car_for_sale_description_first_payment_dialog_error);
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        // Dialog_TransparentBg lets the inflated layout supply its own background. Cancelling the
        // dialog never calls the listener.
        return new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(view)
                .setCancelable(true)
                .create();
    }

    private String getTitleToShow(String action) {
        // An action string not matched here falls through to default and leaves the title empty.
        switch (action) {
            case "first_payment":
                return "Первоначальный взнос";
            case "year":
                return "Срок кредита";
            default:
                return "";

        }
    }

    private String getMsgToShow(String action) {
        switch (action) {
            case "first_payment":
                return "Введите первоначальный взнос";
            case "year":
                return "Выберите срок кредита";
            default:
                return "";

        }
    }

    private String getOkBtnText() {
        return "Подтвердить";
    }

    // Accepts only a non-empty integer value other than zero
    private Boolean validateValue(String value) {
        // An untouched field gives empty text, which is rejected here before any parsing.
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            // Integer.parseInt accepts a sign and leading zeros, so "-5" and "007" pass. "1.5",
            // "10 000" and "3000000000" (beyond int range) throw and return false.
            int parsedVal = Integer.parseInt(value);
            return parsedVal != 0;
        } catch (Exception e) {
            return false;
        }

    }
}
