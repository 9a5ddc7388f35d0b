/*
 * Signs in, opens BonusProgrammHostActivity and fills the sign-up form through fillIn, then checks
 * the outcome in the BackendServer store. A valid form finishes the activity and gives the user a
 * card number and a last name. A malformed e-mail and an impossible birth date show field errors
 * and leave the user without a card. The h1500dp qualifier runs the tests on a tall screen.
 */
package com.melritix.mytts.features.bonusprogramm;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Joining the bonus programme against the backend stand-in: the card, and a refused e-mail and birth date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class BonusProgrammHostActivityTest {

    /**
     * Kept so the tests can read the user from its store after submission.
     */
    private BackendServer mServer;
    private BonusProgrammHostActivity mHost;

    @Before
    public void setUp() {
        mServer = server();
        signIn(mServer);
        mHost = Robolectric.buildActivity(BonusProgrammHostActivity.class).setup().get();
    }

    @Test
    public void personalDataGiveTheUserABonusCard() {
        // Birth dates are typed as eight digits in day, month, year order.
        fillIn("ivan.petrov@mail.ru", "14051990");
        waitFor(mHost::isFinishing);
        assertNotNull(mServer.store().user(PHONE).mCardNum);
        assertEquals("Петров", mServer.store().user(PHONE).mLastName);
    }

    @Test
    public void anInvalidEmailAndBirthDateAreRefused() {
        // The e-mail has no top-level domain, and 31021990 names 31 February; both are rejected.
        fillIn("ivan.petrov@mail", "31021990");
        assertEquals(View.VISIBLE, mHost.findViewById(R.id.tv_error).getVisibility());
        assertNotNull(((TextInputLayout) mHost.findViewById(R.id.tilEmail)).getError());
        assertNotNull(((TextInputLayout) mHost.findViewById(R.id.tilBirthDate)).getError());
        // The name field, which is valid, gets no error, so errors are set per field.
        assertNull(((TextInputLayout) mHost.findViewById(R.id.tilName)).getError());
        assertFalse(mHost.isFinishing());
        // A refused form stores no card number.
        assertNull(mServer.store().user(PHONE).mCardNum);
    }

    /** From the welcome screen: the city first, then the personal data, then "next". */
    private void fillIn(String email, String birthDate) {
        // The first btnSignUp click leaves the welcome screen; the city field shows its not-chosen
        // text once the form is up, and the test waits for that before typing.
        mHost.findViewById(R.id.btnSignUp).performClick();
        waitFor(() -> "Не выбрано".equals(text(R.id.editTextCity)));
        mHost.findViewById(R.id.editTextCity).performClick();
        click(mHost.getWindow().getDecorView(), "Москва");
        // The city is picked from the list by its text, and the test waits until the field shows
        // it.
        waitFor(() -> "Москва".equals(text(R.id.editTextCity)));
        type(R.id.editTextSecondName, "Петров");
        type(R.id.editTextName, "Иван");
        type(R.id.editTextBirth, birthDate);
        type(R.id.editTextEmail, email);
        mHost.findViewById(R.id.tvSexMale).performClick();
        ((CheckBox) mHost.findViewById(R.id.cbAgreement)).setChecked(true);
        // The same button id now submits the form; idle lets the request and its result run.
        mHost.findViewById(R.id.btnSignUp).performClick();
        idle();
    }

    private void type(int field, String text) {
        ((TextView) mHost.findViewById(field)).setText(text);
    }

    /**
     * Returns null while the field is not yet in the layout, so waitFor can poll before the form
     * appears.
     */
    private String text(int field) {
        TextView view = mHost.findViewById(field);
        return view == null ? null : view.getText().toString();
    }
}
