/*
 * After every edit, the field rewrites its whole text into the shown form through
 * PhoneFormatterUtils and moves the caret to the end. A flag raised around its own replace keeps
 * that rewrite from being handled again. getNotFormattedPhoneNumber reads the digits back out of
 * the shown text.
 */
package com.melritix.mytts.widgets.phoneinput;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.melritix.mytts.utils.TextWatcherImpl;

/**
 * Phone field that keeps its text in the shown form "+7 (916) 123-45-67" while the user types.
 */
public class PhoneNumberEditText extends TextInputEditText {

    private boolean mIsFormatting;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mIsFormatting) {
                    return;
                }
                // Typing "+7 91612" gives "+7 (916) 12".
                String formatted = PhoneFormatterUtils.getFormattedPhoneNumber(s.toString());
                if (!formatted.contentEquals(s)) {
                    mIsFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mIsFormatting = false;
                }
                // The caret goes to the end even after an edit in the middle.
                setSelection(s.length());
            }
        });
        // Passes text set from the layout through the watcher, so it is formatted from the start.
        setText(getText());
    }

    /**
     * The number without its mask: "+7 9161234567", or just "+7 " while the field is empty.
     */
    public String getNotFormattedPhoneNumber() {
        // "+7 (916) 123-45-67" starts with "+7", so its leading 7 is dropped, giving "+7
        // 9161234567".
        return "+7 " + PhoneFormatterUtils.getNationalDigits(String.valueOf(getText()));
    }
}
