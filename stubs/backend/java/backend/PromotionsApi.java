package backend;

import static backend.BackendServer.json;
import static backend.Catalogue.find;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's promotion endpoints (the app's PromotionsService): the promotions
 * and types of the data file (promotions.json), filtered by the brands and cities the app sends, their
 * offices made from service_centers.json, and the requests (feedbackAction) and screen events (setEvent)
 * the app sends, kept in order. Own code written from the app's service interface and models, not a
 * copy of anything.
 */
public final class PromotionsApi {

    /** The promotion requests and the screen events the app sent, as sent, with the user's id (null when signed out). */
    public static class Promotions {
        public final List<JsonNode> mRequests = new ArrayList<>();
        public final List<JsonNode> mEvents = new ArrayList<>();
    }

    private PromotionsApi() {
    }

    static void register(BackendServer server) {
        server.route("getActionsType", call -> json().set("types", data(call).path("types")));
        server.route("getActionsListShortNew", PromotionsApi::getList);
        server.route("getActionsMainPageNew", PromotionsApi::getMainPage);
        server.route("getActionDetailNew", PromotionsApi::getDetail);
        server.route("getActionStyle", PromotionsApi::getStyle);
        server.route("feedbackAction", PromotionsApi::feedback);
        server.route("setEvent", call -> {
            call.store().part(Promotions.class).mEvents.add(request(call));
            return json();
        });
    }

    private static JsonNode data(ApiCall call) {
        return call.catalogue().get("promotions");
    }

    /** The promotions of the brands (and the offices in the cities) sent; a promotion without brands is for all. */
    private static JsonNode getList(ApiCall call) {
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (JsonNode action : filtered(call, call.body().path("brand"))) {
            if (fits(call.body().path("city"), offices(call, action), "city_id")) {
                list.add(json().put("id", action.path("id").asText()).put("name", action.path("name").asText())
                        .put("type_id", action.path("type_id").asText())
                        .put("preview_picture", action.path("preview_picture").asText())
                        .put("active_to", action.path("active_to").textValue())
                        .set("brands", action.path("brands")));
            }
        }
        return json().set("actions", list);
    }

    /** The garage's promotion tiles: the promotions of the brands sent. */
    private static JsonNode getMainPage(ApiCall call) {
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (JsonNode action : filtered(call, call.body().path("brands"))) {
            list.add(json().put("id", action.path("id").asText()).put("name", action.path("name").asText())
                    .put("type_id", action.path("type_id").asText())
                    .put("preview_picture", action.path("preview_picture").asText())
                    .put("active_to", action.path("active_to").textValue()));
        }
        return json().set("actions", list);
    }

    private static List<JsonNode> filtered(ApiCall call, JsonNode brands) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode action : data(call).path("actions")) {
            if (action.path("brands").size() == 0 || fits(brands, action.path("brands"), null)) {
                list.add(action);
            }
        }
        return list;
    }

    /** True when no ids are asked for or one of the items (or its field) is among them. */
    private static boolean fits(JsonNode asked, JsonNode items, String field) {
        if (!asked.isArray() || asked.size() == 0) {
            return true;
        }
        Set<String> ids = new HashSet<>();
        asked.forEach(id -> ids.add(id.asText()));
        for (JsonNode item : items) {
            if (ids.contains((field == null ? item : item.path(field)).asText())) {
                return true;
            }
        }
        return false;
    }

    private static JsonNode getDetail(ApiCall call) {
        JsonNode action = action(call, call.text("id"));
        ObjectNode detail = action.deepCopy();
        detail.remove("preview_picture");
        detail.put("type", call.text("type")).set("contacts", offices(call, action));
        return detail;
    }

    private static JsonNode action(ApiCall call, String id) {
        JsonNode action = find(data(call).path("actions"), "id", id);
        if (action.isMissingNode()) {
            throw new ApiError(5, "Акция не найдена: " + id);
        }
        return action;
    }

    /** The promotion's offices: its service centres, with the promotion's recipients e-mail. */
    private static ArrayNode offices(ApiCall call, JsonNode action) {
        ArrayNode offices = BackendServer.JSON.createArrayNode();
        for (JsonNode uid : action.path("contacts")) {
            JsonNode centre = CarsApi.centre(call, uid.asText());
            offices.add(json().put("id", centre.path("id").asInt()).put("uid", centre.path("uid").asText())
                    .put("name", centre.path("name").asText()).put("garant", centre.path("garant").asBoolean())
                    .put("city_id", centre.path("city_id").asInt()).put("city_name", centre.path("city_name").asText())
                    .put("address", centre.path("address").asText()).put("brand_name", centre.path("brand_name").asText())
                    .put("recipients", data(call).path("recipients").asText()));
        }
        return offices;
    }

    private static JsonNode getStyle(ApiCall call) {
        JsonNode style = data(call).path("styles").path(call.text("color"));
        if (!style.isTextual()) {
            throw new ApiError(5, "Нет стиля: " + call.text("color"));
        }
        return json().put("styles", style.asText());
    }

    /** A call-back or personal offer request: to an office of a promotion; the phone of a signed-out user. */
    private static JsonNode feedback(ApiCall call) {
        String uid = call.text("uid");
        boolean office = false;
        for (JsonNode action : data(call).path("actions")) {
            for (JsonNode contact : action.path("contacts")) {
                office |= contact.asText().equals(uid);
            }
        }
        if (!office) {
            throw new ApiError(5, "Офис не найден: " + uid);
        }
        if (call.text("theme").isEmpty()) {
            throw new ApiError(5, "Не указана тема обращения");
        }
        ObjectNode request = request(call);
        if (request.path("user_id").isNull() && Store.phoneKey(call.text("phone")) == null) {
            throw new ApiError(2, "Неверный формат номера телефона: " + call.text("phone"));
        }
        call.store().part(Promotions.class).mRequests.add(request);
        return json();
    }

    /** The request body with the user's id (null when signed out). */
    private static ObjectNode request(ApiCall call) {
        ObjectNode request = call.body().isObject() ? ((ObjectNode) call.body()).deepCopy() : json();
        try {
            return request.put("user_id", call.user().mId);
        } catch (ApiError e) {
            return request.putNull("user_id");
        }
    }
}
