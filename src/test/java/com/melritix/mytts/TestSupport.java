package com.melritix.mytts;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import backend.Store;

/**
 * Test helpers: sign a phone in at the backend stand-in (tokens stored as CodeInputPresenter stores them), let the
 * main looper and background work run until a condition holds, and click the view that shows a text.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Store.User signIn(BackendServer server, String phone) {
        UserService users = ApiFactory.getRetrofitInstance().create(UserService.class);
        String tempToken = users.getTempToken(new GetTempTokenRequest(phone)).toBlocking().first().getTempToken();
        GetAccessTokenResponse tokens = users.getAccessToken(
                new GetAccessTokenRequest(phone, tempToken, server.store().lastSmsCode(phone))).toBlocking().first();
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.saveAccessToken(context, tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(context, tokens.getExtensionToken());
        return server.store().user(phone);
    }

    /** Runs the main looper (animations included) until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Timed out");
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

    /** Clicks the view that shows the text, or the nearest parent that takes clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
