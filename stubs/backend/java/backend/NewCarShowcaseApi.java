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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's new-car showcase (the app's NewCarShowcaseService): filters,
 * sorts and pages the new cars of new_cars.json by the request's fields, counts each car page's views
 * and keeps the personal-offer requests it receives. Own code written from the app's service
 * interface and models, not a copy of anything.
 */
public final class NewCarShowcaseApi {

    /** What the app sent: the personal-offer requests, and the views of each car page today (earlier days: the data's "views"). */
    public static class NewCarsState {
        public final List<JsonNode> mOffers = new ArrayList<>();
        public final Map<Long, Integer> mViews = new HashMap<>();
    }

    private NewCarShowcaseApi() {
    }

    static void register(BackendServer server) {
        server.route("getCitiesNewCar", NewCarShowcaseApi::cities);
        server.route("getBrandsNewCar", NewCarShowcaseApi::brands);
        server.route("getModelNewCar", NewCarShowcaseApi::models);
        server.route("getOptionNewCar", NewCarShowcaseApi::options);
        server.route("getListAutoNewCar", NewCarShowcaseApi::list);
        server.route("getListAutoIdsNewCar", NewCarShowcaseApi::listByIds);
        server.route("getCountNewCarAndTradeIn", call -> json().set("count", json()
                .put("new_car", String.valueOf(data(call).path("cars").size()))
                .put("trade_in", String.valueOf(CarShowcaseApi.count(call)))));
        server.route("getAutoNewCar", NewCarShowcaseApi::description);
        server.route("getShowroomCityAddress", NewCarShowcaseApi::showrooms);
        server.route("feedbackNewAuto", call -> {
            call.store().part(NewCarsState.class).mOffers.add(call.body());
            return json();
        });
    }

    private static JsonNode data(ApiCall call) {
        return call.catalogue().get("new_cars");
    }

    private static JsonNode showroom(ApiCall call, JsonNode car) {
        return find(data(call).path("showrooms"), "uid", car.path("showroom").asText());
    }

    /** The brand of a car's model. */
    private static JsonNode brand(ApiCall call, JsonNode car) {
        for (JsonNode brand : data(call).path("brands")) {
            for (JsonNode model : brand.path("models")) {
                if (model.path("id").asLong() == car.path("model_id").asLong()) {
                    return brand;
                }
            }
        }
        throw new IllegalStateException("No model " + car.path("model_id"));
    }

    private static String name(JsonNode list, long id) {
        return find(list, "id", String.valueOf(id)).path("name").asText();
    }

    private static long cityId(ApiCall call, JsonNode car) {
        return showroom(call, car).path("city_id").asLong();
    }

    /** The price to pay: the sale price where there is one. */
    private static long price(JsonNode car) {
        long sale = car.path("price_sale").asLong();
        return sale > 0 ? sale : car.path("price").asLong();
    }

    /** The cars in the request's "city_id" (all cars when it has none). */
    private static List<JsonNode> carsInCity(ApiCall call) {
        String city = call.text("city_id");
        List<JsonNode> cars = new ArrayList<>();
        for (JsonNode car : data(call).path("cars")) {
            if (city.isEmpty() || cityId(call, car) == Long.parseLong(city)) {
                cars.add(car);
            }
        }
        return cars;
    }

    private static JsonNode cities(ApiCall call) {
        ArrayNode cities = BackendServer.JSON.createArrayNode();
        for (JsonNode city : call.catalogue().get("cities")) {
            for (JsonNode car : data(call).path("cars")) {
                if (cityId(call, car) == city.path("id").asLong()) {
                    cities.add(city);
                    break;
                }
            }
        }
        return json().set("cities", cities);
    }

    /** The brands of the city's cars, with their models as the "models" of each. */
    private static Map<Long, ObjectNode> brandsInCity(ApiCall call) {
        Map<Long, ObjectNode> brands = new LinkedHashMap<>();
        for (JsonNode car : carsInCity(call)) {
            JsonNode brand = brand(call, car);
            ObjectNode found = brands.computeIfAbsent(brand.path("id").asLong(), id -> json().put("id", id)
                    .put("name", brand.path("name").asText()).put("image", brand.path("image").asText()));
            ArrayNode models = found.withArray("models");
            String model = name(brand.path("models"), car.path("model_id").asLong());
            if (!models.findValuesAsText("name").contains(model)) {
                models.addObject().put("id", car.path("model_id").asLong()).put("name", model);
            }
        }
        return brands;
    }

    private static JsonNode brands(ApiCall call) {
        ArrayNode brands = BackendServer.JSON.createArrayNode();
        for (ObjectNode brand : brandsInCity(call).values()) {
            brand.remove("models");
            brands.add(brand);
        }
        return json().set("brands", brands);
    }

    private static JsonNode models(ApiCall call) {
        ArrayNode brands = BackendServer.JSON.createArrayNode();
        Map<Long, ObjectNode> inCity = brandsInCity(call);
        for (JsonNode id : call.body().path("brand_id")) {
            if (inCity.containsKey(id.asLong())) {
                brands.add(inCity.get(id.asLong()).without("image"));
            }
        }
        return json().set("brands", brands);
    }

    private static JsonNode options(ApiCall call) {
        ObjectNode option = json();
        option.set("body", data(call).path("body"));
        option.set("kpp", data(call).path("kpp"));
        for (String field : new String[] {"country", "drive", "engine"}) {
            Set<String> values = new LinkedHashSet<>();
            for (JsonNode car : data(call).path("cars")) {
                values.add(car.path(field).asText());
            }
            values.forEach(option.putArray(field)::add);
        }
        return json().set("option", option);
    }

    /** True when the request's list field is empty or holds the value. */
    private static boolean among(ApiCall call, String field, String value) {
        JsonNode wanted = call.body().path(field);
        if (wanted.size() == 0) {
            return true;
        }
        for (JsonNode item : wanted) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** True when the request's bound is absent or the value lies on its side of it. */
    private static boolean within(ApiCall call, String from, String to, long value) {
        String low = call.text(from);
        String high = call.text(to);
        return (low.isEmpty() || value >= Long.parseLong(low)) && (high.isEmpty() || value <= Long.parseLong(high));
    }

    private static JsonNode list(ApiCall call) {
        List<JsonNode> cars = new ArrayList<>();
        for (JsonNode car : carsInCity(call)) {
            if (among(call, "brand_id", brand(call, car).path("id").asText())
                    && among(call, "models_id", car.path("model_id").asText())
                    && among(call, "body_id", car.path("body_id").asText())
                    && among(call, "kpp", car.path("kpp_id").asText())
                    && among(call, "country", car.path("country").asText())
                    && among(call, "drive", car.path("drive").asText())
                    && among(call, "engine", car.path("engine").asText())
                    && within(call, "price_from", "price_to", price(car))
                    && within(call, "year_from", "year_to", car.path("year").asLong())) {
                cars.add(car);
            }
        }
        Comparator<JsonNode> order;
        switch (call.text("sort")) {
            case "price_asc":
                order = Comparator.comparingLong(NewCarShowcaseApi::price);
                break;
            case "price_desc":
                order = Comparator.comparingLong(NewCarShowcaseApi::price).reversed();
                break;
            case "year_desc":
                order = Comparator.comparingLong((JsonNode car) -> car.path("year").asLong()).reversed();
                break;
            case "year_asc":
                order = Comparator.comparingLong(car -> car.path("year").asLong());
                break;
            default:
                order = Comparator.comparing((JsonNode car) -> car.path("published").asText()).reversed();
        }
        cars.sort(order);
        return json().set("auto", page(call, cars));
    }

    private static JsonNode listByIds(ApiCall call) {
        List<JsonNode> cars = new ArrayList<>();
        for (JsonNode car : data(call).path("cars")) {
            if (call.body().path("auto_id").size() > 0 && among(call, "auto_id", car.path("id").asText())) {
                cars.add(car);
            }
        }
        return json().set("auto", page(call, cars));
    }

    /** The request's page ("page" from 1, "count_return_result" cars each, 30 by default) as list items. */
    private static ArrayNode page(ApiCall call, List<JsonNode> cars) {
        ArrayNode page = BackendServer.JSON.createArrayNode();
        for (JsonNode car : call.page(cars, 30)) {
            page.add(item(call, car));
        }
        return page;
    }

    /** A car as the list shows it. */
    static ObjectNode item(ApiCall call, JsonNode car) {
        JsonNode showroom = showroom(call, car);
        JsonNode brand = brand(call, car);
        ObjectNode item = json().put("id", car.path("id").asLong()).put("salon_uid", showroom.path("uid").asText())
                .put("brand", brand.path("name").asText())
                .put("model", name(brand.path("models"), car.path("model_id").asLong()))
                .put("city", name(call.catalogue().get("cities"), showroom.path("city_id").asLong()))
                .put("address", showroom.path("address").asText())
                .put("kpp", name(data(call).path("kpp"), car.path("kpp_id").asLong()))
                .put("body", name(data(call).path("body"), car.path("body_id").asLong()))
                .put("vin_original", car.path("vin").asText())
                .put("publications", LocalDate.parse(car.path("published").asText())
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        for (String field : new String[] {"year", "price", "price_sale", "vin", "color", "engine_vol", "engine", "drive", "image"}) {
            item.set(field, car.path(field));
        }
        return item;
    }

    /** A car page: the list fields and its showroom, equipment, warranty, credit partner and views. */
    private static JsonNode description(ApiCall call) {
        long id = call.body().path("auto_id").asLong();
        for (JsonNode car : data(call).path("cars")) {
            if (car.path("id").asLong() == id) {
                ObjectNode auto = item(call, car);
                auto.remove("publications");
                JsonNode showroom = showroom(call, car);
                long discount = car.path("price").asLong() - price(car);
                int today = call.store().part(NewCarsState.class).mViews.merge(id, 1, Integer::sum);
                auto.put("uid", "NEW-" + id).put("brand_id", brand(call, car).path("id").asLong())
                        .put("engine_power", car.path("engine_power").asInt())
                        .put("uid_showrooms", showroom.path("uid").asText())
                        .put("phone", showroom.path("phone").asText()).put("email", showroom.path("email").asText())
                        .put("share", "https://www.dealer.example/auto/?auto=" + id)
                        .put("partner", data(call).path("carfin").path("partner_id").asText())
                        .put("carfin_partner_id", data(call).path("carfin").path("partner_id").asText())
                        .put("carfin_cabinet_id", data(call).path("carfin").path("cabinet_id").asText())
                        .put("show_reservation_button", car.path("show_reservation_button").asBoolean())
                        .put("show_buy_button", car.path("show_buy_button").asBoolean())
                        .set("view", json().put("all", car.path("views").asInt() + today).put("today", today));
                auto.set("equipments", data(call).path("trims").path(car.path("trim").asText()));
                auto.set("shields", data(call).path("shields"));
                auto.set("warranty_elements", data(call).path("warranty_elements"));
                if (discount > 0) {
                    auto.put("discount_word", "Скидка")
                            .put("sale_description", "Выгода " + discount + " ₽ при покупке у дилера");
                }
                return json().set("auto", auto);
            }
        }
        throw new ApiError(20, "Автомобиль не найден: " + id);
    }

    /** The showrooms selling the request's brand, grouped by city. */
    private static JsonNode showrooms(ApiCall call) {
        Map<String, ArrayNode> byCity = new LinkedHashMap<>();
        for (JsonNode showroom : data(call).path("showrooms")) {
            for (JsonNode brand : showroom.path("brand_ids")) {
                if (brand.asLong() == call.body().path("brand_id").asLong()) {
                    byCity.computeIfAbsent(name(call.catalogue().get("cities"), showroom.path("city_id").asLong()),
                            city -> BackendServer.JSON.createArrayNode()).addObject()
                            .put("uid", showroom.path("uid").asText()).put("address", showroom.path("address").asText())
                            .put("phone", showroom.path("phone").asText()).put("email", showroom.path("email").asText());
                }
            }
        }
        ArrayNode list = BackendServer.JSON.createArrayNode();
        byCity.forEach((city, showrooms) -> list.addObject().put("city", city).set("showroom", showrooms));
        return json().set("list", list);
    }
}
