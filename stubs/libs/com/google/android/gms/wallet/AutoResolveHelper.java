package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Pay's result helper (com.google.android.gms.wallet.AutoResolveHelper): no
 * payment sheet exists to show, so no payment result ever comes back to the activity (unpaid).
 */
public final class AutoResolveHelper {

    /** The result code of a payment sheet that failed. */
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    /** The failure status a result Intent carries, or null. */
    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra("status");
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
