package com.melritix.mytts.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.melritix.mytts.R;
import com.melritix.mytts.widgets.dateinput.DateInputMask;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone and birth date fields of the booking, bonus and feedback forms mask what is typed. */
@RunWith(RobolectricTestRunner.class)
public class InputMasksTest {

    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void phoneFieldShowsTheMaskAndGivesTheNumber() {
        PhoneNumberEditText field = new PhoneNumberEditText(mContext, null);
        assertEquals("+7 ", field.getNotFormattedPhoneNumber());
        field.append("916123456");
        assertEquals("+7 (916) 123-45-6", field.getText().toString());
        field.append("78");
        assertEquals("+7 (916) 123-45-67", field.getText().toString());
        assertEquals("+7 9161234567", field.getNotFormattedPhoneNumber());
        field.setText("+7 9031112233");
        assertEquals("+7 (903) 111-22-33", field.getText().toString());
    }

    @Test
    public void birthDateFieldFillsTheMask() {
        EditText field = new EditText(mContext);
        new DateInputMask(field);
        field.append("1205");
        assertEquals("12.05.гггг", field.getText().toString());
        field.append("1990");
        assertEquals("12.05.1990", field.getText().toString());
        field.setText("");
        assertEquals("", field.getText().toString());
    }
}
