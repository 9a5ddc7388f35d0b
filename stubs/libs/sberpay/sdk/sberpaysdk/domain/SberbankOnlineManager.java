package sberpay.sdk.sberpaysdk.domain;

import android.content.Context;

/**
 * Stand-in for the SberPay SDK's manager (sberpay.sdk.sberpaysdk.domain), which is not served: the
 * bank's app is never installed here, so SberPay is not offered and nothing is opened.
 */
public class SberbankOnlineManager {

    public boolean isSberbankOnlineInstalled(Context context) {
        return false;
    }

    public void openSberbankOnline(Context context, String bankInvoiceId, LinkType linkType) {
    }
}
