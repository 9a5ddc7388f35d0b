package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's user endpoints (the app's UserService): sign-in by SMS code,
 * profile and push settings, bonus card, cities, call-back requests and the notifications inbox.
 * Own code written from the app's service interface and models, not a copy of anything.
 */
public final class UserApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    private UserApi() {
    }

    static void register(BackendServer server) {
        server.route("getTempTokenShort", UserApi::getTempToken);
        server.route("getAccessToken", UserApi::getAccessToken);
        server.route("extensionToken", UserApi::extensionToken);
        server.route("logout", call -> {
            call.store().endSession(call.session());
            return json();
        });
        server.route("getUserInfo", UserApi::getUserInfo);
        server.route("addUserName", UserApi::addUserName);
        server.route("setPushToken", call -> {
            call.user().mPushToken = call.text("token");
            return json();
        });
        server.route("setPushNotify", call -> {
            call.user().mPushStatus = call.body().path("push_status").asInt();
            return json();
        });
        server.route("getUserBonusInfo", UserApi::getUserBonusInfo);
        server.route("getUserCardInfo", UserApi::getUserCardInfo);
        server.route("setUserCardInfo", UserApi::setUserCardInfo);
        server.route("createBonusCard", UserApi::createBonusCard);
        server.route("getCitiesAllUser", call -> json().set("cities", call.catalogue().get("cities")));
        server.route("callback", UserApi::callback);
        server.route("setUsedDate", call -> {
            call.user().mUsedDate = LocalDateTime.now().format(Store.DATE_TIME);
            return json();
        });
        server.route("notifications/getList", call -> json().set("notifications", call.user().mNotifications));
        server.route("notifications/getCount", UserApi::getNotificationsCount);
        server.route("notifications/setStatus", UserApi::setNotificationStatus);
    }

    private static JsonNode getTempToken(ApiCall call) {
        String phone = call.text("phone");
        if (Store.phoneKey(phone) == null) {
            throw new ApiError(2, "Неверный формат номера телефона: " + phone);
        }
        // Unlike the real server, which texts the code to the phone, sendCode only prints the code
        // to standard output and keeps it in the store, where a test can read it through
        // lastSmsCode.
        return json().put("temp_token", call.store().sendCode(phone));
    }

    private static JsonNode getAccessToken(ApiCall call) {
        String phone = call.text("phone");
        String tempToken = call.text("temp_token");
        if (phone.isEmpty() || tempToken.isEmpty()) {
            throw new ApiError(3, "Не передан телефон или временный токен");
        }
        String[] sent = call.store().tempToken(tempToken);
        if (sent == null || !sent[0].equals(Store.phoneKey(phone))) {
            throw new ApiError(4, "Временный токен не найден");
        }
        if (!sent[1].equals(call.text("sms_code"))) {
            throw new ApiError(25, "Неверный код из СМС");
        }
        call.store().dropTempToken(tempToken);
        Store.User user = call.store().user(phone);
        if (user == null) {
            user = call.store().addUser(phone);
            user.mStaff = Catalogue.find(call.catalogue().get("users"), "phone", Store.phoneKey(phone)).path("is_staff").asInt();
            for (JsonNode notification : call.catalogue().get("notifications")) {
                call.store().addNotification(user, notification.path("title").asText(), notification.path("text").asText());
            }
        }
        return tokens(call.store().openSession(user));
    }

    private static JsonNode extensionToken(ApiCall call) {
        Store.Session session = call.store().extensionSession(call.text("extension_token"));
        if (session == null) {
            throw new ApiError(26, "Токен продления недействителен");
        }
        call.store().endSession(session);
        return tokens(call.store().openSession(session.mUser));
    }

    private static JsonNode tokens(Store.Session session) {
        return json().put("access_token", session.mAccessToken)
                .put("extension_token", session.mExtensionToken)
                .put("status_code", session.mUser.mName == null ? 0 : 1);
    }

    private static JsonNode getUserInfo(ApiCall call) {
        Store.User user = call.user();
        // The phone in the ten-digit form that the app's readers take (they put "+7 " before it).
        ObjectNode info = json().put("id", user.mId).put("phone", Store.phoneKey(user.mPhone)).put("email", user.mEmail)
                .put("push_status", user.mPushStatus).put("is_staff", user.mStaff).put("card_num", user.mCardNum)
                .put("level_loyalty_card", user.mCardNum == null ? null : String.valueOf(user.mCardLevel))
                .put("bonuses", String.valueOf(bonus(user)));
        if (user.mName != null) {
            // The app reads the full name as "[surname ]name[ patronymic]".
            StringBuilder name = new StringBuilder(user.mLastName == null ? "" : user.mLastName + " ").append(user.mName);
            if (user.mPatronymic != null && !user.mPatronymic.isEmpty()) {
                name.append(' ').append(user.mPatronymic);
            }
            info.put("name", name.toString());
        }
        return info;
    }

    private static JsonNode addUserName(ApiCall call) {
        Store.User user = call.user();
        JsonNode userName = call.body().path("user_name");
        String name = userName.path("name").asText("").trim();
        String lastName = userName.path("last_name").asText("").trim();
        if (name.isEmpty() || lastName.isEmpty()) {
            throw new ApiError(5, "Укажите имя и фамилию");
        }
        user.mName = name;
        user.mLastName = lastName;
        // No "user_name" echo: the app's UserName has no constructor Jackson can use, so it would fail.
        return json();
    }

    private static double bonus(Store.User user) {
        double sum = 0;
        for (JsonNode entry : user.mBonusHistory) {
            sum += entry.path("sumBonus").asDouble();
        }
        return sum;
    }

    private static JsonNode getUserBonusInfo(ApiCall call) {
        Store.User user = call.user();
        if (user.mCardNum == null) {
            throw new ApiError(33, "Бонусная карта не оформлена");
        }
        return json().set("infoCard", json().put("bonus", bonus(user)).put("endBonusDate", user.mCardEnd)
                .put("levelCard", user.mCardLevel).put("numberCard", user.mCardNum).put("user_id", user.mId)
                .set("historyBonuses", user.mBonusHistory));
    }

    private static JsonNode getUserCardInfo(ApiCall call) {
        Store.User user = call.user();
        JsonNode city = call.catalogue().byId("cities", user.mCity);
        return json().set("info", json().put("name", user.mName).put("surname", user.mLastName)
                .put("patronymic", user.mPatronymic).put("email", user.mEmail).put("birth_date", user.mBirthDate)
                .put("phone_others", user.mPhoneOthers).put("sex", user.mSex == null ? "" : user.mSex)
                .put("need_card", user.mNeedCard).put("sync", user.mCardNum == null ? "0" : "1")
                .set("city", city.isMissingNode() ? call.catalogue().get("no_city") : city));
    }

    private static JsonNode setUserCardInfo(ApiCall call) {
        Store.User user = call.user();
        if (call.text("name").isEmpty() || call.text("surname").isEmpty()) {
            throw new ApiError(5, "Укажите имя и фамилию");
        }
        if (!call.text("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(5, "Некорректный e-mail: " + call.text("email"));
        }
        try {
            if (LocalDate.parse(call.text("birth_date"), DAY).isAfter(LocalDate.now())) {
                throw new ApiError(13, "Дата рождения в будущем");
            }
        } catch (DateTimeParseException e) {
            throw new ApiError(13, "Некорректная дата рождения: " + call.text("birth_date"));
        }
        if (!call.text("sex").matches("[01]")) {
            throw new ApiError(5, "Укажите пол");
        }
        long city = call.body().path("city").asLong();
        if (call.catalogue().byId("cities", city).isMissingNode()) {
            throw new ApiError(5, "Неизвестный город: " + city);
        }
        user.mName = call.text("name");
        user.mLastName = call.text("surname");
        user.mPatronymic = call.text("patronymic");
        user.mEmail = call.text("email");
        user.mBirthDate = call.text("birth_date");
        user.mPhoneOthers = call.text("phone_others");
        user.mSex = call.text("sex");
        user.mNeedCard = call.text("need_card");
        user.mCity = city;
        return json();
    }

    private static JsonNode createBonusCard(ApiCall call) {
        Store.User user = call.user();
        String phone = call.text("phone");
        if (Store.phoneKey(phone) == null) {
            return refusedCard("02", "Неверный формат номера телефона: " + phone);
        }
        if (!Store.phoneKey(phone).equals(Store.phoneKey(user.mPhone))) {
            // "01": the phone is not the signed-in user's; the app shows its unsigned-user dialog.
            return refusedCard("01", "Телефон не принадлежит авторизованному пользователю");
        }
        if (user.mCardNum != null) {
            throw new ApiError(34, "Бонусная карта уже оформлена");
        }
        JsonNode bonus = call.catalogue().get("bonus");
        LocalDate today = LocalDate.now();
        user.mCardNum = bonus.path("card_prefix").asText() + String.format("%08d", call.store().nextId());
        user.mCardLevel = bonus.path("level").asInt();
        user.mCardEnd = today.plusDays(bonus.path("valid_days").asLong()).format(DAY);
        user.mBonusHistory.addObject().put("date", today.format(DAY)).put("docType", 1)
                .put("number", user.mCardNum + "-1").put("sumBonus", bonus.path("welcome").asDouble());
        return json().put("success", "true");
    }

    private static JsonNode refusedCard(String error, String message) {
        return json().put("success", "false").set("result", json().put("error", error).put("error_message", message));
    }

    private static JsonNode callback(ApiCall call) {
        Store.User user = call.user();
        ObjectNode request = call.body().isObject() ? ((ObjectNode) call.body()).deepCopy() : json();
        call.store().addCallback(request.put("user_id", user.mId).put("phone", user.mPhone)
                .put("date", LocalDateTime.now().format(Store.DATE_TIME)));
        return json();
    }

    private static JsonNode getNotificationsCount(ApiCall call) {
        int unread = 0;
        for (JsonNode notification : call.user().mNotifications) {
            if (notification.path("status").asInt() == 0) {
                unread++;
            }
        }
        return json().put("count", String.valueOf(unread));
    }

    private static JsonNode setNotificationStatus(ApiCall call) {
        int id = call.body().path("id").asInt();
        for (JsonNode notification : call.user().mNotifications) {
            if (notification.path("id").asInt() == id) {
                ((ObjectNode) notification).put("status", call.body().path("status").asInt(1));
                return json();
            }
        }
        throw new ApiError(20, "Уведомление не найдено: " + id);
    }
}
