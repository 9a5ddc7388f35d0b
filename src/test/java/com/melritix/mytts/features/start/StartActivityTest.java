/*
 * Robolectric tests of where StartActivity sends a launch. Each test builds StartActivity from the
 * package's launch intent, sometimes with push extras, and pops the starts it recorded from its
 * shadow, newest first. A shadow of Instrumentation routes user-scoped task-stack starts into
 * Robolectric's record, so a push screen and the main screen beneath it can both be read. The
 * referrer test binds a fake install-referrer service and a MockWebServer whose reply is held on a
 * latch. It checks that the main screen is already started while the referrer post still waits.
 */
package com.melritix.mytts.features.start;

import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The launcher: a push event opens its screen over the main one, other launches end on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartActivityTest.ShadowTaskStacks.class)
public class StartActivityTest {

    /** Robolectric records the activities of a task stack only when they come without a user, as Activity starts them. */
    @Implements(Instrumentation.class)
    public static class ShadowTaskStacks extends ShadowInstrumentation {
        /**
         * Passes the intents on unchanged and drops userId. Returning 0 reports a successful
         * start, ActivityManager's START_SUCCESS, to the framework caller.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder thread, IBinder token, Activity target,
                                                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    /**
     * Both are set anew in setUp for each test. mServer is only handed to signIn, so later
     * launches see a signed-in user.
     */
    private BackendServer mServer;
    private Context mContext;

    @Before
    public void setUp() {
        mServer = server();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * The launcher intent makes StartActivity see an ordinary app start. A null event leaves it
     * without extras, the case with no push. Any push always carries poll_id "1". setup() runs
     * create, start and resume, so every start decided during launch is already recorded when this
     * returns.
     */
    private Activity launch(String event) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (event != null) {
            intent.putExtra("event", event).putExtra("poll_id", "1");
        }
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** The latest screen the activity started (a task stack's last first). */
    private static Intent next(Activity activity) {
        // Each call removes one intent, so a second call on the same activity reads the screen
        // beneath. Once nothing is left it returns null, and the callers' getComponent() then
        // throws.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedInPushEventOpensItsScreenOverTheMainScreen() {
        signIn(mServer);
        // The two arrays are parallel: events[i] must open screens[i], for example "order" opens
        // BillsHostActivity.
        Class<?>[] screens = {FeedbackServiceHostActivity.class, BillsHostActivity.class, AppraisalAutoHostActivity.class};
        String[] events = {"poll", "order", "appraisal"};
        for (int i = 0; i < events.length; i++) {
            // Each round builds a new StartActivity, so its own record of starts holds just this
            // launch's stack.
            Activity start = launch(events[i]);
            Intent screen = next(start);
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            // The push's poll_id has to reach the opened screen, not just the launcher.
            assertEquals("1", screen.getStringExtra("poll_id"));
            // The second pop is the screen below the push screen.
            assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
        }
        // Builds the poll screen from the intent it was started with. It must stay open, so a
        // poll_id of "1" is enough for it to proceed.
        FeedbackServiceHostActivity poll = open(next(launch("poll")));
        assertFalse(poll.isFinishing());
    }

    @Test
    public void launchesWithoutAPushEventEndOnTheMainScreen() {
        // Not signed in and with no event, the launch goes to the main screen and clears the
        // first-launch flag checked next.
        assertEquals(MainActivity.class.getName(), next(launch(null)).getComponent().getClassName());
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        // While signed out, a push event is ignored and the launch still ends on the main screen.
        assertEquals(MainActivity.class.getName(), next(launch("poll")).getComponent().getClassName());
        signIn(mServer);
        assertEquals(MainActivity.class.getName(), next(launch(null)).getComponent().getClassName());
    }

    @Test
    public void firstLaunchWithAReferrerOpensTheMainScreenWhileTheReferrerIsSent() throws Exception {
        // Registers a service under this component, with the bind action the install-referrer
        // client asks for, so its bind resolves inside Robolectric.
        ComponentName referrers = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(mContext.getPackageManager()).addServiceIfNotPresent(referrers);
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(referrers.getPackageName()).versionCode = 80837300;
        shadowOf(mContext.getPackageManager()).addIntentFilterForService(referrers, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The bound stub answers the referrer request with a bundle whose install_referrer is the
        // text later expected in the post.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(referrers, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=ads");
                return details;
            }
        });
        // The dispatcher blocks each reply for up to 5 s until release is counted down. answered
        // stays false until then, so seeing the main screen while it is false shows the launch did
        // not wait for the referrer post.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        MockWebServer referrerServer = new MockWebServer();
        referrerServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                release.await(5, TimeUnit.SECONDS);
                answered.set(true);
                return new MockResponse();
            }
        });
        // Points the app's referrer posts at this server. The finally block restores the property
        // even if an assertion fails.
        System.setProperty("referrer.url", referrerServer.url("/json.php").toString());
        try {
            Activity start = launch(null);
            // Runs the queued main-thread work, such as the service connection callback, before
            // the starts are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
            assertFalse(answered.get());
            release.countDown();
            // Trace: "utm_source=ads" is form-encoded under referrerUrl, so its "=" becomes %3D.
            // takeRequest waits up to 5 s for the post to arrive.
            assertEquals("referrerUrl=utm_source%3Dads", referrerServer.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        } finally {
            BackendServer.start(); // points referrer.url back at the stand-in
            referrerServer.shutdown();
        }
    }
}
