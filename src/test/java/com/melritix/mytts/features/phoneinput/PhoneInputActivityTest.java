package com.melritix.mytts.features.phoneinput;

import static com.melritix.mytts.features.main.SignedIn.PHONE;
import static com.melritix.mytts.features.main.SignedIn.nextScreen;
import static com.melritix.mytts.features.main.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melritix.mytts.R;
import com.melritix.mytts.features.codeinput.CodeInputActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Sign-in by phone and SMS code against the stand-in, then the name of a new user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInputActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mServer.store().reset();
    }

    @Test
    public void signInWithTheSentCodeAndANameLandsOnTheMainScreen() {
        CodeInputActivity code = openCodeScreen();
        ((EditText) code.findViewById(R.id.etCode)).setText(mServer.store().lastSmsCode(PHONE));

        Intent next = nextScreen(code);
        assertEquals(NameInputActivity.class.getName(), next.getComponent().getClassName());
        NameInputActivity name = Robolectric.buildActivity(NameInputActivity.class, next).setup().get();
        ((EditText) name.findViewById(R.id.etName)).setText("Иван");
        ((EditText) name.findViewById(R.id.etSurname)).setText("Петров");
        name.findViewById(R.id.btnReady).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(name).getComponent().getClassName());
        assertTrue(PrefsUtils.isSignedIn(name));
        assertEquals("Иван", mServer.store().user(PHONE).mName);
        assertEquals("Петров", mServer.store().user(PHONE).mLastName);
    }

    @Test
    public void wrongCodeKeepsTheUserOnTheCodeScreenWithTheServersMessage() {
        CodeInputActivity code = openCodeScreen();
        ((EditText) code.findViewById(R.id.etCode)).setText(mServer.store().lastSmsCode(PHONE).equals("0000") ? "1111" : "0000");

        waitUntil(() -> code.findViewById(R.id.snackbar_text) != null);
        assertEquals("Неверный код из СМС", ((TextView) code.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(code.isFinishing());
        assertFalse(PrefsUtils.isSignedIn(code));
    }

    /** Types the phone, accepts the privacy policy and follows the app to the code screen. */
    private CodeInputActivity openCodeScreen() {
        PhoneInputActivity phone = Robolectric.buildActivity(PhoneInputActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.etPhoneNumber)).setText("9161234567");
        phone.findViewById(R.id.btnSendPhone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextScreen(phone);
        assertEquals(CodeInputActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtils.isPrivacyPolicyConfirmed(phone));
        return Robolectric.buildActivity(CodeInputActivity.class, next).setup().get();
    }
}
