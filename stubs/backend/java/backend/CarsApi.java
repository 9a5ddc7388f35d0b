package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.ApiCall;

/**
 * Stand-in for the dealer server's car endpoints (the app's CarsService); so far the signed-in
 * user's garage (getUserAuto), which starts for a new user as the cars of garage.json. Own code
 * written from the app's service interface and models, not a copy of anything.
 */
public final class CarsApi {

    /** Each user's garage cars, in the app's Car form. */
    public static class State {
        public final Map<String, ArrayNode> mCars = new HashMap<>();
    }

    private CarsApi() {
    }

    static void register(BackendServer server) {
        server.route("getUserAuto", call -> json().set("auto", cars(call)));
    }

    /** The signed-in user's garage. */
    public static ArrayNode cars(ApiCall call) {
        return call.store().part(State.class).mCars.computeIfAbsent(call.user().mId,
                id -> call.catalogue().get("garage").deepCopy());
    }
}
