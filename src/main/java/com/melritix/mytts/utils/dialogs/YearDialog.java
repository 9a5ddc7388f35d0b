/*
 * Builds an alert dialog around a NumberPicker that runs from MIN_YEAR to the current year and
 * starts on the current year. OK hands the picked value to the listener found at click time, and
 * Cancel only closes. setNumberPickerTextColor is a separate helper that recolours any picker.
 */
package com.melritix.mytts.utils.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melritix.mytts.R;

import java.util.Calendar;

/**
 * Picks a car's model year, from MIN_YEAR to the current year, and hands it to the parent fragment
 * or, failing that, to the activity (YearPickerListener).
 */
public class YearDialog extends DialogFragment {

    private static final int MIN_YEAR = 1950;

    public interface YearPickerListener {
        void onYearChoose(int year);
    }

    /** Colours the picker's numbers, which NumberPicker draws apart from its text field. */
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        // setTextColor exists only from API 29, so earlier versions get only the child EditText
        // recoloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                ((EditText) picker.getChildAt(i)).setTextColor(color);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(MIN_YEAR);
        picker.setMaxValue(currentYear);
        picker.setValue(currentYear);
        // Without wrapping, scrolling past the current year does not jump back to MIN_YEAR.
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the inner text field, so the year is chosen by scrolling and not by
        // typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setTitle(R.string.year_dialog_title)
                .setView(picker)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> listener().onYearChoose(picker.getValue()))
                .setNegativeButton(R.string.feedback_call_phone_dialog_negative, null)
                .create();
    }

    private YearPickerListener listener() {
        // The parent fragment is used when it implements the interface. Otherwise the activity
        // must implement it, or the cast throws ClassCastException when OK is pressed.
        return getParentFragment() instanceof YearPickerListener
                ? (YearPickerListener) getParentFragment()
                : (YearPickerListener) requireActivity();
    }
}
