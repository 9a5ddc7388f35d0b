package com.google.android.gms.wallet;

/** Stand-in for Google Pay's constants (com.google.android.gms.wallet.WalletConstants): the environment the app names. */
public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
