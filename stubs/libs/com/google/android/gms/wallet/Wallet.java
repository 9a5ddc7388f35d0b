package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Stand-in for Google Pay's entry point (com.google.android.gms.wallet.Wallet), which is not served:
 * its client answers that Google Pay is not ready and pays nothing.
 */
public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    /** The options of a client; the stand-in has one answer for every environment. */
    public static final class WalletOptions {

        WalletOptions() {
        }

        public static final class Builder {

            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
