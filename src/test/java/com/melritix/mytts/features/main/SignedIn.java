package com.melritix.mytts.features.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.models.api.request.GetAccessTokenRequest;
import com.melritix.mytts.models.api.request.GetTempTokenRequest;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test support: a user signed in at the stand-in (tokens stored as the code screen stores them), and waiting for the app. */
public final class SignedIn {

    public static final String PHONE = "+7 (916) 123-45-67";

    private SignedIn() {
    }

    public static void signIn(Context context) {
        UserService api = ApiFactory.getRetrofitInstance().create(UserService.class);
        String tempToken = api.getTempToken(new GetTempTokenRequest(PHONE)).toBlocking().first().getTempToken();
        GetAccessTokenResponse tokens = api.getAccessToken(new GetAccessTokenRequest(PHONE, tempToken,
                BackendServer.start().store().lastSmsCode(PHONE))).toBlocking().first();
        PrefsUtils.saveAccessToken(context, tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(context, tokens.getExtensionToken());
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 5 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The next screen the activity starts, waited for. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
