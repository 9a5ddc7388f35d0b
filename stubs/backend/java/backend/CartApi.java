package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's tyre order endpoint (tires/sendOrder of the app's TiresService;
 * the rest of that service is in TiresApi): keeps each order, from a signed-in user or from a
 * guest who gave a phone. Own code written from the app's service interface and models.
 */
public final class CartApi {

    /** The orders received, oldest first. */
    public static class CartState {
        public final List<JsonNode> mOrders = new ArrayList<>();
    }

    private CartApi() {
    }

    static void register(BackendServer server) {
        server.route("tires/sendOrder", CartApi::sendOrder);
    }

    private static JsonNode sendOrder(ApiCall call) {
        if (call.body().path("basket").size() == 0) {
            throw new ApiError(5, "Корзина пуста");
        }
        if (call.text("uid").isEmpty()) {
            throw new ApiError(5, "Не выбран магазин");
        }
        ObjectNode order = ((ObjectNode) call.body()).deepCopy();
        try {
            order.put("user_id", call.user().mId).put("phone", call.user().mPhone);
        } catch (ApiError guest) {
            if (Store.phoneKey(call.text("phone")) == null) {
                throw new ApiError(2, "Неверный формат номера телефона: " + call.text("phone"));
            }
        }
        call.store().part(CartState.class).mOrders.add(order.put("date", LocalDateTime.now().format(Store.DATE_TIME)));
        return json();
    }
}
