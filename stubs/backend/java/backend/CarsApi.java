package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's car endpoints (the app's CarsService) that the garage, the car
 * sheet, the cars archive and the service booking call: the signed-in user's garage, which starts
 * for a new user as the cars of garage.json bound to centres of service_centers.json, the archive,
 * privileged service, binding to a service centre, the dealer's VIN check, the insurance offices
 * (okis.json) and the policy requests sent to them. Own code written
 * from the app's service interface and models, not a copy of anything.
 */
public final class CarsApi {

    /** How many of a user's cars may be on privileged (staff) service at a time. */
    private static final int PRIVILEGED_CARS = 1;

    /** Each user's garage cars and archived cars, in the app's Car form. */
    public static class State {
        public final Map<String, ArrayNode> mCars = new HashMap<>();
        public final Map<String, ArrayNode> mArchive = new HashMap<>();
        /** The insurance policy requests sent (the app's body and the user's id). */
        public final ArrayNode mPolicyRequests = BackendServer.JSON.createArrayNode();
    }

    private CarsApi() {
    }

    // Adding a car (brands, models and complectations of car_brands.json) and the warranty call-back.

    private static void registerAddCar(BackendServer server) {
        server.route("getBrands", call -> json().set("brands", brands(call, null)));
        server.route("getModelsByBrand", call -> json().set("models",
                brands(call, brand(call, call.body().path("brand_id").asLong()).path("models"))));
        server.route("getEquipments", CarsApi::equipments);
        server.route("addUserAuto", CarsApi::addUserAuto);
        server.route("callGarantFeedback", CarsApi::callGarantFeedback);
    }

    /** The brands (or a brand's models) as id, name and image, without what they hold. */
    private static ArrayNode brands(ApiCall call, JsonNode list) {
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        for (JsonNode item : list == null ? call.catalogue().get("car_brands") : list) {
            answer.add(((ObjectNode) item.deepCopy()).without(java.util.Arrays.asList("models", "equipments")));
        }
        return answer;
    }

    private static JsonNode brand(ApiCall call, long id) {
        JsonNode brand = call.catalogue().byId("car_brands", id);
        if (brand.isMissingNode()) {
            throw new ApiError(5, "Марка не найдена: " + id);
        }
        return brand;
    }

    private static JsonNode model(ApiCall call, long brandId, long modelId) {
        JsonNode model = Catalogue.find(brand(call, brandId).path("models"), "id", String.valueOf(modelId));
        if (model.isMissingNode()) {
            throw new ApiError(5, "Модель не найдена: " + modelId);
        }
        return model;
    }

    /** The model's complectations made in the year, each with its brand and model names. */
    private static JsonNode equipments(ApiCall call) {
        JsonNode body = call.body();
        JsonNode model = model(call, body.path("brand_id").asLong(), body.path("model_id").asLong());
        int year = body.path("year").asInt();
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        for (JsonNode equipment : model.path("equipments")) {
            if (equipment.path("year_from").asInt() <= year && year <= equipment.path("year_to").asInt()) {
                answer.add(((ObjectNode) equipment.deepCopy()).put("model", model.path("name").asText())
                        .put("brand", brand(call, body.path("brand_id").asLong()).path("name").asText()));
            }
        }
        return json().set("equipments", answer);
    }

    /** Puts the car the app describes (brand, model, year, complectation, plate, VIN, mileage, centre) in the garage. */
    private static JsonNode addUserAuto(ApiCall call) {
        JsonNode auto = call.body().path("user_auto");
        String vin = auto.path("vin").asText().toUpperCase();
        if (vin.length() != 17 || auto.path("gosnomer").asText().isEmpty() || auto.path("year").asInt() == 0) {
            throw new ApiError(5, "Укажите VIN, госномер и год выпуска");
        }
        if (find(cars(call), "vin", vin) != null) {
            throw new ApiError(10, "Автомобиль уже есть в гараже");
        }
        JsonNode brand = brand(call, auto.path("brand_id").asLong());
        JsonNode model = model(call, auto.path("brand_id").asLong(), auto.path("model_id").asLong());
        String complectation = "";
        for (JsonNode equipment : model.path("equipments")) {
            if (equipment.path("id").asLong() == auto.path("complectation_id").asLong()) {
                complectation = equipment.path("name").asText();
            }
        }
        ObjectNode car = cars(call).addObject().put("id", "vin-" + vin).put("brand", brand.path("name").asText())
                .put("brand_id", brand.path("id").asLong()).put("brand_image", brand.path("image").asText(null)).put("model", model.path("name").asText())
                .put("image", "/pictures/car.png").put("year", auto.path("year").asInt()).put("vin", vin).put("gosnomer", auto.path("gosnomer").asText())
                .put("mileage", auto.path("mileage").asInt()).put("complectation", complectation).put("1c", 0).put("privileges_on", 0);
        if (!auto.path("service_uid").asText().isEmpty()) {
            car.set("service_center", centre(call, auto.path("service_uid").asText()));
        }
        return json();
    }

    /** A warranty call-back request: kept with the store's call-back requests. */
    private static JsonNode callGarantFeedback(ApiCall call) {
        if (!call.text("phone").matches("7\\d{10}")) {
            throw new ApiError(2, "Неверный номер телефона");
        }
        call.store().addCallback(json().put("kind", "garant").put("name", call.text("name")).put("phone", call.text("phone"))
                .put("date", java.time.LocalDateTime.now().format(Store.DATE_TIME)));
        return json();
    }

    static void register(BackendServer server) {
        registerAddCar(server);
        server.route("getUserAuto", CarsApi::getUserAuto);
        server.route("getUserAutoArchive", call -> json().set("auto", archive(call)));
        server.route("moveToArchive", call -> move(call, cars(call), archive(call), 9, "Автомобиль уже в архиве"));
        server.route("removeFromArchive", call -> move(call, archive(call), cars(call), 15, "Автомобиля нет в архиве"));
        server.route("setPrivilegesService", call -> privileges(call, 1));
        server.route("removePrivilegesService", call -> privileges(call, 0));
        server.route("getUserPrivilegesAuto", CarsApi::privilegedCars);
        server.route("bindingServiceCenter", CarsApi::bind);
        server.route("checkAutoByVin", CarsApi::checkAutoByVin);
        server.route("getOkis", call -> json().set("response", call.catalogue().get("okis")));
        server.route("sendPolicyRequest", CarsApi::sendPolicyRequest);
    }

    /** The signed-in user's garage. */
    public static ArrayNode cars(ApiCall call) {
        return call.store().part(State.class).mCars.computeIfAbsent(call.user().mId, id -> seed(call));
    }

    private static ArrayNode archive(ApiCall call) {
        return call.store().part(State.class).mArchive.computeIfAbsent(call.user().mId,
                id -> BackendServer.JSON.createArrayNode());
    }

    /**
     * The garage of garage.json, its "service_uid" references made into the service centres, and a policy's
     * "days_left" into its year's dates ending that many days from today, so that its prolongation is offered.
     */
    private static ArrayNode seed(ApiCall call) {
        ArrayNode cars = call.catalogue().get("garage").deepCopy();
        for (JsonNode car : cars) {
            ((ObjectNode) car).set("service_center", centre(call, car.path("service_uid").asText()));
            JsonNode policy = car.path("osago_data").path("current_police");
            if (policy.has("days_left")) {
                LocalDate end = LocalDate.now().plusDays(policy.path("days_left").asLong());
                ((ObjectNode) policy).put("start_date", end.minusYears(1).plusDays(1).toString()).put("end_date", end.toString()).remove("days_left");
            }
            for (JsonNode treatment : car.path("treatments")) {
                ((ObjectNode) treatment).set("service_center", centre(call, treatment.path("service_uid").asText()));
            }
        }
        return cars;
    }

    /** A service centre of service_centers.json by uid. */
    static JsonNode centre(ApiCall call, String uid) {
        JsonNode centre = Catalogue.find(call.catalogue().get("service_centers"), "uid", uid);
        if (centre.isMissingNode()) {
            throw new ApiError(5, "Сервисный центр не найден: " + uid);
        }
        return centre;
    }

    /** The user's garage car whose field (id, vin) has that value. */
    static ObjectNode car(ApiCall call, String field, String value) {
        ObjectNode car = find(cars(call), field, value);
        if (car == null) {
            throw new ApiError(5, "Автомобиль не найден в гараже: " + value);
        }
        return car;
    }

    private static ObjectNode find(ArrayNode cars, String field, String value) {
        for (JsonNode car : cars) {
            if (car.path(field).asText().equalsIgnoreCase(value)) {
                return (ObjectNode) car;
            }
        }
        return null;
    }

    /** Cars with their booked visits as records and their visits, past and booked, as treatments. */
    private static JsonNode getUserAuto(ApiCall call) {
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        for (JsonNode car : cars(call)) {
            ArrayNode records = BackendServer.JSON.createArrayNode();
            for (ObjectNode record : MaintenanceApi.records(call)) {
                if (record.path("auto_uid").asText().equals(car.path("id").asText())) {
                    records.addObject().put("id", record.path("id").asText()).put("from", record.path("from").asText())
                            .set("service", centre(call, record.path("service_uid").asText()));
                }
            }
            ObjectNode copy = car.deepCopy();
            copy.set("records", records);
            copy.set("treatments", ServicesHistoryApi.treatments(call, car));
            answer.add(copy);
        }
        return json().set("auto", answer);
    }

    private static JsonNode move(ApiCall call, ArrayNode from, ArrayNode to, int code, String already) {
        String vin = call.text("vin");
        ObjectNode car = find(from, "vin", vin);
        if (car == null) {
            throw find(to, "vin", vin) != null ? new ApiError(code, already) : new ApiError(5, "Автомобиль не найден: " + vin);
        }
        from.remove(indexOf(from, car));
        to.add(car);
        return json();
    }

    private static int indexOf(ArrayNode list, JsonNode item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private static JsonNode privileges(ApiCall call, int on) {
        ObjectNode car = car(call, "vin", call.text("vin"));
        if (on == 1 && car.path("privileges_on").asInt() == 0 && privileged(call).size() >= PRIVILEGED_CARS) {
            throw new ApiError(5, "На льготном обслуживании может быть " + PRIVILEGED_CARS
                    + " автомобиль. Снимите с него льготу, чтобы поставить другой");
        }
        car.put("privileges_on", on);
        return json();
    }

    private static ArrayNode privileged(ApiCall call) {
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (JsonNode car : cars(call)) {
            if (car.path("privileges_on").asInt() > 0) {
                list.addObject().put("auto_uid", car.path("id").asText()).put("vin", car.path("vin").asText())
                        .put("model", car.path("brand").asText() + " " + car.path("model").asText());
            }
        }
        return list;
    }

    private static JsonNode privilegedCars(ApiCall call) {
        return json().set("auto", privileged(call));
    }

    /** Binds the car to a centre of its own brand or of all brands (brand 0, the post-warranty centre). */
    private static JsonNode bind(ApiCall call) {
        ObjectNode car = car(call, "vin", call.text("vin"));
        JsonNode centre = centre(call, call.text("service_uid"));
        if (centre.path("brand_id").asLong() != 0 && centre.path("brand_id").asLong() != car.path("brand_id").asLong()) {
            throw new ApiError(5, "Сервис " + centre.path("name").asText() + " не обслуживает автомобили "
                    + car.path("brand").asText());
        }
        car.set("service_center", centre);
        return json();
    }

    /** A VIN the dealer knows (vin_base.json) comes back with its car, which joins the garage as addUserAuto's do; an unknown one with "1c": 0. */
    private static JsonNode checkAutoByVin(ApiCall call) {
        String vin = call.text("vin").toUpperCase();
        if (vin.length() != 17) {
            throw new ApiError(5, "VIN состоит из 17 символов");
        }
        if (find(cars(call), "vin", vin) != null) {
            throw new ApiError(10, "Автомобиль уже есть в гараже");
        }
        JsonNode known = Catalogue.find(call.catalogue().get("vin_base"), "vin", vin);
        if (!known.isMissingNode()) {
            return cars(call).addObject().setAll(((ObjectNode) known.deepCopy()).put("id", "vin-" + vin).put("1c", 1).put("privileges_on", 0));
        }
        return json().put("1c", 0);
    }

    /** A request of a new policy (prolongation 0) or of its prolongation (1) for a garage car at an insurance office. */
    private static JsonNode sendPolicyRequest(ApiCall call) {
        car(call, "id", call.text("auto"));
        if (!call.text("prolongation").matches("[01]")) {
            throw new ApiError(5, "Неизвестный вид заявки: " + call.text("prolongation"));
        }
        if (Catalogue.find(call.catalogue().get("okis"), "uid", call.text("subdivision")).isMissingNode()) {
            throw new ApiError(5, "Офис страхования не найден: " + call.text("subdivision"));
        }
        call.store().part(State.class).mPolicyRequests.add(((ObjectNode) call.body().deepCopy()).put("user_id", call.user().mId));
        return json();
    }
}
