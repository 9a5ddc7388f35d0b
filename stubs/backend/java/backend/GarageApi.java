package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's home screen endpoints (the app's GarageService): the service buttons
 * and stories of main_screen.json, the special offers (new cars on sale) and the cars-for-sale strips
 * from the showcases' data, newest first and the brands of the user's garage before the others, and the
 * code for paying with bonus points. Own code written from the app's service interface and models, not a
 * copy of anything.
 */
public final class GarageApi {

    /** How many cars each list of the home tab gets. */
    private static final int STRIP = 6;

    /** Each user's code for paying with bonus points, made on the first request. */
    public static class State {
        public final Map<String, String> mPushCodes = new HashMap<>();
    }

    private GarageApi() {
    }

    static void register(BackendServer server) {
        server.route("getMainScreenIcons", call -> json().set("icons", call.catalogue().get("main_screen").path("icons")));
        server.route("getMainScreenStoris", call -> json().set("storis", call.catalogue().get("main_screen").path("stories")));
        server.route("getMainScreenOffers", GarageApi::offers);
        server.route("getMainScreenCatalog", call -> json()
                .<ObjectNode>set("new", list(cars(call, "new_cars", GarageApi::newCar), car -> true))
                .set("used", list(cars(call, "used_cars", GarageApi::usedCar), car -> true)));
        server.route("getPushCode", GarageApi::pushCode);
    }

    /** New cars sold at a discount, as offers: a new car has no VIN in them. */
    private static JsonNode offers(ApiCall call) {
        ArrayNode offers = list(cars(call, "new_cars", GarageApi::newCar), car -> car.has("sale_info"));
        for (JsonNode offer : offers) {
            ((ObjectNode) offer).remove("vin");
        }
        return json().set("offers", offers);
    }

    /** A section's cars in the home lists' form, the user's brands first, then the newest. */
    private static List<ObjectNode> cars(ApiCall call, String section, BiFunction<ApiCall, JsonNode, ObjectNode> form) {
        Set<String> brands = new HashSet<>();
        if (signedIn(call)) {
            for (JsonNode car : CarsApi.cars(call)) {
                brands.add(car.path("brand").asText());
            }
        }
        List<ObjectNode> cars = new ArrayList<>();
        for (JsonNode car : call.catalogue().get(section).path("cars")) {
            cars.add(form.apply(call, car));
        }
        cars.sort(Comparator.comparing((ObjectNode car) -> !brands.contains(car.path("brand").asText()))
                .thenComparing(car -> -car.path("publications").asLong()));
        return cars;
    }

    private static boolean signedIn(ApiCall call) {
        try {
            return call.user() != null;
        } catch (ApiError guest) {
            return false;
        }
    }

    private static ArrayNode list(List<ObjectNode> cars, Predicate<ObjectNode> test) {
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (ObjectNode car : cars) {
            if (list.size() < STRIP && test.test(car)) {
                list.add(car);
            }
        }
        return list;
    }

    /** A new car: the price to pay, and the discount where there is one. */
    private static ObjectNode newCar(ApiCall call, JsonNode car) {
        ObjectNode item = NewCarShowcaseApi.item(call, car).put("auto_type", "new");
        item.set("images", car.path("image"));
        long price = car.path("price").asLong();
        long sale = car.path("price_sale").asLong();
        if (sale > 0 && sale < price) {
            item.put("price", String.valueOf(sale)).put("sale_info", String.format(Locale.ROOT, "Скидка %,d ₽", price - sale).replace(',', ' '));
        }
        return item;
    }

    private static ObjectNode usedCar(ApiCall call, JsonNode car) {
        ObjectNode item = CarShowcaseApi.card(call, car).put("auto_type", "used");
        item.set("images", car.path("image"));
        return item;
    }

    /** The code a cashier takes for a payment with bonus points: none without a bonus card. */
    private static JsonNode pushCode(ApiCall call) {
        Store.User user = call.user();
        if (user.mCardNum == null) {
            return json().put("code", "");
        }
        return json().put("code", call.store().part(State.class).mPushCodes.computeIfAbsent(user.mId,
                id -> String.format("%06d", ThreadLocalRandom.current().nextInt(1000000))));
    }
}
