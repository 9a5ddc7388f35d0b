package com.melritix.mytts.features.bills;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.models.api.request.GetAccessTokenRequest;
import com.melritix.mytts.models.api.request.GetTempTokenRequest;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support of the bills, cart, bonus card and credit calculator tests: a user signed in at the
 * backend stand-in (tokens kept as the code screen keeps them), and waiting for the app's requests.
 */
public final class TestUser {

    public static final String PHONE = "+7 (916) 765-43-21";

    private TestUser() {
    }

    /** A fresh stand-in with this user signed in. */
    public static BackendServer signIn() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        UserService api = ApiFactory.getRetrofitInstance().create(UserService.class);
        String tempToken = api.getTempToken(new GetTempTokenRequest(PHONE)).toBlocking().first().getTempToken();
        GetAccessTokenResponse tokens = api.getAccessToken(new GetAccessTokenRequest(PHONE, tempToken,
                server.store().lastSmsCode(PHONE))).toBlocking().first();
        PrefsUtils.saveAccessToken(RuntimeEnvironment.getApplication(), tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(RuntimeEnvironment.getApplication(), tokens.getExtensionToken());
        return server;
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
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
}
