/*
 * Shows a confirmation dialog whose title, message and OK-button label are chosen from an action
 * key such as "credit_offer", "feedback" or "feedback_vin". show stores the action in the
 * arguments, and onCreateDialog reads it back and fills the three text views through the lookup
 * helpers. OK reports the action to the host activity, captured in onAttach, and then dismisses.
 * An unknown action falls back to showing the key itself as the title, message and button label.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;

public class CarForSaleDialog extends DialogFragment {

    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_MSG = "extra_msg";

    private String mAction;
    private String mMsg;

    private CarForSaleDialogListener mListener;

    public static void show(FragmentManager fm, String action, String msg) {
        CarForSaleDialog dialog = new CarForSaleDialog();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTION, action);
        bundle.putString(EXTRA_MSG, msg);
        dialog.setArguments(bundle);

        dialog.show(fm, CarForSaleDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("CarForSaleDescriptionDialog arguments is null");
        }

        // The action must be non-null: the lookup helpers switch on it, and a switch on a null
        // String throws NullPointerException.
        mAction = args.getString(EXTRA_ACTION);

        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.w_car_for_sale_dialog, null, false);

        TextView title = dialogView.findViewById(R.id.tvTitle);

        TextView text = dialogView.findViewById(R.id.tvText);
        TextView okText = dialogView.findViewById(R.id.tvBtnOkText);

        title.setText(getTitleToShow(mAction));

        text.setText(getMsgToShow(mAction));
        okText.setText(getOkBtnText(mAction));

        View btnOk = dialogView.findViewById(R.id.btnOk);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(view -> {
            // Relies on onAttach having found a listener; if the host activity's cast failed
            // there, mListener is still null when OK is pressed.
            mListener.onDialogOkClick(mAction);

            dismiss();
        });
        btnCancel.setOnClickListener(view -> dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Dialog_TransparentBg)
                .setView(dialogView)
                .setCancelable(false);

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // Casting the Context sends the callback to the host activity, not to a parent
            // fragment; a ClassCastException is caught and only logged, so attaching never fails.
            mListener = (CarForSaleDialogListener) context;
        } catch (Exception e) {
            Log.e("PhoneInputDialog", "Root activity must implement listener");
        }
    }

    /**
     * Maps a known key to a fixed title, for example "feedback_vin" to the VIN report title; any
     * other key, such as "x", is returned unchanged and shown as "x".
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
                return action;
        }
    }

    /**
     * Known keys get a fixed explanatory message; an unknown key is shown as the message text
     * itself.
     */
    private String getMsgToShow(String action) {
        switch (action) {
            case "credit_offer":
                return "Нажмите \"Отправить запрос\" - наш специалист свяжется с Вами для " +
                        "помощи в выборе оптимальной кредитной программы.";
            case "feedback":
                return "Нажмите \"Отправить запрос\" - наш эксперт позвоним Вам и ответит на все " +
                        "вопросы, касающиеся данного автомобиля, предоставив квалифицированную " +
                        "консультацию.";
            case "feedback_vin":
                return "Нажмите \"Отправить запрос\" - наш эксперт позвонит Вам чтобы " +
                        "предоставить отчет.";
            default:
                return action;
        }
    }

    /**
     * All three known actions share one label, the same phrase their messages quote; any other key
     * becomes the label.
     */
    private String getOkBtnText(String action) {
        switch (action) {
            case "feedback_vin":
            case "feedback":
            case "credit_offer":
                return "Отправить запрос";
            default:
                return action;
        }
    }

    /**
     * Implemented by the host activity and passed the action key the dialog was shown with.
     */
    public interface CarForSaleDialogListener {
        void onDialogOkClick(String action);
    }

}
