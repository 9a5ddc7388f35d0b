package backend;

import static backend.BackendServer.JSON;
import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer.ApiCall;

/**
 * Stand-in for the dealer server's service-centre endpoints (the app's ServiceCentersService): the
 * centres of service_centers.json by city and brand, grouped by address with the signed-in user's
 * cars bound to them, the cities, and the new-car showrooms of new_cars.json by brand. Own code
 * written from the app's service interface and models, not a copy of anything.
 */
public final class ServiceCentersApi {

    private ServiceCentersApi() {
    }

    static void register(BackendServer server) {
        server.route("getCities", call -> json().set("cities", call.catalogue().get("cities")));
        server.route("getServiceCenter", call -> centres(call, 0, 0));
        server.route("getServiceCentersByBrand", call -> json().set("services", centres(call, 0, id(call, "brand_id"))));
        server.route("getServiceCenterByCity", call -> json().set("services", centres(call, id(call, "city_id"), 0)));
        server.route("getServiceCenterByCityBrand", call -> json().set("services",
                centres(call, id(call, "city_id"), id(call, "brand_id"))));
        server.route("getServiceCenterGroup", ServiceCentersApi::groups);
        server.route("getAutosalonsByBrand", ServiceCentersApi::showrooms);
    }

    private static long id(ApiCall call, String field) {
        return call.body().path(field).asLong();
    }

    /** Copies of the centres in a city and of a brand (0: any). */
    static ArrayNode centres(ApiCall call, long city, long brand) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode centre : call.catalogue().get("service_centers")) {
            if ((city == 0 || centre.path("city_id").asLong() == city) && (brand == 0 || centre.path("brand_id").asLong() == brand)) {
                list.add(centre.deepCopy());
            }
        }
        return list;
    }

    /** The centres grouped by city and address, each with the user's garage cars bound to it ("isBind", "auto"). */
    private static JsonNode groups(ApiCall call) {
        ArrayNode cars = CarsApi.cars(call);
        Map<String, ObjectNode> groups = new LinkedHashMap<>();
        for (JsonNode node : centres(call, 0, 0)) {
            ObjectNode centre = (ObjectNode) node;
            ArrayNode bound = centre.putArray("auto");
            for (JsonNode car : cars) {
                if (car.path("service_center").path("uid").asText().equals(centre.path("uid").asText())) {
                    bound.addObject().put("id", car.path("id").asText()).put("brand", car.path("brand").asText())
                            .put("model", car.path("model").asText()).put("image", car.path("image").asText(null));
                }
            }
            centre.put("isBind", bound.size() > 0);
            String address = centre.path("address").asText();
            groups.computeIfAbsent(centre.path("city_id").asText() + address, key -> json().put("address", address)
                    .put("coordinates_latitude", centre.path("coordinates_latitude").asDouble())
                    .put("coordinates_longitude", centre.path("coordinates_longitude").asDouble()))
                    .withArray("services").add(centre);
        }
        return json().set("services", JSON.valueToTree(groups.values()));
    }

    /** The new-car showrooms that sell a brand. */
    private static JsonNode showrooms(ApiCall call) {
        long brand = id(call, "brand_id");
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode showroom : call.catalogue().get("new_cars").path("showrooms")) {
            for (JsonNode brandId : showroom.path("brand_ids")) {
                if (brandId.asLong() == brand) {
                    list.add(((ObjectNode) showroom.deepCopy()).put("brand_id", brand).put("city_name",
                            call.catalogue().byId("cities", showroom.path("city_id").asLong()).path("name").asText()));
                }
            }
        }
        return json().set("autosalons", list);
    }
}
