/*
 * Robolectric tests of the main screen's toolbar menu, run against a BackendServer from
 * TestSupport.server() after signing in. Logging out is checked on the device (PrefsUtils no
 * longer signed in, MainActivity started again) and at the server (the old access token now yields
 * RxDecor.AUTHORIZATION_ERROR), and again when the server has already ended the session. Night
 * mode and push are toggled through the menu helper at the bottom, which idles the main looper
 * before reading the toolbar's menu; push waits until the server's stored user and PrefsUtils
 * agree. Two tests swap the main thread's uncaught-exception handler to record a crash and put the
 * original back before asserting.
 */
package com.melritix.mytts.features.main;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.rx.RxDecor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The main screen's menu: log out, push, night mode. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set in setUp before each test; the push test reads the stored user from it to see what the
     * app sent.
     */
    private BackendServer mServer;
    private Context mContext;

    @Before
    public void setUp() {
        mServer = server();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logOutClearsTheStoredSessionAndEndsItAtTheServer() {
        signIn(mServer);
        // Kept before logging out so it can be put back afterwards and sent again, which shows the
        // server refuses it and not only that the device forgot it.
        String accessToken = PrefsUtils.getAccessToken(mContext);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab asks for the calendar first.
        shadowOf(main).getNextStartedActivity();

        // confirm() follows the menu click, so the logout goes through a confirmation dialog and
        // the new MainActivity Intent comes only after it is answered.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        confirm();

        // waitFor is used because the restart does not arrive synchronously with the confirmation.
        assertEquals(MainActivity.class.getName(), waitFor(shadowOf(main)::getNextStartedActivity).getComponent().getClassName());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        // With the old token back in PrefsUtils the next request carries it, and getUserInfo must
        // then come back with AUTHORIZATION_ERROR.
        PrefsUtils.saveAccessToken(mContext, accessToken);
        assertEquals(RxDecor.AUTHORIZATION_ERROR, ApiFactory.getRetrofitInstance().create(UserService.class).getUserInfo().toBlocking().first().getErrorCode());
    }

    @Test
    public void logOutOfASessionThatTheServerHasEndedStillSignsOut() {
        signIn(mServer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        // Ends the session at the server directly, blocking on the first emission, so the app's
        // own logout later meets a session the server no longer holds.
        ApiFactory.getRetrofitInstance().create(UserService.class).logout().toBlocking().first();
        // A failure delivered to the main thread (it would end the app) is kept here.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The lambda records the throwable instead of letting it end the test process; the
        // original handler is restored before assertNull, so the check sees everything recorded up
        // to then.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        confirm();

        assertEquals(MainActivity.class.getName(), waitFor(shadowOf(main)::getNextStartedActivity).getComponent().getClassName());
        // Runs what is still queued on the main looper, so a failure posted after the restart
        // reaches crash before it is checked.
        idle();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash.get());
        assertFalse(PrefsUtils.isSignedIn(mContext));
    }

    @Test
    public void nightModeSwitchesOnAndOff() {
        signIn(mServer);
        // A failure delivered to the main thread (it would end the app) is kept here.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        // The controller is kept, not only the activity, so the same screen can be recreated below
        // as the theme switch does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // performIdentifierAction invokes the item as a tap would; flag 0 asks for no extra
        // behaviour.
        menu(controller.get()).performIdentifierAction(R.id.action_night_mode, 0);
        // The cast makes assertEquals compare two ints rather than an int with a boxed value.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, (int) PrefsUtils.getTheme(mContext));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Recreated in the night theme while the home loads, as the switch does, it loads again without a crash and
        // the item is checked: the next tap switches back.
        MainActivity main = controller.recreate().get();
        // A non-null adapter on vpUserCars is taken as the sign that the recreated screen has
        // finished loading.
        waitFor(() -> main.<ViewPager>findViewById(R.id.vpUserCars).getAdapter() != null);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash.get());
        assertTrue(menu(main).findItem(R.id.action_night_mode).isChecked());
        // The second tap is expected to store MODE_NIGHT_NO in PrefsUtils and apply it as
        // AppCompat's default.
        menu(main).performIdentifierAction(R.id.action_night_mode, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, (int) PrefsUtils.getTheme(mContext));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pushSwitchesOnAndOffAtTheServerButIsRefusedWhileTheSystemBlocksNotifications() {
        signIn(mServer);
        // Push starts off, so the first tap switches it on and the second switches it back.
        PrefsUtils.savePushStatus(mContext, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        menu(main).performIdentifierAction(R.id.action_push, 0);
        // Stored once the server has accepted it.
        waitFor(() -> mServer.store().user(PHONE).mPushStatus == 1 && PrefsUtils.getPushStatus(mContext));
        // Read through menu(), which idles first, so the checked state reflects the accepted
        // change.
        assertTrue(menu(main).findItem(R.id.action_push).isChecked());
        menu(main).performIdentifierAction(R.id.action_push, 0);
        waitFor(() -> mServer.store().user(PHONE).mPushStatus == 0 && !PrefsUtils.getPushStatus(mContext));

        // With notifications blocked by the system, the third tap must only show a snackbar: the
        // item stays unchecked and the server's status stays 0, the value the second tap left.
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        menu(main).performIdentifierAction(R.id.action_push, 0);
        waitFor(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.profile_notifications_are_disabled_message_shorter),
                text(main, R.id.snackbar_text));
        assertFalse(menu(main).findItem(R.id.action_push).isChecked());
        assertEquals(0, mServer.store().user(PHONE).mPushStatus);
    }

    /** The toolbar's own menu, prepared as the app bar shows it. */
    private static Menu menu(MainActivity main) {
        // Lets pending main-looper work run first, so the returned Menu holds the current items
        // and checked states.
        idle();
        return main.<Toolbar>findViewById(R.id.toolbar).getMenu();
    }
}
