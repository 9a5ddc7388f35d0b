package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the dealer's server, which can't be had: okhttp's MockWebServer with a route table of
 * the endpoints the app calls (POSTs under /api/v4/, JSON in and out), the chat's web socket at /ws, the
 * pictures that its answers name (/pictures/) and the install referrer's address (/json.php).
 * Own code written from the app's service interfaces and models, not a copy of anything. Each handler
 * class (one per Retrofit service) adds its paths in {@code register(BackendServer)}; answers come from
 * the data file ({@link Catalogue}) and from what the app sent ({@link Store}).
 */
public class BackendServer extends Dispatcher {

    public static final ObjectMapper JSON = new ObjectMapper();
    private static final String API = "/api/v4/";
    private static final String PICTURES = "/pictures/";
    private static final String REFERRER = "/json.php";
    private static BackendServer sInstance;

    /** Answers one endpoint; throws {@link ApiError} to refuse. */
    public interface Handler {
        JsonNode handle(ApiCall call);
    }

    /** A refusal, sent in the app's envelope: error=1, error_code, error_message. */
    public static class ApiError extends RuntimeException {
        private final int mCode;

        public ApiError(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /** One request as the handlers see it. */
    public class ApiCall {
        private final RecordedRequest mRequest;
        private final JsonNode mBody;

        ApiCall(RecordedRequest request, JsonNode body) {
            mRequest = request;
            mBody = body;
        }

        public JsonNode body() {
            return mBody;
        }

        /** A body field as trimmed text, "" when absent or null. */
        public String text(String field) {
            JsonNode node = mBody.path(field);
            return node.isValueNode() && !node.isNull() ? node.asText().trim() : "";
        }

        /** The signed-in user of the AccessToken header, else AUTHORIZATION_ERROR (22). */
        public Store.User user() {
            return session().mUser;
        }

        /** The session of the AccessToken header, else AUTHORIZATION_ERROR (22). */
        public Store.Session session() {
            Store.Session session = mStore.accessSession(mRequest.getHeader("AccessToken"));
            if (session == null) {
                throw new ApiError(22, "Требуется авторизация");
            }
            return session;
        }

        public Store store() {
            return mStore;
        }

        public Catalogue catalogue() {
            return mCatalogue;
        }

        /** The request's page ("page" from 1) of "count_return_result" items, or of size items when it names none. */
        public <T> List<T> page(List<T> items, int size) {
            int count = mBody.path("count_return_result").asInt(size);
            int from = Math.max(mBody.path("page").asInt(1) - 1, 0) * count;
            return items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
        }

        /** The absolute URL of a path relative to api/v4/ on this server, e.g. a page the app opens. */
        public String url(String path) {
            return mServer.url(API + path).toString();
        }
    }

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Store mStore = new Store();
    private final Catalogue mCatalogue = new Catalogue();
    private WebSocketListener mSocketListener = new WebSocketListener() { };

    private BackendServer() {
        UserApi.register(this);
        CarShowcaseApi.register(this);
        TiresApi.register(this);
        CarsApi.register(this);
        AppraisalApi.register(this);
        PollsApi.register(this);
        ChatApi.register(this);
        PaymentApi.register(this);
        CartApi.register(this);
        CarfinApi.register(this);
        MaintenanceApi.register(this);
        ServicesHistoryApi.register(this);
        CarOrdersApi.register(this);
        GarageApi.register(this);
        NewCarShowcaseApi.register(this);
        BookCarApi.register(this);
        ServiceCentersApi.register(this);
        BodyRepairApi.register(this);
        ValuationCarApi.register(this);
        PromotionsApi.register(this);
        mServer.setDispatcher(this);
    }

    /** Adds an endpoint; the path is relative to api/v4/, e.g. "notifications/getList". */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    /** Sets the listener of the web socket at /ws (the chat fills it). */
    public void socket(WebSocketListener listener) {
        mSocketListener = listener;
    }

    /** Starts this JVM's server on loopback at a free port (once) and points the app (API, web socket, install referrer) at it. */
    public static synchronized BackendServer start() {
        if (sInstance == null) {
            sInstance = new BackendServer();
            sInstance.listen(0);
        }
        System.setProperty("api.base.url", sInstance.mServer.url(API).toString());
        System.setProperty("api.ws.url", sInstance.wsUrl());
        System.setProperty("referrer.url", sInstance.mServer.url(REFERRER).toString());
        return sInstance;
    }

    /** Runs the server alone on the port given (default 8080). */
    public static void main(String[] args) {
        BackendServer server = new BackendServer();
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in: -Dapi.base.url=" + server.mServer.url(API)
                + " -Dapi.ws.url=" + server.wsUrl() + " -Dreferrer.url=" + server.mServer.url(REFERRER));
    }

    public Store store() {
        return mStore;
    }

    public Catalogue catalogue() {
        return mCatalogue;
    }

    private void listen(int port) {
        try {
            mServer.start(InetAddress.getLoopbackAddress(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String wsUrl() {
        return "ws://127.0.0.1:" + mServer.getPort() + "/ws?user=";
    }

    public static ObjectNode json() {
        return JSON.createObjectNode();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath().split("\\?", 2)[0];
        if (path.matches(PICTURES + "[a-z-]+\\.png")) {
            return picture(path);
        }
        if (path.equals(REFERRER)) {
            // The install referrer that the start screen posts as a form field, kept.
            mStore.addReferrer(HttpUrl.get("http://localhost/?" + request.getBody().readUtf8()).queryParameter("referrerUrl"));
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody("{}");
        }
        if (path.equals("/ws")) {
            // The listener reads the socket's user (the URL's access token) from this header of the upgrade.
            String user = request.getRequestUrl().queryParameter("user");
            return new MockResponse().withWebSocketUpgrade(mSocketListener).setHeader("User", user == null ? "" : user);
        }
        JsonNode answer;
        synchronized (mStore) {
            try {
                Handler handler = path.startsWith(API) ? mRoutes.get(path.substring(API.length())) : null;
                if (handler == null) {
                    throw new ApiError(20, "Неизвестный метод: " + path);
                }
                String body = request.getBody().readUtf8();
                answer = handler.handle(new ApiCall(request, body.trim().isEmpty() ? json() : JSON.readTree(body)));
            } catch (ApiError e) {
                answer = json().put("error", 1).put("error_code", e.mCode).put("error_message", e.getMessage());
            } catch (IOException e) {
                answer = json().put("error", 1).put("error_code", 20).put("error_message", "Неверный JSON: " + e.getMessage());
            }
        }
        // The data names this server's pictures and pages by their path ("/pictures/car.png", "/api/v4/payment/page"):
        // answers carry them on this server's address.
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(answer.toString()
                .replace("\"" + PICTURES, "\"" + mServer.url(PICTURES)).replace("\"" + API, "\"" + mServer.url(API)));
    }

    /** A placeholder picture of pictures/ beside the data: one solid shape per kind (car, brand, icon, story, ...). */
    private static MockResponse picture(String path) {
        try (InputStream in = BackendServer.class.getResourceAsStream(path.substring(1))) {
            return in == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
