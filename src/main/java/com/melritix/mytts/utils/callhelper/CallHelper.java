/*
 * Starts a phone call, asking for CALL_PHONE permission first when the app lacks it. The host
 * screen must forward its permission result to processMediaOnRequestPermissionsResult. Because
 * that callback carries no number, the helper keeps the number in a field between the request and
 * the result. With the permission granted the call is placed directly; with it refused, the dialer
 * opens with the number filled in.
 */
package com.melritix.mytts.utils.callhelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.utils.IntentsUtils;

public class CallHelper {

    public static final int RC_CALL_PERMISSION = 2;

    private final Context mContext;
    private final RuntimePermissionsView mView;
    private String mPhoneNumber;

    public CallHelper(Context context, RuntimePermissionsView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Any request code other than RC_CALL_PERMISSION is ignored, so the host can pass every
     * permission result here.
     */
    public void processMediaOnRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RC_CALL_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(mPhoneNumber);
                } else {
                    dial(mPhoneNumber);
                }
                break;
        }
    }

    public void callNumber(@StringRes int resNumber) {
        callNumber(mContext.getString(resNumber));
    }

    public void callNumber(String phoneNumber) {
        // Saved before the permission request so the result callback can still reach this number
        // after the user answers.
        mPhoneNumber = phoneNumber;
        if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            mView.requestPermissionsAppcompat(new String[] { Manifest.permission.CALL_PHONE }, RC_CALL_PERMISSION);
        } else {
            call(phoneNumber);
        }
    }

    public void call(String phoneNumber) {
        mContext.startActivity(IntentsUtils.buildCallIntent(phoneNumber));
    }

    private void dial(String phoneNumber) {
        mContext.startActivity(IntentsUtils.buildDialIntent(phoneNumber));
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
