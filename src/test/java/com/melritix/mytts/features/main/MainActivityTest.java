package com.melritix.mytts.features.main;

import static com.melritix.mytts.features.main.SignedIn.PHONE;
import static com.melritix.mytts.features.main.SignedIn.nextScreen;
import static com.melritix.mytts.features.main.SignedIn.signIn;
import static com.melritix.mytts.features.main.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The main screen's menu: log out, push, night mode. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer mServer;
    private Context mContext;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mServer.store().reset();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logOutClearsTheStoredSessionAndEndsItAtTheServer() {
        signIn(mContext);
        String accessToken = PrefsUtils.getAccessToken(mContext);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab asks for the calendar first.
        shadowOf(main).getNextStartedActivity();

        shadowOf(main).clickMenuItem(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        PrefsUtils.saveAccessToken(mContext, accessToken);
        assertEquals(22, ApiFactory.getRetrofitInstance().create(UserService.class).getUserInfo().toBlocking().first().getErrorCode());
    }

    @Test
    public void nightModeSwitchStoresAndAppliesTheMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.action_night_mode);

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, (int) PrefsUtils.getTheme(mContext));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pushSwitchIsStoredAtTheServerButRefusedWhileTheSystemBlocksNotifications() {
        signIn(mContext);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.action_push);
        waitUntil(() -> mServer.store().user(PHONE).mPushStatus == 1);
        assertTrue(PrefsUtils.getPushStatus(mContext));

        mServer.store().user(PHONE).mPushStatus = 0;
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(main).clickMenuItem(R.id.action_push);
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.profile_notifications_are_disabled_message_shorter),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(0, mServer.store().user(PHONE).mPushStatus);
    }
}
