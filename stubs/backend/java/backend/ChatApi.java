package backend;

import static backend.BackendServer.JSON;
import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for the dealer's chat (the app's ChatService and its web socket): each user's chat starts with the
 * consultant's greeting (chat.json), keeps the messages the app sends on the socket and answers each one on the
 * socket, from the consultant, with the user's name and the text; an image the app sends (a binary frame) is kept
 * and comes back the same way; the history comes in pages, older ones before a message id. Own code written from
 * the app's service interface and models, not a copy of anything.
 */
public final class ChatApi {

    /** Each user's messages, oldest first, the images each user sent, and the user of each open socket. */
    public static class Chat {
        private final Map<String, ArrayNode> mMessages = new HashMap<>();
        public final Map<String, List<ByteString>> mImages = new HashMap<>();
        private final Map<WebSocket, Store.User> mSockets = new HashMap<>();
    }

    private ChatApi() {
    }

    static void register(BackendServer server) {
        server.route("chat/livetex/getHistory", ChatApi::getHistory);
        server.socket(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (server.store()) {
                    Store.Session session = server.store().accessSession(response.header("User"));
                    if (session == null) {
                        socket.close(4001, "Требуется авторизация");
                    } else {
                        server.store().part(Chat.class).mSockets.put(socket, session.mUser);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (server.store()) {
                    Store.User user = server.store().part(Chat.class).mSockets.get(socket);
                    String sent;
                    try {
                        sent = JSON.readTree(text).path("text").asText("").trim();
                    } catch (IOException e) {
                        socket.close(1003, "Неверный JSON");
                        return;
                    }
                    if (user == null || sent.isEmpty()) {
                        return;
                    }
                    JsonNode chat = server.catalogue().get("chat");
                    add(server.store(), chat, user, "User", sent);
                    String name = user.mName == null ? chat.path("guest").asText() : user.mName;
                    socket.send(add(server.store(), chat, user, "Employee",
                            String.format(chat.path("reply").asText(), name, sent)).toString());
                }
            }

            /** An image (a binary frame): kept, and answered with the image, as the app reads an image message. */
            @Override
            public void onMessage(WebSocket socket, ByteString image) {
                synchronized (server.store()) {
                    Store.User user = server.store().part(Chat.class).mSockets.get(socket);
                    if (user != null && image.size() > 0) {
                        server.store().part(Chat.class).mImages.computeIfAbsent(user.mId, id -> new ArrayList<>()).add(image);
                        socket.send(image);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                synchronized (server.store()) {
                    server.store().part(Chat.class).mSockets.remove(socket);
                }
            }
        });
    }

    /** A page of the user's messages: the last ones, or those before the "message_id" sent. */
    private static JsonNode getHistory(ApiCall call) {
        JsonNode chat = call.catalogue().get("chat");
        ArrayNode messages = messages(call.store(), chat, call.user());
        int end = messages.size();
        String before = call.text("message_id");
        if (!before.isEmpty()) {
            for (end = 0; end < messages.size() && !messages.get(end).path("id").asText().equals(before); end++) {
            }
            if (end == messages.size()) {
                throw new ApiError(32, "Сообщение не найдено: " + before);
            }
        }
        ArrayNode page = JSON.createArrayNode();
        for (int i = Math.max(0, end - chat.path("page_size").asInt()); i < end; i++) {
            page.add(messages.get(i));
        }
        return json().set("events", page);
    }

    private static ArrayNode messages(Store store, JsonNode chat, Store.User user) {
        Chat part = store.part(Chat.class);
        ArrayNode messages = part.mMessages.get(user.mId);
        if (messages == null) {
            messages = JSON.createArrayNode();
            part.mMessages.put(user.mId, messages);
            add(store, chat, user, "Employee", chat.path("greeting").asText());
        }
        return messages;
    }

    private static ObjectNode add(Store store, JsonNode chat, Store.User user, String from, String text) {
        ObjectNode message = messages(store, chat, user).addObject().put("id", String.valueOf(store.nextId()))
                .put("user_id", user.mId).put("text", text).put("from", from).put("type", "TextMessage")
                .put("timestamp", System.currentTimeMillis());
        if (from.equals("Employee")) {
            message.set("employee", chat.path("operator"));
        }
        return message;
    }
}
