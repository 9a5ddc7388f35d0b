/*
 * Builds payment request JSON objects for card payments. getIsReadyToPayRequest puts the bare card
 * method under the base version fields, while getPaymentDataRequest adds a gateway tokenization
 * specification carrying the merchant id, plus transaction and merchant info. Both entry points
 * share the private builders, which create fresh objects on each call. Both turn any JSONException
 * into an empty Optional instead of throwing.
 */
package com.melritix.mytts.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils {

    /**
     * Fixed-size lists from Arrays.asList; each call of the card builders copies them into a new
     * JSONArray, so the order here is the order sent.
     */
    public static final List<String> SUPPORTED_NETWORKS = Arrays.asList(
            "MASTERCARD",
            "VISA");

    public static final List<String> SUPPORTED_METHODS = Arrays.asList(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS");

    public static final String COUNTRY_CODE = "RU";

    public static final String CURRENCY_CODE = "RUB";

    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY =
            "BMh4NcdqedajQsD8tPwNu4OpgIYoT3JCh/p9Kl5u5YOdW3K1vBDumeQueVIvNQ7EivH8xvWe1GLdVUM+h3r9DXc=";

    /**
     * Built with an instance initializer on an anonymous HashMap subclass, so it starts with
     * exactly the two entries below.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {{
                put("protocolVersion", "ECv2");
                put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
            }};

    private static JSONObject getMerchantInfo() throws JSONException {
        return new JSONObject()
                .put("merchantName", "Example Merchant")
                .put("merchantId", "YOUR_MERCHANT_ID");
    }

    /**
     * The same price string goes into both totalPrice and totalPriceLabel, and the status is
     * always FINAL with the fixed country and currency codes.
     */
    private static JSONObject getTransactionInfo(String price) throws JSONException {
        return new JSONObject()
                .put("totalPrice", price)
                .put("totalPriceLabel", price)
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", COUNTRY_CODE)
                .put("currencyCode", CURRENCY_CODE)
                .put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE");
    }

    private static JSONObject getGatewayTokenizationSpecification(String merchantId) throws JSONException {
        // Double-brace initialization: the anonymous JSONObject subclasses run put in their
        // initializers, so a JSONException from put leaves this method and reaches the caller's
        // catch.
        return new JSONObject() {{
            put("type", "PAYMENT_GATEWAY");
            put("parameters", new JSONObject() {{
                put("gateway", "sberbank");
                put("gatewayMerchantId", merchantId);
            }});
        }};
    }

    private static JSONObject getDirectTokenizationSpecification()
            throws JSONException, RuntimeException {

        if (DIRECT_TOKENIZATION_PARAMETERS.isEmpty()) {
            throw new RuntimeException("Please edit the Constants.java file to add protocol version & public key.");
        }

        JSONObject tokenizationSpecification = new JSONObject();

        tokenizationSpecification.put("type", "DIRECT");
        tokenizationSpecification.put(
                "parameters", new JSONObject(DIRECT_TOKENIZATION_PARAMETERS));

        return tokenizationSpecification;
    }

    /**
     * Starts from a freshly built base card method before adding the gateway tokenization, so the
     * object used by the is-ready-to-pay request never gains this field.
     */
    private static JSONObject getCardPaymentMethod(String merchantId) throws JSONException {
        JSONObject cardPaymentMethod = getBaseCardPaymentMethod();
        cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification(merchantId));

        return cardPaymentMethod;
    }

    /**
     * String.valueOf writes the price as a plain integer, so 1500 becomes "1500" with no decimal
     * point or scaling; the String overload below passes the caller's text on unchanged.
     */
    public static Optional<JSONObject> getPaymentDataRequest(long price, String merchantId) {
        try {
            final String pricDecimal = String.valueOf(price);
            JSONObject paymentDataRequest = PaymentUtils.getBaseRequest();
            // Only one allowed method, the card method, is placed in the array.
            paymentDataRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod(merchantId)));
            paymentDataRequest.put("transactionInfo", getTransactionInfo(pricDecimal));
            paymentDataRequest.put("merchantInfo", getMerchantInfo());

            return Optional.of(paymentDataRequest);

        } catch (JSONException e) {
            // A failed put in any builder ends here, so callers see an empty Optional rather than
            // a partly built request.
            return Optional.empty();
        }
    }

    public static Optional<JSONObject> getPaymentDataRequest(String productPrice, String merchantId) {
        try {
            JSONObject paymentDataRequest = PaymentUtils.getBaseRequest();
            paymentDataRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod(merchantId)));
            paymentDataRequest.put("transactionInfo", getTransactionInfo(productPrice));
            paymentDataRequest.put("merchantInfo", getMerchantInfo());

            return Optional.of(paymentDataRequest);

        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    /**
     * Returns a card method without tokenization; its parameters object pairs the allowed auth
     * methods with the allowed card networks.
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
        parameters.put("allowedCardNetworks", getAllowedCardNetworks());

        cardPaymentMethod.put("parameters", parameters);

        return cardPaymentMethod;
    }

    /**
     * Both public request builders start from this object, so apiVersion 2 and apiVersionMinor 0
     * head every request made here.
     */
    private static JSONObject getBaseRequest() throws JSONException {
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
    }

    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray(SUPPORTED_NETWORKS);
    }

    private static JSONArray getAllowedCardAuthMethods() {
        return new JSONArray(SUPPORTED_METHODS);
    }

    /**
     * Sends only the base card method, without tokenization, transaction or merchant info.
     */
    public static Optional<JSONObject> getIsReadyToPayRequest() {

        try {
            JSONObject isReadyToPayRequest = PaymentUtils.getBaseRequest();
            isReadyToPayRequest.put(
                    "allowedPaymentMethods",
                    new JSONArray().put(PaymentUtils.getBaseCardPaymentMethod()));

            return Optional.of(isReadyToPayRequest);

        } catch (JSONException e) {
            return Optional.empty();
        }
    }
}
