package com.melritix.mytts.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that call a phone number or open it in the dialer.
 */
public final class IntentsUtils {

    private IntentsUtils() {
    }

    public static Intent buildCallIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
    }

    public static Intent buildDialIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }
}
