package com.melritix.mytts.utils.rx;

import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.repository.OkHttpProvider;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.user.UserRepository;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;

/**
 * How a failed request reaches a screen: RxError.checkOnError turns an error body into
 * ApiErrorException, RxDecor.error picks the message and RxError shows it; a refused access token
 * is renewed once with the extension token. Requests are composed as the presenters compose them.
 */
@RunWith(RobolectricTestRunner.class)
public class RxErrorTest {

    private static final String PHONE = "+7 (900) 123-45-67";

    private BackendServer mServer;
    private AppCompatActivity mActivity;
    private ErrorView mErrorView;
    private LoadingView mLoadingView;
    private LifecycleHandler mLifecycleHandler;

    @Before
    public void setUp() {
        mServer = server();
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mErrorView = RxError.view(mActivity);
        mLoadingView = LoadingDialog.view(mActivity.getSupportFragmentManager());
        mLifecycleHandler = LoaderLifecycleHandler.create(mActivity, LoaderManager.getInstance(mActivity));
    }

    @Test
    public void apiErrorShowsTheMessageOfItsCode() {
        assertNull(run(RepositoryProvider.provideUserRepository().getTempToken("12")));

        assertEquals(mActivity.getString(R.string.error_invalid_phone_number_format), snackbarText());
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
    }

    @Test
    public void lostConnectionShowsNetworkError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UserService unreachable = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + closedPort + "/")
                .client(OkHttpProvider.provideClient())
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserService.class);

        assertNull(run(new UserRepository(unreachable).getUserInfo()));

        assertEquals(mActivity.getString(R.string.error_network), snackbarText());
    }

    @Test
    public void refusedAccessTokenIsRenewedOnceThenTheUserIsSignedOut() {
        UserRepository users = RepositoryProvider.provideUserRepository();
        String tempToken = run(users.getTempToken(PHONE));
        GetAccessTokenResponse tokens = run(users.getAccessToken(PHONE, tempToken, mServer.store().lastSmsCode(PHONE)));
        PrefsUtils.saveAccessToken(mActivity, "expired");
        PrefsUtils.saveExtensionToken(mActivity, tokens.getExtensionToken());

        assertNotNull(run(users.getUserInfo()));
        assertNotEquals("expired", PrefsUtils.getAccessToken(mActivity));
        assertNotEquals(tokens.getExtensionToken(), PrefsUtils.getExtensionToken(mActivity));

        // The renewal spent that extension token: renewing with it again is refused.
        PrefsUtils.saveAccessToken(mActivity, "expired");
        PrefsUtils.saveExtensionToken(mActivity, tokens.getExtensionToken());
        assertNull(run(users.getUserInfo()));

        assertEquals(mActivity.getString(R.string.error_authorization), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(mActivity));
        assertEquals("com.melritix.mytts.features.phoneinput.PhoneInputActivity",
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Subscribes as a presenter does and waits for the end; the item, or null after an error. */
    @SuppressWarnings("unchecked")
    private <T> T run(Observable<T> request) {
        AtomicReference<Object> end = new AtomicReference<>();
        request.compose(RxDecor.loading(mLoadingView))
                .compose(mLifecycleHandler.reload(1))
                .subscribe(end::set, error -> {
                    RxDecor.error(mErrorView).call(error);
                    end.set(error);
                });
        waitFor(end::get);
        idle();
        return end.get() instanceof Throwable ? null : (T) end.get();
    }

    private String snackbarText() {
        TextView text = mActivity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
