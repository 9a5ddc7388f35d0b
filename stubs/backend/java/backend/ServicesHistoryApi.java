package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's service history (the app's ServicesHistoryService): each garage
 * car's past visits (garage.json) followed by the visits booked through MaintenanceApi, and one
 * visit's works and parts. Own code written from the app's service interface and models, not a
 * copy of anything.
 */
public final class ServicesHistoryApi {

    private ServicesHistoryApi() {
    }

    static void register(BackendServer server) {
        server.route("getTreatmentsList", call -> {
            ArrayNode cars = BackendServer.JSON.createArrayNode();
            for (JsonNode car : CarsApi.cars(call)) {
                cars.add(summary(car).set("treatments", treatments(call, car)));
            }
            return json().set("auto", cars);
        });
        server.route("getTreatmentDetail", ServicesHistoryApi::detail);
    }

    /** The car without its visits and records. */
    private static ObjectNode summary(JsonNode car) {
        return car.<ObjectNode>deepCopy().remove(Arrays.asList("treatments", "records"));
    }

    /** The car's past visits, then its booked ones, oldest first. */
    static ArrayNode treatments(ApiCall call, JsonNode car) {
        ArrayNode treatments = car.has("treatments") ? car.path("treatments").deepCopy() : BackendServer.JSON.createArrayNode();
        for (ObjectNode record : MaintenanceApi.records(call)) {
            if (record.path("auto_uid").asText().equals(car.path("id").asText())) {
                ObjectNode visit = treatments.addObject().put("id", record.path("id").asText())
                        .put("ordernum", record.path("number").asText()).put("mileage", car.path("mileage").asInt())
                        .put("date", LocalDateTime.parse(record.path("from").asText(), Store.DATE_TIME)
                                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                        .put("reason", (record.path("name").asText() + "\n" + record.path("comment").asText()).trim())
                        .put("master", record.path("master").asText()).put("summ", record.path("detail").path("total").asDouble());
                visit.set("service_center", CarsApi.centre(call, record.path("service_uid").asText()));
                visit.putArray("nomenclature");
                ArrayNode jobs = visit.putArray("jobs");
                for (JsonNode operation : record.path("detail").path("description")) {
                    jobs.addObject().put("name", operation.path("operation").asText()).put("amount", 1)
                            .put("summ", operation.path("price").asDouble()).put("type", "Работа");
                }
            }
        }
        return treatments;
    }

    private static JsonNode detail(ApiCall call) {
        for (JsonNode car : CarsApi.cars(call)) {
            for (JsonNode visit : treatments(call, car)) {
                if (visit.path("id").asText().equals(call.text("treatment_uid"))) {
                    return json().set("treatment", ((ObjectNode) visit).set("auto", summary(car)));
                }
            }
        }
        throw new ApiError(5, "Визит не найден: " + call.text("treatment_uid"));
    }
}
