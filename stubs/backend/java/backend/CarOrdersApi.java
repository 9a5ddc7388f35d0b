package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the dealer server's list of the user's car orders (the app's PaymentService
 * payment/getOrderList; the rest of PaymentService is PaymentApi): the orders of car_orders.json,
 * each with its status from what has been paid. Own code written from the app's service interface
 * and models, not a copy of anything.
 */
public final class CarOrdersApi {

    private CarOrdersApi() {
    }

    static void register(BackendServer server) {
        server.route("payment/getOrderList", call -> {
            call.user();
            JsonNode orders = call.catalogue().get("car_orders").deepCopy();
            for (JsonNode list : orders) {
                for (JsonNode order : list) {
                    long paid = order.path("amount").asLong();
                    ((ObjectNode) order).put("status", paid >= order.path("price").asLong() ? "Оплачен"
                            : paid > 0 ? "Зарезервирован" : "Не оплачен");
                }
            }
            return json().set("orders", orders);
        });
    }
}
