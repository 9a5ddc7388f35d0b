/*
 * Exercises sign-in by phone and SMS code, and the new user's name, against the test backend.
 * openCodeScreen types a phone number, accepts the privacy policy dialog and follows the app to
 * the code screen. Each test then types a code read from the backend store's record for PHONE, so
 * no fixed code is assumed. The assertions check which activity starts next, the signed-in flag in
 * PrefsUtils and the names saved on the backend's user.
 */
package com.melritix.mytts.features.phoneinput;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melritix.mytts.R;
import com.melritix.mytts.features.codeinput.CodeInputActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Sign-in by phone and SMS code against the stand-in, then the name of a new user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInputActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        // The server is kept so tests can read the SMS codes it recorded and the users it stored.
        mServer = server();
    }

    @Test
    public void signInWithTheSentCodeAndANameLandsOnTheMainScreen() {
        CodeInputActivity code = openCodeScreen();
        ((EditText) code.findViewById(R.id.etCode)).setText(mServer.store().lastSmsCode(PHONE));

        // No button is pressed on the code screen; entering the full code in the field is enough
        // to submit it.
        NameInputActivity name = openNext(code);
        ((EditText) name.findViewById(R.id.etName)).setText("Иван");
        ((EditText) name.findViewById(R.id.etSurname)).setText("Петров");
        name.findViewById(R.id.btnReady).performClick();

        // waitFor returns the next started intent once there is one; a named new user lands on the
        // main screen.
        assertEquals(MainActivity.class.getName(), waitFor(shadowOf(name)::getNextStartedActivity).getComponent().getClassName());
        assertTrue(PrefsUtils.isSignedIn(name));
        assertEquals("Иван", mServer.store().user(PHONE).mName);
        assertEquals("Петров", mServer.store().user(PHONE).mLastName);
    }

    @Test
    public void wrongCodeKeepsTheUserOnTheCodeScreenWithTheServersMessage() {
        // The code typed below can never match: it is "1111" when the sent code is "0000", and
        // "0000" otherwise.
        CodeInputActivity code = openCodeScreen();
        ((EditText) code.findViewById(R.id.etCode)).setText(mServer.store().lastSmsCode(PHONE).equals("0000") ? "1111" : "0000");

        // The server's refusal shows up as a snackbar, so its text view appears only once the
        // reply has arrived.
        waitFor(() -> code.findViewById(R.id.snackbar_text) != null);
        assertEquals("Неверный код из СМС", text(code, R.id.snackbar_text));
        // The loading dialog must go away before the remaining checks, so they see the settled
        // screen and not the request still running.
        waitFor(() -> code.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()) == null);
        // No activity was started and the screen stays open, so the user can try again.
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(code.isFinishing());
        assertFalse(PrefsUtils.isSignedIn(code));
    }

    @Test
    public void theRightCodeAfterAWrongOneSignsIn() {
        CodeInputActivity code = openCodeScreen();
        EditText field = code.findViewById(R.id.etCode);
        field.setText(mServer.store().lastSmsCode(PHONE).equals("0000") ? "1111" : "0000");
        // The wrong code's snackbar is waited for first, so the right code goes in as a second,
        // separate attempt.
        waitFor(() -> code.findViewById(R.id.snackbar_text) != null);

        // Replacing the text in the same field submits again; the screen accepts a later code
        // after a refusal.
        field.setText(mServer.store().lastSmsCode(PHONE));

        // A signed-in user without a name goes on to the name screen, not the main screen.
        assertEquals(NameInputActivity.class.getName(), waitFor(shadowOf(code)::getNextStartedActivity).getComponent().getClassName());
        assertTrue(PrefsUtils.isSignedIn(code));
    }

    /** Types the phone, accepts the privacy policy and follows the app to the code screen. */
    private CodeInputActivity openCodeScreen() {
        PhoneInputActivity phone = Robolectric.buildActivity(PhoneInputActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.etPhoneNumber)).setText("9161234567");
        // Ten digits without a country code are typed before sending.
        phone.findViewById(R.id.btnSendPhone).performClick();
        // confirm() accepts the privacy policy dialog that sending the phone number shows.
        confirm();

        CodeInputActivity code = openNext(phone);
        // Accepting the dialog is recorded in the prefs, and the code screen opens only after
        // that.
        assertTrue(PrefsUtils.isPrivacyPolicyConfirmed(phone));
        return code;
    }
}
