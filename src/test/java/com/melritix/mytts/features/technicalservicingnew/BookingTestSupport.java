package com.melritix.mytts.features.technicalservicingnew;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.user.UserRepository;
import com.melritix.mytts.utils.PrefsUtils;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.BackendServer;
import rx.Observable;

/** Sign-in against the backend stand-in and waiting for what the screens load, for the booking part's tests. */
public final class BookingTestSupport {

    private BookingTestSupport() {
    }

    /** A fresh stand-in with a user signed in as the code input screen leaves it. */
    public static BackendServer signIn() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        UserRepository users = RepositoryProvider.provideUserRepository();
        String phone = "79161234567";
        String tempToken = await(users.getTempToken(phone));
        PrefsUtils.saveAccessToken(RuntimeEnvironment.getApplication(),
                await(users.getAccessToken(phone, tempToken, server.store().lastSmsCode(phone))).getAccessToken());
        return server;
    }

    /** Runs the main looper until the value is there (not null, not false). */
    public static <T> T until(Supplier<T> value) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not shown in time");
    }

    /** Subscribes as a presenter does and waits for the item; fails on an error. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> request) {
        AtomicReference<Object> end = new AtomicReference<>();
        request.subscribe(end::set, end::set);
        until(end::get);
        if (end.get() instanceof Throwable) {
            throw new AssertionError((Throwable) end.get());
        }
        return (T) end.get();
    }

    /** Confirms the alert dialog on screen. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
