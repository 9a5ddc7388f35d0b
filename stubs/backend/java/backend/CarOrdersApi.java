package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the dealer server's list of the user's car orders (the app's PaymentService
 * payment/getOrderList; the rest of PaymentService is PaymentApi): each user's orders, those of
 * car_orders.json, none paid (billing), each with its status from what has been paid. Own code
 * written from the app's service interface and models, not a copy of anything.
 */
public final class CarOrdersApi {

    /** Each user's orders, copied from car_orders.json the first time; "amount" is what has been paid. */
    public static class State {
        public final Map<String, JsonNode> mOrders = new HashMap<>();
    }

    private CarOrdersApi() {
    }

    static void register(BackendServer server) {
        server.route("payment/getOrderList", call -> {
            JsonNode orders = call.store().part(State.class).mOrders.computeIfAbsent(call.user().mId,
                    id -> call.catalogue().get("car_orders").deepCopy());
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
