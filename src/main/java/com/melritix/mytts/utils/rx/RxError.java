package com.melritix.mytts.utils.rx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.AppDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.api.exceptions.AccessDeniedException;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.UpdateAccessTokenRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.MessageDialog;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import rx.Observable;
import rx.functions.Func1;

/**
 * The ErrorView of a screen (a fragment or an activity) that RxDecor's error handlers talk to, and
 * the Rx steps that turn error bodies into ApiErrorException and renew an expired access token.
 */
public final class RxError implements ErrorView {

    /** The sign-in screen; named, not linked, since the account part may be out of the build. */
    private static final String AUTHORIZATION_SCREEN = "com.melritix.mytts.features.phoneinput.PhoneInputActivity";

    private final Fragment mFragment;
    private final FragmentActivity mActivity;
    private final ActivityResultLauncher<Intent> mLauncher;
    private Snackbar mSnackbar;

    private RxError(Fragment fragment, FragmentActivity activity, ActivityResultLauncher<Intent> launcher) {
        mFragment = fragment;
        mActivity = activity;
        mLauncher = launcher;
    }

    public static RxError view(Fragment fragment) {
        return new RxError(fragment, null, null);
    }

    /** The sign-in screen opened with a return option reports back through the launcher. */
    public static RxError view(Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        return new RxError(fragment, null, launcher);
    }

    public static RxError view(FragmentActivity activity) {
        return new RxError(null, activity, null);
    }

    /** A body whose error flag is set ends the stream with ApiErrorException(code, message). */
    public static <T extends BaseBody> Observable.Transformer<T, T> checkOnError() {
        return observable -> observable.flatMap(body -> body.getError() != 0
                ? Observable.error(new ApiErrorException(body.getErrorCode(), body.getErrorMessage()))
                : Observable.just(body));
    }

    /** RxJava 2 form of checkOnError. */
    public static <T extends BaseBody> FlowableTransformer<T, T> checkOnErrorForFlowable() {
        return flowable -> flowable.flatMap(body -> body.getError() != 0
                ? Flowable.error(new ApiErrorException(body.getErrorCode(), body.getErrorMessage()))
                : Flowable.just(body));
    }

    /**
     * When the server refuses the access token (authorization required, unknown token), trades the
     * saved extension token for new tokens, saves them and subscribes to the source again; a
     * refused renewal ends in AccessDeniedException (sign in again). Other errors pass on.
     */
    public static <T> Func1<Throwable, Observable<T>> refreshTokenAndRetryObserver(final Observable<T> source) {
        return throwable -> {
            Context context = AppDelegate.sContext;
            String extensionToken = PrefsUtils.getExtensionToken(context);
            int code = throwable instanceof ApiErrorException ? ((ApiErrorException) throwable).getErrorCode() : 0;
            if ((code != RxDecor.AUTHORIZATION_ERROR && code != RxDecor.UNDEFINED_TOKEN_ERROR) || extensionToken.isEmpty()) {
                return Observable.error(throwable);
            }
            return ApiFactory.getRetrofitInstance().create(UserService.class)
                    .updateAccessToken(new UpdateAccessTokenRequest(extensionToken))
                    .compose(checkOnError())
                    .compose(RxUtils.async())
                    .onErrorResumeNext(e -> Observable.error(e instanceof ApiErrorException ? new AccessDeniedException() : e))
                    .flatMap(response -> {
                        PrefsUtils.saveAccessToken(context, response.getAccessToken());
                        PrefsUtils.saveExtensionToken(context, response.getExtensionToken());
                        return source;
                    });
        };
    }

    private Context context() {
        return mFragment != null ? mFragment.requireContext() : mActivity;
    }

    private FragmentManager fragmentManager() {
        return mFragment != null ? mFragment.getChildFragmentManager() : mActivity.getSupportFragmentManager();
    }

    @Override
    public void showErrorDialog(@StringRes int message) {
        MessageDialog.showWithText(fragmentManager(), message);
    }

    @Override
    public void showErrorDialog(String message) {
        MessageDialog.showWithText(fragmentManager(), message);
    }

    @Override
    public void showErrorMessage(@StringRes int message) {
        showErrorMessage(context().getString(message));
    }

    /** A snackbar over the screen; without a view yet, a toast. */
    @Override
    public void showErrorMessage(String message) {
        View root = mFragment != null ? mFragment.getView() : mActivity.findViewById(android.R.id.content);
        if (root == null) {
            Toast.makeText(context(), message, Toast.LENGTH_LONG).show();
            return;
        }
        mSnackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG).setAction(R.string.button_close, v -> { });
        mSnackbar.show();
    }

    @Override
    public void hideErrorMessage() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
    }

    /** Signs out on this device, as logging out does. */
    @Override
    public void clearUserData() {
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(context());
    }

    /** Opens the sign-in screen in place of every screen of the app. */
    @Override
    public void openAuthorizationScreen() {
        context().startActivity(authorizationIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Opens the sign-in screen over this one, which gets RESULT_OK back after signing in. */
    @Override
    public void openAuthorizationScreenWithReturnOption() {
        Intent intent = authorizationIntent().putExtra("requestCode", RequestCode.OPTIONAL_AUTHORISATION);
        if (mLauncher != null) {
            mLauncher.launch(intent);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(intent, RequestCode.OPTIONAL_AUTHORISATION);
        } else {
            mActivity.startActivityForResult(intent, RequestCode.OPTIONAL_AUTHORISATION);
        }
    }

    private Intent authorizationIntent() {
        return new Intent().setClassName(context(), AUTHORIZATION_SCREEN);
    }

    @Override
    public void showNetworkError() {
        showErrorMessage(R.string.error_network);
    }

    @Override
    public void showUnexpectedError() {
        showErrorMessage(R.string.error_unexpected);
    }

    @Override
    public void showToastErrorMessage(@StringRes int message) {
        Toast.makeText(context(), message, Toast.LENGTH_LONG).show();
    }
}
