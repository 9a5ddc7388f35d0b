/*
 * Answers the used-car showcase routes from the catalogue's used_cars data, with register binding
 * each route name to its handler. Brands, models and complectations are listed only where anyCar
 * finds a car of theirs in the request's city (every city when city_id is 0 or absent), and cities
 * only where one of their salons has a car. getList keeps the cars that pass every list filter of
 * in (an empty or absent list passes) and every from/to bound, sorts them by order and returns the
 * requested page of card copies. getAuto counts each opening per car id in the store's State and
 * adds that count to the data's views, while the three form routes only append their path and body
 * to State.mForms.
 */
package backend;

import static backend.BackendServer.json;
import static backend.Catalogue.find;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import backend.BackendServer.ApiCall;

/**
 * Stand-in for the dealer server's used-car (trade-in) showcase endpoints (the app's CarShowcaseService):
 * the cities, brands, models, complectations and options of the used cars in used_cars.json, their list
 * filtered, sorted and paged by the request, a car's page, cars by id, and the forms the car pages send
 * (kept in {@link State}). Own code written from the app's service interface and models, not a copy of anything.
 */
public final class CarShowcaseApi {

    /** What the app sent: the forms (their path and body) and how often each car's page was opened today (earlier days: the data's "views"). */
    public static class State {
        public final List<JsonNode> mForms = new ArrayList<>();
        final Map<Long, Integer> mViews = new HashMap<>();
    }

    private CarShowcaseApi() {
    }

    static void register(BackendServer server) {
        server.route("getCitiesTradeIn", CarShowcaseApi::getCities);
        server.route("getBrandsTradeIn", CarShowcaseApi::getBrands);
        server.route("getModelTradeIn", call -> json().set("brands", brandsWithModels(call, false)));
        server.route("getEquipmentTradeIn", call -> json().set("brands", brandsWithModels(call, true)));
        server.route("getOptionTradeIn", CarShowcaseApi::getOptions);
        server.route("getListAutoTradeIn", CarShowcaseApi::getList);
        server.route("getListAutoIdsTradeIn", CarShowcaseApi::getListByIds);
        server.route("getAutoTradeIn", CarShowcaseApi::getAuto);
        for (String form : new String[] {"forms/feedbackUsedAuto", "forms/feedbackNewAuto", "forms/sendFavoriteEvent"}) {
            server.route(form, call -> {
                call.store().part(State.class).mForms.add(json().put("form", form).set("body", call.body()));
                return json();
            });
        }
    }

    /** The number of used cars, for the showcase chooser's counts. */
    static int count(ApiCall call) {
        return data(call).path("cars").size();
    }

    private static JsonNode data(ApiCall call) {
        return call.catalogue().get("used_cars");
    }

    private static JsonNode salon(ApiCall call, JsonNode car) {
        return find(data(call).path("salons"), "uid", car.path("salon_uid").asText());
    }

    private static JsonNode brand(ApiCall call, JsonNode car) {
        return find(data(call).path("brands"), "id", car.path("brand_id").asText());
    }

    /** The cars in the request's city (all when it names none) that pass the test. */
    private static boolean anyCar(ApiCall call, Predicate<JsonNode> test) {
        long city = call.body().path("city_id").asLong();
        for (JsonNode car : data(call).path("cars")) {
            if ((city == 0 || salon(call, car).path("city_id").asLong() == city) && test.test(car)) {
                return true;
            }
        }
        return false;
    }

    private static JsonNode getCities(ApiCall call) {
        ArrayNode cities = json().arrayNode();
        for (JsonNode city : call.catalogue().get("cities")) {
            for (JsonNode salon : data(call).path("salons")) {
                if (salon.path("city_id").asLong() == city.path("id").asLong()
                        && !find(data(call).path("cars"), "salon_uid", salon.path("uid").asText()).isMissingNode()) {
                    cities.add(city);
                    break;
                }
            }
        }
        return json().set("cities", cities);
    }

    private static JsonNode getBrands(ApiCall call) {
        ArrayNode brands = json().arrayNode();
        for (JsonNode brand : data(call).path("brands")) {
            if (anyCar(call, car -> car.path("brand_id").asLong() == brand.path("id").asLong())) {
                brands.addObject().put("id", brand.path("id").asLong()).put("name", brand.path("name").asText())
                        .put("image", brand.path("image").asText());
            }
        }
        return json().set("brands", brands);
    }

    /**
     * The brands of the request's brand_id with their models that have cars, or, for complectations,
     * the request's models_id grouped by brand, each with its complectations ("modification") that have cars.
     */
    private static ArrayNode brandsWithModels(ApiCall call, boolean complectations) {
        ArrayNode brands = json().arrayNode();
        for (JsonNode brand : data(call).path("brands")) {
            ArrayNode models = json().arrayNode();
            for (JsonNode model : brand.path("models")) {
                boolean asked = complectations ? in(call.body(), "models_id", model.path("id"))
                        : in(call.body(), "brand_id", brand.path("id"));
                if (!asked || !anyCar(call, car -> car.path("model_id").asLong() == model.path("id").asLong())) {
                    continue;
                }
                ObjectNode item = models.addObject().put("id", model.path("id").asLong()).put("name", model.path("name").asText());
                if (complectations) {
                    ArrayNode equipment = item.putArray("modification");
                    for (JsonNode complectation : model.path("equipment")) {
                        if (anyCar(call, car -> car.path("equipment_id").asLong() == complectation.path("id").asLong())) {
                            equipment.add(complectation);
                        }
                    }
                }
            }
            if (models.size() > 0) {
                brands.addObject().put("id", brand.path("id").asLong()).put("name", brand.path("name").asText())
                        .set("models", models);
            }
        }
        return brands;
    }

    private static JsonNode getOptions(ApiCall call) {
        Set<String> countries = new LinkedHashSet<>();
        for (JsonNode car : data(call).path("cars")) {
            countries.add(brand(call, car).path("country").asText());
        }
        ObjectNode options = json();
        countries.forEach(options.putArray("country")::add);
        for (String option : new String[] {"drive", "engine", "body", "kpp"}) {
            options.set(option, data(call).path(option));
        }
        return json().set("option", options);
    }

    /** Whether the request's list field is absent or empty, or holds the value. */
    private static boolean in(JsonNode request, String field, JsonNode value) {
        JsonNode list = request.path(field);
        if (list.size() == 0) {
            return true;
        }
        for (JsonNode item : list) {
            if (item.asText().equals(value.asText())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the car's field is within the request's field_from .. field_to, either bound absent. */
    private static boolean between(JsonNode request, String field, JsonNode car) {
        long value = car.path(field).asLong();
        JsonNode from = request.path(field + "_from");
        JsonNode to = request.path(field + "_to");
        return (!from.isNumber() || value >= from.asLong()) && (!to.isNumber() || value <= to.asLong());
    }

    private static JsonNode getList(ApiCall call) {
        JsonNode request = call.body();
        List<JsonNode> cars = new ArrayList<>();
        for (JsonNode car : data(call).path("cars")) {
            long city = request.path("city_id").asLong();
            if ((city == 0 || salon(call, car).path("city_id").asLong() == city)
                    && in(request, "brand_id", car.path("brand_id")) && in(request, "models_id", car.path("model_id"))
                    && in(request, "equipment_id", car.path("equipment_id")) && in(request, "body_id", car.path("body_id"))
                    && in(request, "kpp", car.path("kpp_id")) && in(request, "drive", car.path("drive_id"))
                    && in(request, "engine", car.path("engine_id")) && in(request, "country", brand(call, car).path("country"))
                    && between(request, "price", car) && between(request, "year", car) && between(request, "run", car)) {
                cars.add(car);
            }
        }
        cars.sort(order(request.path("sort").asText()));
        return page(call, cars);
    }

    /** The sort keys of the app's sort_list_keys; newest publication first by default. */
    private static Comparator<JsonNode> order(String sort) {
        switch (sort) {
            case "price_asc":
                return by("price");
            case "price_desc":
                return by("price").reversed();
            case "year_desc":
                return by("year").reversed();
            case "year_asc":
                return by("year");
            case "run_asc":
                return by("run");
            default:
                return Comparator.comparing((JsonNode car) -> car.path("published").asText()).reversed();
        }
    }

    private static Comparator<JsonNode> by(String field) {
        return Comparator.comparingLong(car -> car.path(field).asLong());
    }

    /** The request's page (from 1) of count_return_result cars, as the list's "auto". */
    private static JsonNode page(ApiCall call, List<JsonNode> cars) {
        ArrayNode page = json().arrayNode();
        for (JsonNode car : call.page(cars, 0)) {
            page.add(card(call, car));
        }
        return json().set("auto", page);
    }

    private static JsonNode getListByIds(ApiCall call) {
        List<JsonNode> cars = new ArrayList<>();
        for (JsonNode id : call.body().path("auto_id")) {
            JsonNode car = find(data(call).path("cars"), "id", id.asText());
            if (!car.isMissingNode()) {
                cars.add(car);
            }
        }
        return page(call, cars);
    }

    /** A car as the lists show it: the data's fields, with names for ids, its city, address and publication time. */
    static ObjectNode card(ApiCall call, JsonNode car) {
        ObjectNode card = car.deepCopy();
        JsonNode brand = brand(call, car);
        JsonNode salon = salon(call, car);
        card.put("brand", brand.path("name").asText())
                .put("model", find(brand.path("models"), "id", car.path("model_id").asText()).path("name").asText())
                .put("city", call.catalogue().byId("cities", salon.path("city_id").asLong()).path("name").asText())
                .put("address", salon.path("address").asText())
                .put("publications", LocalDate.parse(car.path("published").asText())
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        for (String option : new String[] {"body", "kpp", "drive", "engine"}) {
            card.put(option, find(data(call).path(option), "id", car.path(option + "_id").asText()).path("name").asText());
        }
        return card;
    }

    /** A car's page: its card with its complectation, salon contacts, share link, credit partner and page views. */
    private static JsonNode getAuto(ApiCall call) {
        JsonNode car = find(data(call).path("cars"), "id", call.body().path("auto_id").asText());
        if (car.isMissingNode()) {
            throw new BackendServer.ApiError(20, "Автомобиль не найден: " + call.body().path("auto_id"));
        }
        ObjectNode auto = card(call, car);
        JsonNode salon = salon(call, car);
        JsonNode model = find(brand(call, car).path("models"), "id", car.path("model_id").asText());
        int today = call.store().part(State.class).mViews.merge(car.path("id").asLong(), 1, Integer::sum);
        auto.put("uid", "used-" + car.path("id").asText()).put("uid_showrooms", salon.path("uid").asText())
                .put("information", "Комплектация: " + find(model.path("equipment"), "id", car.path("equipment_id").asText()).path("name").asText())
                .put("publications", auto.path("publications").asLong() / 1000)
                .put("share", "https://dealer.example/used/" + car.path("id").asText())
                .put("phone", salon.path("phone").asText()).put("email", salon.path("email").asText())
                .put("price_sale", "").put("credit_discount", "").put("tradein_discount", "").put("discount_word", "")
                .put("condition", "").put("sertificate_type", "")
                .put("partner", data(call).path("carfin").path("partner_id").asText())
                .put("carfin_partner_id", data(call).path("carfin").path("partner_id").asText())
                .put("carfin_cabinet_id", data(call).path("carfin").path("cabinet_id").asText())
                .set("view", json().put("all", car.path("views").asInt() + today).put("today", today));
        return json().set("auto", auto);
    }
}
