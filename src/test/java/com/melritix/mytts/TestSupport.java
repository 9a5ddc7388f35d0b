package com.melritix.mytts;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.database.AppDatabase;
import com.melritix.mytts.models.api.request.GetAccessTokenRequest;
import com.melritix.mytts.models.api.request.GetTempTokenRequest;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.BackendServer;
import backend.Store;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Test helpers: the backend stand-in and the local database emptied for a test, and a phone signed in as the phone and code screens
 * leave it; waiting for background work while the main looper runs; finding and clicking the view that shows a
 * text; starting the screens a screen starts and handing their results back.
 */
public final class TestSupport {

    /** The signed-in user's phone, in the server's form. */
    public static final String PHONE = "79161234567";

    /** One background thread: serialBackground()'s, and server()'s for the database. */
    public static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    /**
     * The stand-in and the local database (one instance for all tests) without what earlier tests left, and
     * Picasso's context, which its provider sets in the app.
     */
    public static BackendServer server() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        try {
            SERIAL.submit(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        forgetOpenActivities();
        return server;
    }

    /** AppCompat keeps the activities that earlier tests left open; a night-mode switch would recreate them. */
    private static void forgetOpenActivities() {
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs PHONE in at the stand-in and keeps the phone and tokens as PhoneInputPresenter and CodeInputPresenter do. */
    public static Store.User signIn(BackendServer server) {
        UserService users = ApiFactory.getRetrofitInstance().create(UserService.class);
        String tempToken = users.getTempToken(new GetTempTokenRequest(PHONE)).toBlocking().first().getTempToken();
        GetAccessTokenResponse tokens = users.getAccessToken(
                new GetAccessTokenRequest(PHONE, tempToken, server.store().lastSmsCode(PHONE))).toBlocking().first();
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.saveNotFormattedPhoneNumber(context, "+7 9161234567");
        PrefsUtils.saveAccessToken(context, tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(context, tokens.getExtensionToken());
        return server.store().user(PHONE);
    }

    /** As a @Rule: background work (Schedulers.io()) on one thread, SERIAL, so that a read queued after a write sees it. */
    public static TestRule serialBackground() {
        return new ExternalResource() {
            @Override
            protected void before() {
                RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(SERIAL));
            }

            @Override
            protected void after() {
                RxJavaHooks.reset();
            }
        };
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper and its clock until the value is there (not null, not false) and returns it; fails after 30 s (a slow machine loads classes on the way). */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the step with the connection lost and returns what it gives: the app's client, its idle connections
     * dropped, goes through a proxy at a closed port (the app reads api.base.url once, when it builds its client).
     */
    public static <T> T offline(Supplier<T> step) throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.nonProxyHosts", "");
        ApiFactory.getRetrofitInstance();
        ApiFactory.getHttpClient().connectionPool().evictAll();
        try {
            return step.get();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** Subscribes as a presenter does and waits for the first item (null too); fails on an error. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> request) {
        AtomicReference<Object[]> end = new AtomicReference<>();
        request.subscribe(item -> end.compareAndSet(null, new Object[] {item}),
                error -> end.compareAndSet(null, new Object[] {null, error}));
        Object[] result = waitFor(end::get);
        if (result.length > 1) {
            throw new AssertionError((Throwable) result[1]);
        }
        return (T) result[0];
    }

    /** The TextView under root that shows the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view under root that shows the text, once it shows it, or the nearest parent that takes clicks. */
    public static void click(View root, String text) {
        View view = waitFor(() -> find(root, text));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at the adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The texts of the view with the id in every row of the list, once the list has its adapter. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < waitFor(list::getAdapter).getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /**
     * The screen's list once the screen, turned (recreated) while its first load waits in the background,
     * has the load; checks that the list of the screen that went got nothing.
     */
    public static RecyclerView listTurnedWhileLoading(Class<? extends Activity> screen) {
        CountDownLatch held = new CountDownLatch(1);
        SERIAL.submit(() -> {
            held.await();
            return null;
        });
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        RecyclerView old = controller.get().findViewById(R.id.recyclerView);
        controller.recreate();
        held.countDown();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(list::getAdapter);
        idle();
        Assert.assertNull(old.getAdapter());
        return list;
    }

    /** Starts the screen that the Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one started (waited for), as the system would. */
    public static <T extends Activity> T openNext(Activity from) {
        return open(waitFor(shadowOf(from)::getNextStartedActivity));
    }

    /** Hands the result of a screen, once it finishes, to the screen that started it for a result. */
    public static void returnTo(Activity caller, Activity finished) {
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Confirms the alert dialog on screen, once it is there (a loading dialog may come first). */
    public static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
