/*
 * Asks for a contact phone number before confirming an action (credit offer, expert feedback or
 * VIN report), then gives the host activity the action together with the number in server-side
 * format. onCreateDialog builds the view and its texts from the action argument and attaches a
 * text watcher. onResume then replaces the OK handler with one that validates first.
 * validatePhoneNumber stores a valid number in mFormattedPhone, and only then is it passed to the
 * listener; an invalid one puts the field into an error state and keeps the dialog open. onDismiss
 * removes the watcher.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import pro.userx.UserX;

public class CarForSalePhoneInputDialog extends DialogFragment {

    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_MSG = "extra_msg";

    private String mAction;
    private String mMsg;
    /**
     * Set only by a successful validatePhoneNumber call; it stays null until then.
     */
    private String mFormattedPhone;

    private TextInputLayout mPhoneNumberTil;
    private EditText mPhoneEt;

    private CarForSaleDescriptionDialogListener mListener;

    public static void show(FragmentManager fm, String action, String msg) {
        CarForSalePhoneInputDialog dialog = new CarForSalePhoneInputDialog();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTION, action);
        bundle.putString(EXTRA_MSG, msg);
        dialog.setArguments(bundle);

        dialog.show(fm, CarForSalePhoneInputDialog.class.getName());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The listener is the host activity; if it does not implement the interface, the cast
            // failure is logged and mListener stays null.
            mListener = (CarForSaleDescriptionDialogListener) context;
        } catch (Exception e) {
            Log.e("PhoneInputDialog", "Root activity must implement listener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("CarForSaleDescriptionDialog arguments is null");
        }

        // Must be non-null, because the text helpers switch on it.
        mAction = args.getString(EXTRA_ACTION);

        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.w_car_for_sale_phone_input_dialog, null, false);

        TextView title = dialogView.findViewById(R.id.tvTitle);

        TextView text = dialogView.findViewById(R.id.tvText);
        TextView okText = dialogView.findViewById(R.id.tvBtnOkText);

        title.setText(getTitleToShow(mAction));

        text.setText(getMsgToShow(mAction));
        okText.setText(getOkBtnText(mAction));

        View btnOk = dialogView.findViewById(R.id.btnOk);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);

        // This handler sends the phone without validating it; onResume replaces it, so it stays in
        // effect only if onResume cannot find btnOk.
        btnOk.setOnClickListener(view -> {
            mListener.onDialogOkClick(mAction, mFormattedPhone);

            dismiss();
        });

        btnCancel.setOnClickListener(view -> dismiss());

        mPhoneNumberTil = dialogView.findViewById(R.id.tilPhoneNumber);
        mPhoneEt = dialogView.findViewById(R.id.etPhoneNumber);

        // mTextWatcher is an instance field initialised at construction, so it already exists here
        // even though it is declared further down.
        mPhoneEt.addTextChangedListener(mTextWatcher);

        UserX.addSensitiveView(mPhoneNumberTil);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(dialogView)
                .setCancelable(false);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast holds because onCreateDialog returns an AlertDialog; getDialog can still be
        // null, for example when the fragment is not showing as a dialog.
        AlertDialog dialog = (AlertDialog) getDialog();

        if (dialog != null) {
            FrameLayout positive = dialog.findViewById(R.id.btnOk);
            if (positive == null) {
                return;
            }

            // Replaces the OK handler so the phone number is validated before closing
            positive.setOnClickListener(view -> {
                boolean isPhoneCorrect = validatePhoneNumber(mPhoneEt.getText().toString());

                if (isPhoneCorrect) {
                    // mFormattedPhone was just set by validatePhoneNumber, so the listener
                    // receives the server-side form, not the raw text.
                    dismiss();
                    mListener.onDialogOkClick(mAction, mFormattedPhone);
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The watcher calls requireActivity, which throws once the fragment is detached, so it is
        // removed before the dialog goes away; this assumes onCreateDialog ran and set mPhoneEt.
        mPhoneEt.removeTextChangedListener(mTextWatcher);

        super.onDismiss(dialog);
    }

    private final TextWatcher mTextWatcher = new TextWatcherImpl() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the input reaches 18 characters the keyboard is hidden and any error state on
            // the field is cleared; shorter input leaves both unchanged.
            if (s.length() >= 18) {
                KeyboardUtil.hideKeyboard(requireActivity());
                ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
            }
        }
    };

    /**
     * An unknown action yields an empty title, and getMsgToShow likewise yields an empty message.
     */
    private String getTitleToShow(String action) {
        switch (action) {
            case "credit_offer":
                return "Подбор кредита";
            case "feedback":
                return "Консультация с экспертом";
            case "feedback_vin":
                return "Отчет по VIN";
            default:
                return "";
        }
    }

    private String getMsgToShow(String action) {
        switch (action) {
            case "credit_offer":
                return "Укажите свой контактный номер и нажмите \"Подтвердить\" - чтобы " +
                        "перейти на экран отправки заявки.";
            case "feedback":
                return "Укажите свой контактный номер и нажмите \"Отправить запрос\" - наш эксперт " +
                        "позвоним Вам и ответит на все вопросы, касающиеся данного автомобиля, " +
                        "предоставив квалифицированную консультацию.";
            case "feedback_vin":
                return "Укажите свой контактный номер и нажмите \"Отправить запрос\" - наш " +
                        "эксперт позвонит Вам чтобы предоставить отчет.";
            default:
                return "";
        }
    }

    /**
     * "credit_offer" gets its own label because its message asks the user to press that label; the
     * other known actions use the phrase quoted in their messages, and unknown ones get a generic
     * label.
     */
    private String getOkBtnText(String action) {
        switch (action) {
            case "feedback_vin":
            case "feedback":
                return "Отправить запрос";
            case "credit_offer":
                return "Подтвердить";
            default:
                return "Отправить";
        }
    }

    /**
     * A null input is checked as an empty string. On failure the field shows an error, and
     * mFormattedPhone keeps whatever value it held before. On success the error state is cleared
     * and the formatted number is stored for the listener.
     */
    private boolean validatePhoneNumber(String phone) {
        String formattedPhone = "";

        if (phone != null) {
            formattedPhone = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phone);
        }

        boolean isPhoneCorrect = ValidationUtils.isPhoneForServerSide(formattedPhone);

        if (!isPhoneCorrect) {
            ViewUtils.setTextInputErrorState(mPhoneNumberTil, R.string.phone_input_invalid_phone_number,
                    requireContext());

            return false;
        }

        ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
        mFormattedPhone = formattedPhone;

        return true;
    }

    /**
     * formPhone is the number as produced by PhoneFormatterUtils for the server, not the text the
     * user typed.
     */
    public interface CarForSaleDescriptionDialogListener {
        void onDialogOkClick(String action, String formPhone);
    }

}
