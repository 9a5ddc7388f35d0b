/*
 * Routes each app launch to a first screen without showing any layout of its own. A signed-in user
 * goes through readExtras: the "event" extra picks a target activity, and TaskStackBuilder opens
 * it on top of its parent stack. The first launch of a user who is not signed in connects to the
 * install referrer service. It sends any non-empty referrer to the server with
 * TemporaryHttpRequest, then opens MainActivity. Every other launch opens MainActivity straight
 * away.
 */
package com.melritix.mytts.features.start;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.melritix.mytts.api.TemporaryHttpRequest;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.chat.OnlineChatActivity;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.notifications.NotificationsHostActivity;
import com.melritix.mytts.features.onboarding.OnboardingActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.utils.PrefsUtils;

public class StartActivity extends Activity {

    /**
     * Key of the extra that picks the target screen in readExtras; the constants below it are the
     * recognised values of that extra, not keys of their own.
     */
    private static final String EXTRA_KEY = "event";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_CHAT = "chat_new_message";
    private static final String EXTRA_SERVICE_RECORD = "service_record";
    private static final String EXTRA_ORDER = "order";
    private static final String EXTRA_POLL = "poll";
    private static final String EXTRA_APPRAISAL = "appraisal";
    private static final String EXTRA_EMPTY_EVENT = "empty_event";
    /**
     * Kept in a field because the listener callback uses the same client to fetch the details and
     * then end the connection.
     */
    private InstallReferrerClient mReferrerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sign-in is checked first, so the first-launch flag is neither read nor changed for a
        // signed-in user.
        if (PrefsUtils.isSignedIn(this)) {
            readExtras();
        } else if (PrefsUtils.isFirstLaunch(this)) {
            // Called before the connection starts, so it runs even if the referrer callback never
            // arrives.
            PrefsUtils.setFirstLaunch(this);
            mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            // startConnection returns before the result is known; the activity stays open with
            // nothing to show until onInstallReferrerSetupFinished opens the main screen.
            mReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Every response code ends in MainActivity.startAndClosePrevious, so the
                    // result only decides whether a referrer report is sent first.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // getInstallReferrer can throw RemoteException; in that case
                                // startup goes on to the main screen without the referrer.
                                ReferrerDetails response = mReferrerClient.getInstallReferrer();

                                String referrerUrl = response.getInstallReferrer();
                                boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                                // A null or empty referrer sends no request and goes straight to
                                // the main screen.
                                if (referrerUrl == null || referrerUrl.isEmpty()) {
                                    MainActivity.startAndClosePrevious(StartActivity.this);
                                } else {
                                    // Reports the install referrer to the server in the background, as onboarding
                                    // does; the setup callback runs on the main thread, so the main screen opens
                                    // without waiting for the answer.
                                    String[] params = {System.getProperty("referrer.url", "https://referrer.example/json.php"), "referrerUrl", referrerUrl};
                                    new TemporaryHttpRequest().execute(params);
                                    MainActivity.startAndClosePrevious(StartActivity.this);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                MainActivity.startAndClosePrevious(StartActivity.this);
                            }

                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            MainActivity.startAndClosePrevious(StartActivity.this);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            MainActivity.startAndClosePrevious(StartActivity.this);
                            break;
                        default:
                            MainActivity.startAndClosePrevious(StartActivity.this);
                            break;
                    }
                    // Ends the connection whatever the response code was.
                    mReferrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } else {
            MainActivity.startAndClosePrevious(this);
        }
    }

    private void openOnboardScreen(String referrerUrl) {
        if (referrerUrl != null && !referrerUrl.isEmpty()) {
            OnboardingActivity.startAndClosePrevious(this, referrerUrl);
        } else {
            OnboardingActivity.startAndClosePrevious(this);
        }
    }

    /**
     * Reads the launch intent's extras, which may come from a notification, and maps the "event"
     * value to a screen.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        Intent intent;

        //noinspection ConstantConditions
        if (extras == null || extras.getString(EXTRA_KEY) == null) {
            MainActivity.startAndClosePrevious(this);
        } else {
            switch (extras.getString(EXTRA_KEY)) {
                // The empty-event case opens notifications without forwarding the extras; each
                // other recognised case forwards the whole bundle, "event" key included.
                case EXTRA_EMPTY_EVENT:
                    intent = new Intent(this, NotificationsHostActivity.class);
                    break;
                case EXTRA_CHAT:
                    intent = new Intent(this, OnlineChatActivity.class);
                    intent.putExtras(extras);
                    break;
                case EXTRA_SERVICE_RECORD:
                    intent = new Intent(this, TechnicalServiceHostActivity.class);
                    intent.putExtras(extras);
                    break;
                case EXTRA_ORDER:
                    intent = new Intent(this, BillsHostActivity.class);
                    intent.putExtras(extras);
                    break;
                case EXTRA_POLL:
                    intent = new Intent(this, FeedbackServiceHostActivity.class);
                    intent.putExtras(extras);
                    break;
                case EXTRA_APPRAISAL:
                    intent = new Intent(this, AppraisalAutoHostActivity.class);
                    intent.putExtras(extras);
                    break;
                case EXTRA_ACTION:
                    intent = new Intent(this, PromotionsHostActivity.class);
                    intent.putExtras(extras);
                    break;
                // Any unrecognised "event" value falls back to the main screen, still opened
                // through the task stack below.
                default:
                    intent = new Intent(this, MainActivity.class);
                    break;
            }

            // addNextIntentWithParentStack puts the target's parent activities, as declared in the
            // manifest, beneath it, so Back from a screen opened this way returns to its parent
            // instead of leaving the app.
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(intent)
                    .startActivities();
        }
    }
}
