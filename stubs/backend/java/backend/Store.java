package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in (not a copy of the dealer's server): users by phone,
 * sessions, the SMS codes it 'sent', call-back requests, install referrers and what else the app
 * sends. Handlers run under this object's lock; tests call {@link #reset()} between tests and read
 * it through the public methods.
 */
public class Store {

    /** A user, keyed by the last ten digits of the phone. */
    public static class User {
        public final String mId;
        public final String mPhone;
        public String mName;
        public String mLastName;
        public String mPatronymic;
        public String mEmail;
        public String mBirthDate;
        public String mPhoneOthers;
        public String mSex;
        public String mNeedCard;
        public long mCity;
        public int mPushStatus;
        public String mPushToken;
        public String mUsedDate;
        public String mCardNum;
        public String mCardEnd;
        public int mCardLevel;
        /** 1 for the dealer's staff (privileged service of their cars), from the data's users; a test may set it. */
        public int mStaff;
        public final ArrayNode mBonusHistory = BackendServer.JSON.createArrayNode();
        public final ArrayNode mNotifications = BackendServer.JSON.createArrayNode();

        User(String id, String phone) {
            mId = id;
            mPhone = phone;
        }
    }

    /** A signed-in session: an access token and the extension token that renews it. */
    public static class Session {
        public final User mUser;
        public final String mAccessToken = UUID.randomUUID().toString();
        public final String mExtensionToken = UUID.randomUUID().toString();

        Session(User user) {
            mUser = user;
        }
    }

    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Random mRandom = new Random();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, String[]> mTempTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, Session> mAccessTokens = new HashMap<>();
    private final Map<String, Session> mExtensionTokens = new HashMap<>();
    private final List<JsonNode> mCallbacks = new ArrayList<>();
    private final List<String> mReferrers = new ArrayList<>();
    private final Map<Class<?>, Object> mParts = new HashMap<>();
    private int mNextId;

    public synchronized void reset() {
        mParts.clear();
        mUsers.clear();
        mTempTokens.clear();
        mSmsCodes.clear();
        mAccessTokens.clear();
        mExtensionTokens.clear();
        mCallbacks.clear();
        mReferrers.clear();
        mNextId = 0;
    }

    /** The last ten digits of a Russian phone number, or null when it is not one. */
    public static String phoneKey(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.length() == 11 && (digits.charAt(0) == '7' || digits.charAt(0) == '8')) {
            return digits.substring(1);
        }
        return digits.length() == 10 ? digits : null;
    }

    /** The last SMS code sent to this phone (any form), or null. */
    public synchronized String lastSmsCode(String phone) {
        return mSmsCodes.get(phoneKey(phone));
    }

    public synchronized User user(String phone) {
        return mUsers.get(phoneKey(phone));
    }

    public synchronized List<JsonNode> callbacks() {
        return new ArrayList<>(mCallbacks);
    }

    synchronized void addCallback(JsonNode request) {
        mCallbacks.add(request);
    }

    /** The install referrers that first launches reported. */
    public synchronized List<String> referrers() {
        return new ArrayList<>(mReferrers);
    }

    synchronized void addReferrer(String referrer) {
        mReferrers.add(referrer);
    }

    /** A part's own state (a class with a no-argument constructor in its handler's file), made on first use. */
    public synchronized <T> T part(Class<T> type) {
        return type.cast(mParts.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    synchronized int nextId() {
        return ++mNextId;
    }

    /** 'Sends' a four-digit code to the phone: prints it, keeps it, returns a temp token for it. */
    synchronized String sendCode(String phone) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        String tempToken = UUID.randomUUID().toString();
        mTempTokens.put(tempToken, new String[] {phoneKey(phone), code});
        mSmsCodes.put(phoneKey(phone), code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return tempToken;
    }

    /** {phone key, code} of a temp token, or null. */
    synchronized String[] tempToken(String tempToken) {
        return mTempTokens.get(tempToken);
    }

    synchronized void dropTempToken(String tempToken) {
        mTempTokens.remove(tempToken);
    }

    synchronized User addUser(String phone) {
        User user = new User(String.valueOf(nextId()), phone);
        mUsers.put(phoneKey(phone), user);
        return user;
    }

    synchronized Session openSession(User user) {
        Session session = new Session(user);
        mAccessTokens.put(session.mAccessToken, session);
        mExtensionTokens.put(session.mExtensionToken, session);
        return session;
    }

    /** The session of an access token, or null. */
    synchronized Session accessSession(String accessToken) {
        return accessToken == null ? null : mAccessTokens.get(accessToken);
    }

    /** The session of an extension token, or null. */
    synchronized Session extensionSession(String extensionToken) {
        return mExtensionTokens.get(extensionToken);
    }

    synchronized void endSession(Session session) {
        mAccessTokens.remove(session.mAccessToken);
        mExtensionTokens.remove(session.mExtensionToken);
    }

    /** Puts an unread notification at the top of the user's inbox. */
    synchronized void addNotification(User user, String title, String text) {
        user.mNotifications.insertObject(0).put("id", nextId()).put("title", title).put("text", text)
                .put("date", LocalDateTime.now().format(DATE_TIME)).put("status", 0);
    }
}
