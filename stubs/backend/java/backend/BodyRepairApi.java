package backend;

import static backend.BackendServer.JSON;
import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's body repair endpoints (the app's BodyRepairService): the body
 * shops of a city, which are the centres of service_centers.json that list body repair, and the
 * requests sent to them. Own code written from the app's service interface and models, not a copy
 * of anything.
 */
public final class BodyRepairApi {

    private static final String BODY_REPAIR = "Кузовной ремонт";

    /** The body repair requests received. */
    public static class State {
        public final List<JsonNode> mOrders = new ArrayList<>();
    }

    private BodyRepairApi() {
    }

    static void register(BackendServer server) {
        server.route("getUkrByCity", call -> json().set("response", shops(call, call.body().path("city_id").asLong())));
        server.route("callUkr", BodyRepairApi::order);
    }

    /** The body shops of a city (0: all), named by their full address. */
    private static ArrayNode shops(ApiCall call, long city) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode centre : ServiceCentersApi.centres(call, city, 0)) {
            for (JsonNode service : centre.path("service_list")) {
                if (service.asText().equals(BODY_REPAIR)) {
                    list.addObject().put("id", centre.path("id").asLong()).put("uid", centre.path("uid").asText())
                            .put("name", centre.path("city_name").asText() + ", " + centre.path("address").asText())
                            .put("city", centre.path("city_id").asLong()).put("city_name", centre.path("city_name").asText())
                            .put("image", centre.path("image").asText(null));
                }
            }
        }
        return list;
    }

    private static JsonNode order(ApiCall call) {
        String uid = call.text("ukr_uid");
        if (!shops(call, 0).findValuesAsText("uid").contains(uid)) {
            throw new ApiError(5, "Кузовной центр не найден: " + uid);
        }
        if (call.text("comment").isEmpty()) {
            throw new ApiError(5, "Не указан автомобиль");
        }
        call.store().part(State.class).mOrders.add(json().put("user_id", call.user().mId).put("ukr_uid", uid)
                .put("comment", call.text("comment")).put("date", LocalDateTime.now().format(Store.DATE_TIME)));
        return json();
    }
}
