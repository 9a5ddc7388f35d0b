package backend;

import static backend.BackendServer.json;
import static backend.Catalogue.find;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's car appraisal endpoints (the app's AppraisalService): the brand,
 * model, year, generation and modification lists of appraisal.json, a price worked out from the
 * base price of the model and year less the mileage, the signed-in user's appraisals and the
 * buyout, trade-in and consultation requests. Own code written from the app's service and models.
 */
public final class AppraisalApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /** What the app sent: each user's appraisals (newest first) and the feedback requests. */
    public static class State {
        public final Map<String, ArrayNode> mAppraisals = new HashMap<>();
        public final List<JsonNode> mFeedback = new ArrayList<>();
    }

    private AppraisalApi() {
    }

    static void register(BackendServer server) {
        server.route("carMerchantExpert/getBrand", call -> json().set("brands", idTexts(data(call).path("brands"))));
        server.route("carMerchantExpert/getModels", call -> json().set("models", idTexts(brand(call).path("models"))));
        server.route("carMerchantExpert/getYears", AppraisalApi::getYears);
        server.route("carMerchantExpert/getGenerations", AppraisalApi::getGenerations);
        server.route("carMerchantExpert/getModifications", AppraisalApi::getModifications);
        server.route("carMerchantExpert/getCities", call -> json().set("cities", call.catalogue().get("cities")));
        server.route("carMerchantExpert/getCalculate", AppraisalApi::getCalculate);
        server.route("carMerchantExpert/getCalculateByVin", AppraisalApi::getCalculateByVin);
        server.route("carMerchantExpert/getAppraisalList", call -> json().set("appraisal_list", appraisals(call)));
        server.route("carMerchantExpert/deleteAppraisal", AppraisalApi::deleteAppraisal);
        server.route("carMerchantExpert/feedback", AppraisalApi::feedback);
    }

    private static JsonNode data(ApiCall call) {
        return call.catalogue().get("appraisal");
    }

    /** The element of the list whose "id" is the one given, else INSUFFICIENT_DATA (5). */
    private static JsonNode byId(JsonNode list, long id, String what) {
        JsonNode item = find(list, "id", String.valueOf(id));
        if (item.isMissingNode()) {
            throw new ApiError(5, "Не найдено: " + what + " " + id);
        }
        return item;
    }

    private static JsonNode brand(ApiCall call) {
        return byId(data(call).path("brands"), call.body().path("brand").asLong(), "марка");
    }

    private static JsonNode model(ApiCall call) {
        return byId(brand(call).path("models"), call.body().path("model").asLong(), "модель");
    }

    private static ObjectNode idText(JsonNode item) {
        return json().put("id", item.path("id").asLong()).put("text", item.path("text").asText());
    }

    private static ArrayNode idTexts(JsonNode list) {
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        list.forEach(item -> answer.add(idText(item)));
        return answer;
    }

    private static JsonNode getYears(ApiCall call) {
        List<String> years = new ArrayList<>();
        model(call).path("prices").fieldNames().forEachRemaining(year -> years.add(0, year));
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        years.forEach(year -> answer.addObject().put("years", Long.parseLong(year)));
        return json().set("years", answer);
    }

    /** The model's generations made in the year asked for. */
    private static JsonNode getGenerations(ApiCall call) {
        long year = call.body().path("year").asLong();
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        for (JsonNode generation : model(call).path("generations")) {
            if (generation.path("from").asLong() <= year && year <= generation.path("to").asLong()) {
                answer.add(idText(generation).put("from", generation.path("from").asLong()).put("to", generation.path("to").asLong()));
            }
        }
        return json().set("generations", answer);
    }

    private static JsonNode getModifications(ApiCall call) {
        JsonNode model = model(call);
        JsonNode generation = byId(model.path("generations"), call.body().path("generation").asLong(), "поколение");
        ArrayNode answer = BackendServer.JSON.createArrayNode();
        for (JsonNode modification : generation.path("modifications")) {
            ObjectNode item = answer.addObject();
            item.set("brand", idText(brand(call)));
            item.set("model", idText(model));
            item.set("years", json().put("from", generation.path("from").asInt()).put("to", generation.path("to").asInt()));
            item.set("generation", idText(generation));
            item.setAll((ObjectNode) modification);
        }
        return json().set("modifications", answer);
    }

    private static JsonNode getCalculate(ApiCall call) {
        ObjectNode params = json().put("year", call.body().path("year").asInt()).put("generation", call.text("generation_name"))
                .put("body", call.text("body_name")).put("doors", call.body().path("doors").asInt())
                .put("gear", call.text("gear_name")).put("drive", call.text("drive_name"))
                .put("engine", call.text("engine_name")).put("volume", call.body().path("volume").asDouble())
                .put("power", call.body().path("power").asInt()).put("wheel", call.text("wheel_name"));
        return appraise(call, brand(call), model(call), null, params);
    }

    /** A car by its VIN: the data file's car, else INSUFFICIENT_DATA (5), which the app takes for a car to appraise by hand. */
    private static JsonNode getCalculateByVin(ApiCall call) {
        String vin = call.text("vin").toUpperCase(Locale.ROOT);
        for (JsonNode car : data(call).path("vins")) {
            if (car.path("vin").asText().equals(vin)) {
                JsonNode brand = byId(data(call).path("brands"), car.path("brand").asLong(), "марка");
                JsonNode model = byId(brand.path("models"), car.path("model").asLong(), "модель");
                JsonNode generation = byId(model.path("generations"), car.path("generation").asLong(), "поколение");
                JsonNode modification = generation.path("modifications").path(car.path("modification").asInt());
                ObjectNode params = json().put("year", car.path("year").asInt()).put("generation", generation.path("text").asText())
                        .put("doors", modification.path("doors").asInt()).put("volume", modification.path("volume").asDouble())
                        .put("power", modification.path("power").asInt());
                for (String name : new String[] {"body", "gear", "drive", "engine", "wheel"}) {
                    params.put(name, modification.path(name).path("text").asText());
                }
                return appraise(call, brand, model, vin, params);
            }
        }
        throw new ApiError(5, "Автомобиль с VIN " + vin + " не найден");
    }

    /**
     * The average price is the model's base price for the year less the mileage's share, but not
     * below the data file's least share of it; each condition's price is the average times its
     * factor, rounded to thousands, with the brand's logo. Kept as the user's appraisal unless it is a
     * garage car's price lookup (the home's car cards, "Мои автомобили"): a VIN request that names the
     * car (brand_name) and asks for no mail; the appraisal screens send a garage car with send_mail
     * true and a typed VIN without brand_name.
     */
    private static JsonNode appraise(ApiCall call, JsonNode brand, JsonNode model, String vin, ObjectNode params) {
        Store.User user = call.user();
        JsonNode data = data(call);
        JsonNode base = model.path("prices").path(params.path("year").asText());
        if (!base.isNumber()) {
            throw new ApiError(5, "Нет цены для " + model.path("text").asText() + " " + params.path("year").asText() + " года");
        }
        int mileage = call.body().path("mileage").asInt();
        double average = Math.max(base.asDouble() * data.path("min_share").asDouble(),
                base.asDouble() - mileage * data.path("rub_per_km").asDouble());
        ObjectNode price = json();
        data.path("conditions").fields().forEachRemaining(condition -> price.put(condition.getKey(),
                String.format(Locale.ROOT, "%,d", Math.round(average * condition.getValue().asDouble() / 1000) * 1000).replace(',', ' ')));
        ObjectNode appraisal = json().put("id", String.valueOf(call.store().nextId())).put("phone", user.mPhone)
                .put("brand", brand.path("text").asText()).put("model", model.path("text").asText()).put("vin", vin)
                .put("mileage", String.valueOf(mileage)).put("region_name", call.text("region_name"))
                .put("date_create", LocalDateTime.now().format(DAY));
        appraisal.set("price", price);
        appraisal.set("params", params);
        if (vin == null || !call.body().has("brand_name") || call.body().path("send_mail").asBoolean()) {
            appraisals(call).insert(0, appraisal);
        }
        return json().put("average_price", price.path("average").asText()).put("normal", price.path("normal").asText())
                .put("good", price.path("good").asText()).put("excellent", price.path("excellent").asText())
                .put("logo", brand.path("logo").asText(null));
    }

    private static ArrayNode appraisals(ApiCall call) {
        return call.store().part(State.class).mAppraisals.computeIfAbsent(call.user().mId, id -> BackendServer.JSON.createArrayNode());
    }

    private static JsonNode deleteAppraisal(ApiCall call) {
        for (Iterator<JsonNode> it = appraisals(call).iterator(); it.hasNext(); ) {
            if (it.next().path("id").asText().equals(call.text("id"))) {
                it.remove();
                return json();
            }
        }
        throw new ApiError(20, "Оценка не найдена: " + call.text("id"));
    }

    /** A buyout, trade-in, consultation or unique car request, kept with who sent it and when. */
    private static JsonNode feedback(ApiCall call) {
        Store.User user = call.user();
        ObjectNode request = call.body().isObject() ? ((ObjectNode) call.body()).deepCopy() : json();
        call.store().part(State.class).mFeedback.add(request.put("user_id", user.mId).put("phone", user.mPhone)
                .put("date", LocalDateTime.now().format(Store.DATE_TIME)));
        return json();
    }
}
