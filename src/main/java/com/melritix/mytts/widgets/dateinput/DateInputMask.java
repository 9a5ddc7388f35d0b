/*
 * Rewrites the field's text after each change into a fixed date mask. Digits fill the mask's
 * non-dot places in order, unfilled places keep their placeholder letters, and the cursor goes
 * just past the last digit. A flag raised around its own replace keeps that rewrite from being
 * handled again.
 */
package com.melritix.mytts.widgets.dateinput;

import android.text.Editable;
import android.widget.EditText;

import com.melritix.mytts.utils.TextWatcherImpl;

/**
 * Date mask for a field: typed digits fill "дд.мм.гггг" in place, e.g. "12.05.гггг"; no digits
 * leave the field empty.
 */
public class DateInputMask extends TextWatcherImpl {

    private static final String MASK = "дд.мм.гггг";

    private final EditText mInput;
    private boolean mIsFormatting;

    public DateInputMask(EditText input) {
        mInput = input;
        input.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mIsFormatting) {
            return;
        }
        // Non-digits are dropped, so dots and placeholder letters from the last pass never count
        // as input.
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder(digits.isEmpty() ? "" : MASK);
        int cursor = 0;
        // At most eight digits fit. For "1205", places 0, 1, 3 and 4 are filled, giving
        // "12.05.гггг" with the cursor at 5.
        for (int i = 0, d = 0; i < masked.length() && d < digits.length() && d < 8; i++) {
            if (MASK.charAt(i) != '.') {
                masked.setCharAt(i, digits.charAt(d++));
                cursor = i + 1;
            }
        }
        if (!masked.toString().contentEquals(s)) {
            mIsFormatting = true;
            s.replace(0, s.length(), masked);
            mIsFormatting = false;
        }
        // With no digits the text is empty and the cursor stays at 0.
        mInput.setSelection(cursor);
    }
}
