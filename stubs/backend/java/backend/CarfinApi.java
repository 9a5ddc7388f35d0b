package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the car-loan broker behind the dealer's server (the app's CarfinService): each
 * bank of carfin.json offers an annuity loan at its rate (for new or used cars) on the price less
 * the first payment over the term in months; loan applications are kept. Own code written from the
 * app's service interface and models, not a copy of anything.
 */
public final class CarfinApi {

    /** The loan applications received, oldest first. */
    public static class CarfinState {
        public final List<JsonNode> mApplications = new ArrayList<>();
    }

    private CarfinApi() {
    }

    static void register(BackendServer server) {
        server.route("getCreditCarfin", call -> json().set("banks", offers(call)));
        server.route("getCreditCarfinNew", call -> {
            double best = Double.MAX_VALUE;
            for (JsonNode offer : offers(call)) {
                best = Math.min(best, offer.path("payment").asDouble());
            }
            return json().put("payment", (int) Math.round(best));
        });
        server.route("sendCreditCarfin", CarfinApi::apply);
        server.route("sendCreditCarfinNew", CarfinApi::apply);
    }

    /**
     * The banks' offers. The first payment is "initial_fee_price" in rubles where the request has
     * that field (the calculator), else "initial_fee" in percent of the price (the car pages).
     */
    private static ArrayNode offers(ApiCall call) {
        JsonNode body = call.body();
        boolean inRubles = body.has("initial_fee_price");
        JsonNode fee = body.path(inRubles ? "initial_fee_price" : "initial_fee");
        if (fee.isNull() || fee.isMissingNode() || fee.asText().trim().isEmpty()) {
            throw new ApiError(5, "Укажите первоначальный взнос");
        }
        double price = body.path("price").asDouble();
        int months = body.path("period").asInt();
        double credit = price - (inRubles ? fee.asDouble() : price * fee.asDouble() / 100);
        if (price <= 0 || months <= 0 || credit <= 0 || credit > price) {
            throw new ApiError(5, "Неверные условия кредита: цена, первоначальный взнос или срок");
        }
        ArrayNode offers = BackendServer.JSON.createArrayNode();
        for (JsonNode bank : call.catalogue().get("carfin").path("banks")) {
            double rate = bank.path(body.path("used").asInt() == 1 ? "rate_used" : "rate").asDouble();
            double monthly = rate / 1200;
            double payment = credit * monthly / (1 - Math.pow(1 + monthly, -months));
            offers.addObject().put("id", bank.path("id").asText()).put("info", bank.path("id").asText())
                    .put("bank_title", bank.path("bank_title").asText()).put("title", bank.path("title").asText())
                    .put("interest_rate", String.valueOf(rate))
                    .put("payment", Math.round(payment * 100) / 100.0).put("credit_ammount", credit);
        }
        return offers;
    }

    /** Keeps a loan application, with the user when one is signed in. */
    private static JsonNode apply(ApiCall call) {
        ObjectNode application = ((ObjectNode) call.body()).deepCopy().put("date", LocalDateTime.now().format(Store.DATE_TIME));
        try {
            application.put("user_id", call.user().mId);
        } catch (ApiError guest) {
            // A guest's application keeps the phone it gives.
        }
        call.store().part(CarfinState.class).mApplications.add(application);
        return json();
    }
}
