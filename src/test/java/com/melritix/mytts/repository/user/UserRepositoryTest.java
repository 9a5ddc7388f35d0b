package com.melritix.mytts.repository.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melritix.mytts.AppDelegate;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.rx.RxDecor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import rx.Observable;

/** The user endpoints of the backend stand-in, called through the app's UserRepository and ApiFactory. */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private static final String PHONE = "79161234567";

    private BackendServer mServer;
    private UserRepository mUsers;

    @Before
    public void setUp() {
        mServer = TestSupport.server();
        mUsers = RepositoryProvider.provideUserRepository();
    }

    @Test
    public void signInWithTheSentCodeGivesATokenThatLaterCallsCarry() {
        signIn();

        run(mUsers.addUserName("Иван", "Петров"));

        assertTrue(mServer.store().user(PHONE).mName.contains("Иван"));
        assertTrue(((com.melritix.mytts.models.api.response.GetUserInfoResponse) run(mUsers.getUserInfo()))
                .getName().contains("Иван"));
    }

    @Test
    public void markingANotificationReadLowersTheUnreadCount() {
        signIn();
        String unread = (String) run(mUsers.getNotificationsCount());
        @SuppressWarnings("unchecked")
        java.util.List<com.melritix.mytts.models.Notification> inbox =
                (java.util.List<com.melritix.mytts.models.Notification>) run(mUsers.getNotificationsList());

        run(mUsers.setNotificationStatus(inbox.get(0).getId(), 1));

        assertEquals(Integer.parseInt(unread) - 1, Integer.parseInt((String) run(mUsers.getNotificationsCount())));
    }

    private void signIn() {
        String tempToken = (String) run(mUsers.getTempToken(PHONE));
        GetAccessTokenResponse tokens = (GetAccessTokenResponse) run(
                mUsers.getAccessToken(PHONE, tempToken, mServer.store().lastSmsCode(PHONE)));
        assertEquals(GetAccessTokenResponse.UserStatus.NOT_EXIST, tokens.getUserStatus());
        PrefsUtils.saveAccessToken(AppDelegate.sContext, tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(AppDelegate.sContext, tokens.getExtensionToken());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String tempToken = (String) run(mUsers.getTempToken(PHONE));
        String wrong = mServer.store().lastSmsCode(PHONE).equals("0000") ? "1111" : "0000";

        Object refused = run(mUsers.getAccessToken(PHONE, tempToken, wrong));

        assertEquals(RxDecor.INCORRECT_SMS_CODE_ERROR, ((ApiErrorException) refused).getErrorCode());
        assertTrue(((ApiErrorException) refused).getErrorMessage().length() > 0);
        assertFalse(PrefsUtils.isSignedIn(AppDelegate.sContext));
    }

    /** The item, or the error, once the request has ended on the main looper. */
    static Object run(Observable<?> request) {
        AtomicReference<Object> end = new AtomicReference<>();
        request.subscribe(end::set, end::set);
        for (int i = 0; i < 500 && end.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return end.get();
    }
}
