package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (crash reporting): the served versions throw under
 * Robolectric; this one only keeps the user id.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String mUserId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        mUserId = identifier;
    }
}
