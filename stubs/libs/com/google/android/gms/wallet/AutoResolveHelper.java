package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Pay's result helper (com.google.android.gms.wallet.AutoResolveHelper): no
 * payment sheet exists to show, so no payment result ever comes back to the activity (unpaid).
 */
public final class AutoResolveHelper {

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
