package sberpay.sdk.sberpaysdk.domain;

/** Stand-in for the SberPay SDK's link types (sberpay.sdk.sberpaysdk.domain): the one the app names. */
public enum LinkType {
    DEEPLINK
}
