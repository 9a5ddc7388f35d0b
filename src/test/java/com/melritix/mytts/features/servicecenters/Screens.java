package com.melritix.mytts.features.servicecenters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.main.SignedIn;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Test support for the service centre, body repair, bonus and valuation screens: a signed-in user,
 * the screens a screen opens, their results, and list rows found by the text they show.
 */
public final class Screens {

    private Screens() {
    }

    /** A fresh stand-in and a user signed in as the phone and code screens leave him. */
    public static BackendServer signIn() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.signIn(context);
        new PrefsRepository(context).saveUserNotFormattedPhoneNumber("+7 9161234567");
        return server;
    }

    /** Starts the screen of an Intent that a screen started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    public static void returnTo(Activity caller, Intent started, Activity finished) {
        SignedIn.waitUntil(finished::isFinishing);
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the row of a list that shows the text, once it shows it. */
    public static void clickRow(Activity activity, int listId, String text) {
        View[] row = new View[1];
        SignedIn.waitUntil(() -> (row[0] = row(activity.findViewById(listId), text)) != null);
        row[0].performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
