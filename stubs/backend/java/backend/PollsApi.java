package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's poll endpoints (the app's PollsService): the polls of the data file
 * (polls.json) that the user has not answered yet, and the answers the app sends, kept per user and poll.
 * Own code written from the app's service interface and models, not a copy of anything.
 */
public final class PollsApi {

    /** The answers each user gave: user id, poll id, the "answers" list the app sent. */
    public static class Polls {
        private final Map<String, Map<String, JsonNode>> mAnswers = new HashMap<>();

        /** What the user answered to the poll, or null. */
        public JsonNode answers(Store.User user, String pollId) {
            return mAnswers.getOrDefault(user.mId, new HashMap<>()).get(pollId);
        }
    }

    private PollsApi() {
    }

    static void register(BackendServer server) {
        server.route("getPoll_v2", PollsApi::getPolls);
        server.route("setPoll", PollsApi::setPoll);
    }

    private static JsonNode getPolls(ApiCall call) {
        Store.User user = call.user();
        Polls polls = call.store().part(Polls.class);
        ArrayNode open = BackendServer.JSON.createArrayNode();
        for (JsonNode poll : call.catalogue().get("polls")) {
            if (polls.answers(user, poll.path("id").asText()) == null) {
                open.add(poll);
            }
        }
        return json().set("polls", open);
    }

    private static JsonNode setPoll(ApiCall call) {
        Store.User user = call.user();
        JsonNode result = call.body().path("result");
        String pollId = result.path("gid").asText();
        if (call.catalogue().byId("polls", result.path("gid").asLong(-1)).isMissingNode()) {
            throw new ApiError(5, "Опрос не найден: " + pollId);
        }
        if (!result.path("answers").isArray() || result.path("answers").size() == 0) {
            throw new ApiError(5, "Нет ответов на вопросы опроса");
        }
        Polls polls = call.store().part(Polls.class);
        if (polls.answers(user, pollId) != null) {
            throw new ApiError(1, "Вы уже прошли этот опрос");
        }
        polls.mAnswers.computeIfAbsent(user.mId, id -> new HashMap<>()).put(pollId, result.path("answers"));
        return json();
    }
}
