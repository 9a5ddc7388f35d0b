/*
 * Holds the Play Core update manager, the update info and an activity result launcher for
 * intent-sender requests, so all three can be passed around as one object. It has no logic of its
 * own, only getters and setters, and every field can be replaced after construction.
 */
package com.melritix.mytts.models.garage;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

public class UpdateInfo {

    private AppUpdateManager mAppUpdateManager;
    private AppUpdateInfo mAppUpdateInfo;
    private ActivityResultLauncher<IntentSenderRequest> mActivityResultLauncher;

    /**
     * Stores the three references as given, with no null checks.
     */
    public UpdateInfo(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo,
                      ActivityResultLauncher<IntentSenderRequest> activityResultLauncher) {
        mAppUpdateManager = appUpdateManager;
        mAppUpdateInfo = appUpdateInfo;
        mActivityResultLauncher = activityResultLauncher;
    }

    public ActivityResultLauncher<IntentSenderRequest> getActivityResultLauncher() {
        return mActivityResultLauncher;
    }

    public AppUpdateInfo getAppUpdateInfo() {
        return mAppUpdateInfo;
    }

    public AppUpdateManager getAppUpdateManager() {
        return mAppUpdateManager;
    }

    /**
     * Lets a caller swap in a new launcher, for example after one tied to an earlier screen is no
     * longer usable.
     */
    public void setActivityResultLauncher(ActivityResultLauncher<IntentSenderRequest> activityResultLauncher) {
        mActivityResultLauncher = activityResultLauncher;
    }

    public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        mAppUpdateInfo = appUpdateInfo;
    }

    public void setAppUpdateManager(AppUpdateManager appUpdateManager) {
        mAppUpdateManager = appUpdateManager;
    }
}
