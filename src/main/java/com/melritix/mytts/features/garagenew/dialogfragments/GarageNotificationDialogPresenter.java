/*
 * Decides what a push switch change does. It refuses to turn push on while system notifications
 * are off. Otherwise it sends the new value to the user repository and remembers it only when that
 * call succeeds. The last saved value lives in isPushChecked, which is used both to skip repeated
 * requests and to put the switch back after a failure.
 */
package com.melritix.mytts.features.garagenew.dialogfragments;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class GarageNotificationDialogPresenter {
    private final GarageNotificationDialogView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;
    /**
     * Starts false, matching the view's reset of the stored status to off.
     */
    private boolean isPushChecked = false;

    public GarageNotificationDialogPresenter(GarageNotificationDialogView view, LifecycleHandler lifecycleHandler, ErrorView errorView, PrefsService prefs) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mPrefs = prefs;
    }

    public void handlePushStatusChange(boolean areNotificationsEnabledInSettings, boolean wantEnablePush) {
        // Example: with settings off, turning the switch on forces it back off. That change comes
        // back here with want false, and since the saved value is false the call returns early and
        // nothing is sent.
        if (!areNotificationsEnabledInSettings && wantEnablePush) {
            mView.setPushChecked(false);
            mView.showToast(R.string.profile_notifications_are_disabled_message_shorter);
        } else {
            if (isPushChecked == wantEnablePush) {
                return;
            }
            // Sends 1 for on and 0 for off. The request is tied to the lifecycle handler under the
            // set_push_status id and shows loading on the view while it runs. On error the switch
            // goes back to the last saved value.
            RepositoryProvider.provideUserRepository()
                    .setPushNotify(wantEnablePush ? 1 : 0)
                    .compose(mLifecycleHandler.reload(R.id.set_push_status))
                    .compose(RxDecor.loading(mView))
                    .subscribe(body -> {
                                // The local flag and preferences change only on success, so a
                                // failed call leaves both at the previous value.
                                isPushChecked = wantEnablePush;
                                mPrefs.savePushStatus(wantEnablePush);
                            },
                            e -> mView.setPushChecked(isPushChecked)
                    );
        }
    }
}
