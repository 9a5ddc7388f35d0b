package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import backend.BackendServer.ApiCall;

/**
 * Stand-in for the dealer server's tyre shop (the app's TiresService, less tires/sendOrder, which the
 * cart's handler serves): filter options, models by brand, lists filtered, sorted and paged by the
 * request's fields, and tyres by id with the stores that hold them, for new tyres and for used ones
 * (the "Bu" paths), from tires.json. Own code written from the app's service interface and models,
 * not a copy of anything.
 */
public final class TiresApi {

    /** Request fields that filter a list: a text must equal the tyre's field, a list must hold it. */
    private static final String[] FILTERS = {"season", "spines", "width", "height", "diametr", "brand", "model",
            "speed_index", "load_index", "condition_tyres", "disk", "disk_type", "condition_disks", "num_holes",
            "pcd", "et", "dia", "disk_width"};
    /** Option lists: {option key, tyre field}; the used tyres' options name the conditions otherwise. */
    private static final String[][] OPTIONS = {{"season", "season"}, {"spines", "spines"}, {"width", "width"},
            {"height", "height"}, {"diametr", "diametr"}, {"brand", "brand"}, {"speed_index", "speed_index"},
            {"load_index", "load_index"}};
    private static final String[][] OPTIONS_BU = {{"disk", "disk"}, {"condition_tires", "condition_tyres"},
            {"disk_type", "disk_type"}, {"condition_disk", "condition_disks"}, {"num_holes", "num_holes"},
            {"pcd", "pcd"}, {"et", "et"}, {"dia", "dia"}, {"disk_width", "disk_width"}};

    private TiresApi() {
    }

    static void register(BackendServer server) {
        for (String kind : new String[] {"", "Bu"}) {
            String section = kind.isEmpty() ? "new" : "bu";
            server.route("tires/getParamsList" + kind, call -> json().set("option", options(call, section)));
            server.route("tires/getModelsByBrand" + kind, call -> json().set("brands", models(call, section)));
            server.route("tires/getTiresList" + kind, call -> json().set("tires", json().arrayNode().addAll(list(call, section))));
            server.route("tires/getTireById" + kind, call -> {
                ArrayNode tires = json().arrayNode();
                for (JsonNode id : call.body().path("tire_id")) {
                    for (JsonNode tire : call.catalogue().get("tires").path(section)) {
                        if (tire.path("id").asLong() == id.asLong()) {
                            tires.add(tire(call, tire, call.text("city")));
                        }
                    }
                }
                return json().set("tire", tires);
            });
        }
    }

    /** Every value of each filter among the tyres, and the cities of the stores that hold them. */
    private static ObjectNode options(ApiCall call, String section) {
        ObjectNode option = json();
        List<String[]> keys = new ArrayList<>(List.of(OPTIONS));
        if (section.equals("bu")) {
            keys.addAll(List.of(OPTIONS_BU));
        }
        for (String[] key : keys) {
            TreeSet<String> values = new TreeSet<>();
            for (JsonNode tire : call.catalogue().get("tires").path(section)) {
                if (tire.hasNonNull(key[1])) {
                    values.add(tire.get(key[1]).asText());
                }
            }
            values.forEach(option.putArray(key[0])::add);
        }
        TreeSet<String> cities = new TreeSet<>();
        for (JsonNode tire : call.catalogue().get("tires").path(section)) {
            tire.path("stock").fieldNames().forEachRemaining(store -> cities.add(store(call, store).path("city").asText()));
        }
        cities.forEach(option.putArray("city")::add);
        return option;
    }

    /** The brands asked for (all when none), each with the models of its tyres. */
    private static ArrayNode models(ApiCall call, String section) {
        TreeSet<String> brands = new TreeSet<>();
        call.body().path("brand").forEach(brand -> brands.add(brand.asText()));
        Map<String, TreeSet<String>> models = new TreeMap<>();
        for (JsonNode tire : call.catalogue().get("tires").path(section)) {
            String brand = tire.path("brand").asText();
            if (brands.isEmpty() || brands.contains(brand)) {
                models.computeIfAbsent(brand, name -> new TreeSet<>()).add(tire.path("model").asText());
            }
        }
        ArrayNode answer = json().arrayNode();
        models.forEach((brand, names) -> names.forEach(answer.addObject().put("name", brand).putArray("models")::add));
        return answer;
    }

    /** The tyres in stock in the city that pass every filter and the price range, sorted, one page. */
    private static List<JsonNode> list(ApiCall call, String section) {
        JsonNode body = call.body();
        List<JsonNode> tires = new ArrayList<>();
        for (JsonNode item : call.catalogue().get("tires").path(section)) {
            ObjectNode tire = tire(call, item, call.text("city"));
            boolean match = tire.path("total_amount").asInt() > 0
                    && (!body.hasNonNull("price_from") || tire.path("price").asInt() >= body.get("price_from").asInt())
                    && (!body.hasNonNull("price_to") || tire.path("price").asInt() <= body.get("price_to").asInt());
            for (String field : FILTERS) {
                JsonNode wanted = body.path(field);
                String value = tire.path(field).asText(null);
                if (wanted.isArray() && wanted.size() > 0) {
                    boolean held = false;
                    for (JsonNode one : wanted) {
                        held |= one.asText().equals(value);
                    }
                    match &= held;
                } else if (wanted.isTextual() && !wanted.asText().isEmpty()) {
                    match &= wanted.asText().equals(value);
                }
            }
            if (match) {
                tires.add(tire);
            }
        }
        Comparator<JsonNode> byPrice = Comparator.comparingInt(tire -> tire.path("price").asInt());
        if (call.text("sort").equals("price_asc")) {
            tires.sort(byPrice);
        } else if (call.text("sort").equals("price_desc")) {
            tires.sort(byPrice.reversed());
        }
        return call.page(tires, tires.size());
    }

    /** A tyre as the app gets it: its stores (those of the city, when one is given) and their total stock. */
    private static ObjectNode tire(ApiCall call, JsonNode item, String city) {
        ObjectNode tire = item.deepCopy();
        tire.remove("stock");
        ArrayNode stores = tire.putArray("stores");
        int total = 0;
        for (Iterator<Map.Entry<String, JsonNode>> it = item.path("stock").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> stock = it.next();
            JsonNode store = store(call, stock.getKey());
            if (city.isEmpty() || store.path("city").asText().equals(city)) {
                stores.add(((ObjectNode) store.deepCopy()).put("amount", stock.getValue().asInt()));
                total += stock.getValue().asInt();
            }
        }
        return tire.put("total_amount", total).put("share_link", "https://tires.example/" + item.path("id").asText());
    }

    private static JsonNode store(ApiCall call, String id) {
        for (JsonNode store : call.catalogue().get("tires").path("stores")) {
            if (store.path("id").asText().equals(id)) {
                return store;
            }
        }
        return json();
    }
}
