package backend;

import static backend.BackendServer.json;
import static backend.Catalogue.find;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's payment endpoints (the app's PaymentService, without
 * payment/getOrderList): the signed-in user's invoices, seeded from payment.json for a new user, and
 * pay links to a page of this stand-in. It is a billing stand-in: nothing pays, every order stays
 * unpaid. Own code written from the app's service interface and models, not a copy of anything.
 */
public final class PaymentApi {

    private static final int BILL_PAYMENT_ERROR = 36;
    private static final String UNPAID = "Оплата на стенде не проводится: заказ не оплачен";

    /** Invoices by user id, and the pay orders made by pay links (order id to invoice). */
    public static class PaymentState {
        public final Map<String, ArrayNode> mInvoices = new HashMap<>();
        public final Map<String, JsonNode> mOrders = new HashMap<>();
    }

    private PaymentApi() {
    }

    static void register(BackendServer server) {
        server.route("payment/getInvoiceList", call -> json().set("invoice", invoices(call)));
        server.route("payment/getInvoiceDetail", call -> json().set("invoice", invoice(call)));
        server.route("payment/getInvoicePayLink", PaymentApi::getInvoicePayLink);
        server.route("payment/getInvoicePayStatus", call -> {
            if (!call.store().part(PaymentState.class).mOrders.containsKey(call.text("order_id"))) {
                throw new ApiError(20, "Заказ не найден: " + call.text("order_id"));
            }
            return json().put("success", false).put("result", UNPAID);
        });
        server.route("payment/payInvoiceMobile", call -> {
            invoice(call);
            throw new ApiError(BILL_PAYMENT_ERROR, "Оплата через Google Pay недоступна");
        });
        server.route("payment/getPaymentUrl", call -> json().put("success", true)
                .put("payment_url", order(call, call.body().deepCopy())));
        server.route("payment/getPayStatus", call -> {
            call.user();
            return json().put("success", false).put("error_message", UNPAID);
        });
        server.route("payment/page", call -> json().put("success", false).put("result", UNPAID));
    }

    /** The user's invoices, copied from payment.json the first time. */
    private static ArrayNode invoices(ApiCall call) {
        return call.store().part(PaymentState.class).mInvoices.computeIfAbsent(call.user().mId,
                id -> (ArrayNode) call.catalogue().get("payment").path("invoices").deepCopy());
    }

    private static ObjectNode invoice(ApiCall call) {
        JsonNode invoice = find(invoices(call), "id", call.text("invoice_id"));
        if (invoice.isMissingNode()) {
            throw new ApiError(20, "Счёт не найден: " + call.text("invoice_id"));
        }
        return (ObjectNode) invoice;
    }

    /** A pay link for an unpaid invoice (also read as the SberPay answer: the bank invoice id). */
    private static JsonNode getInvoicePayLink(ApiCall call) {
        ObjectNode invoice = invoice(call);
        if (!"0".equals(invoice.path("status").asText())) {
            throw new ApiError(BILL_PAYMENT_ERROR, "Счёт уже оплачен");
        }
        double sum = invoice.path("summ").asDouble() - ("y".equals(call.text("pay_bonus")) ? invoice.path("bonus").asDouble() : 0);
        String url = order(call, json().put("invoice_id", invoice.path("id").asText()).put("sum", sum).put("email", call.text("email")));
        return json().put("success", true).put("payment_url", url)
                .put("sbolBankInvoiceId", url.substring(url.lastIndexOf('=') + 1));
    }

    /** Keeps a pay order of the signed-in user; its page, which pays nothing. */
    private static String order(ApiCall call, ObjectNode order) {
        String id = call.user().mId + "-" + call.store().nextId();
        call.store().part(PaymentState.class).mOrders.put(id, order);
        return call.url("payment/page?order_id=" + id);
    }
}
