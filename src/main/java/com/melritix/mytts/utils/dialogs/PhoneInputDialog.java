/*
 * Collects a phone number, checks it, and passes the server-side formatted version to a listener.
 * onCreateDialog builds the view and attaches a text watcher. onResume then takes over the OK
 * button, so a failed check keeps the dialog open and marks the field with an error. A passing
 * check stores the formatted number in mResult before the listener is called, and onDismiss
 * detaches the watcher again.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

/**
 * Phone entry dialog whose listener is passed through the constructor, so it is lost if the system
 * recreates the fragment; a recreated dialog then only closes on OK.
 */
public class PhoneInputDialog extends DialogFragment {

    private final PhoneInputDialogListener mListener;
    private Dialog mDialog;
    private TextInputLayout mPhoneNumberTil;
    private EditText mPhoneEt;
    private String mResult;

    /**
     * The fragment manager uses this no-argument constructor when it recreates the dialog, which
     * leaves the listener null.
     */
    public PhoneInputDialog() {
        this(null);
    }

    public PhoneInputDialog(PhoneInputDialogListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View clientDataPhoneDialogContent = LayoutInflater.from(requireContext()).inflate(R.layout.w_input_phone_dialog, null, false);
        mPhoneNumberTil = clientDataPhoneDialogContent.findViewById(R.id.tilPhoneNumber);
        mPhoneEt = clientDataPhoneDialogContent.findViewById(R.id.etPhoneNumber);
        mPhoneEt.addTextChangedListener(mTextWatcher);
        // OK gets a null listener here only so the button is created; its real handler is set in
        // onResume. With setCancelable(false), only the two buttons close the dialog.
        mDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setView(clientDataPhoneDialogContent)
                .setTitle(R.string.phone_input_phone_number)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, null)
                .setNegativeButton(R.string.feedback_call_phone_dialog_negative,
                        (dialog, which) -> dialog.dismiss())
                .create();

        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The buttons exist only once the dialog is shown, which is why this runs in onResume and
        // not in onCreateDialog. A listener set directly on the button replaces AlertDialog's
        // automatic dismiss, so the dialog closes only after validation succeeds.
        AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                if (validatePhoneNumber(mPhoneEt.getText().toString())) {
                    // validatePhoneNumber has just set mResult, so the listener receives the
                    // formatted number, not the raw field text.
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onPhoneDialogConfirmed(mResult);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // mPhoneEt is assigned in onCreateDialog, so this step depends on the dialog having been
        // created first.
        mPhoneEt.removeTextChangedListener(mTextWatcher);
        super.onDismiss(dialog);
    }

    private boolean validatePhoneNumber(String phoneNumber) {
        // The field text is first converted to the server-side form, and that form is what gets
        // checked and returned. A null input becomes "" and fails the check.
        final String formattedPhoneNumber = phoneNumber != null ? PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phoneNumber) : "";
        if (!ValidationUtils.isPhoneForServerSide(formattedPhoneNumber)) {
            // On failure the field shows the invalid-number error, and mResult keeps whatever
            // value it had before.
            ViewUtils.setTextInputErrorState(mPhoneNumberTil, R.string.phone_input_invalid_phone_number, requireContext());
            return false;
        }
        ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
        mResult = formattedPhoneNumber;
        return true;
    }

    private final TextWatcher mTextWatcher = new TextWatcherImpl() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Formatted phone number is complete
            if (s.length() >= 18) {
                // Once the text reaches the 18-character threshold, the keyboard is hidden and any
                // earlier error state is cleared. Shorter text changes neither.
                KeyboardUtil.hideKeyboard(requireActivity());
                ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
            }
        }
    };

    public interface PhoneInputDialogListener {
        void onPhoneDialogConfirmed(String phoneNumber);
    }
}
