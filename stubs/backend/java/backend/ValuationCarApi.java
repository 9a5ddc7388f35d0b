package backend;

import static backend.BackendServer.JSON;
import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's showroom valuation endpoints (the app's ValuationCarService):
 * the used-car showrooms of used_cars.json by city, the car options of valuation.json and the
 * valuation requests received. Own code written from the app's service interface and models, not a
 * copy of anything.
 */
public final class ValuationCarApi {

    /** The valuation requests received, as sent, with the user's id. */
    public static class State {
        public final List<JsonNode> mRequests = new ArrayList<>();
    }

    private ValuationCarApi() {
    }

    static void register(BackendServer server) {
        server.route("getShowroomMileageByCity", ValuationCarApi::showrooms);
        server.route("getEstimatePropList", call -> call.catalogue().get("valuation").deepCopy());
        server.route("callEstimateCar", ValuationCarApi::request);
    }

    /** The showrooms of a city, named by their full address. */
    private static JsonNode showrooms(ApiCall call) {
        long city = call.body().path("city_id").asLong();
        String cityName = call.catalogue().byId("cities", city).path("name").asText();
        ArrayNode list = JSON.createArrayNode();
        JsonNode salons = call.catalogue().get("used_cars").path("salons");
        for (int i = 0; i < salons.size(); i++) {
            JsonNode salon = salons.get(i);
            if (salon.path("city_id").asLong() == city) {
                list.addObject().put("id", i + 1).put("uid", salon.path("uid").asText())
                        .put("name", cityName + ", " + salon.path("address").asText()).put("city", city)
                        .put("city_name", cityName).put("email", salon.path("email").asText());
            }
        }
        return json().set("response", list);
    }

    private static JsonNode request(ApiCall call) {
        String uid = call.text("salon_uid");
        if (!call.catalogue().get("used_cars").path("salons").findValuesAsText("uid").contains(uid)) {
            throw new ApiError(5, "Автосалон не найден: " + uid);
        }
        if (!call.text("phone").isEmpty() && Store.phoneKey(call.text("phone")) == null) {
            throw new ApiError(2, "Неверный формат номера телефона: " + call.text("phone"));
        }
        call.store().part(State.class).mRequests.add(((ObjectNode) call.body().deepCopy()).put("user_id", call.user().mId));
        return json();
    }
}
