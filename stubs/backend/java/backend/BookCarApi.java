package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;

import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's booking deposit (CarsService's payment/getAmount): the deposit of
 * a car of the request's type ("new", "sprobegom" for used) from new_cars.json. Own code written from
 * the app's service interface and models, not a copy of anything.
 */
public final class BookCarApi {

    private BookCarApi() {
    }

    static void register(BackendServer server) {
        server.route("payment/getAmount", call -> {
            JsonNode amount = call.catalogue().get("new_cars").path("deposit").path(call.text("type"));
            if (!amount.isInt()) {
                throw new ApiError(5, "Нет депозита для автомобилей типа " + call.text("type"));
            }
            return json().set("amount", amount);
        });
    }
}
