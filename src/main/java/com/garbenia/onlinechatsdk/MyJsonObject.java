package com.garbenia.onlinechatsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject whose readers and writers never throw, the counterpart of MyJsonArray.
 */
public class MyJsonObject extends JSONObject {
    private MyJsonObject() { super(); }

    private MyJsonObject(String json) throws JSONException { super(json); }

    String GetString(String name) { try { return getString(name); } catch (Exception e) { return ""; } }

    /** A copy of the array under the name; an empty one when there is none. */
    MyJsonArray GetJsonArray(String name) { return MyJsonArray.create(GetString(name)); }

    MyJsonObject Put(String name, Object value) {
        try { put(name, value); }
        catch (Exception ignored) {}
        return this;
    }

    static MyJsonObject create(String json) {
        try {
            return json == null || json.isEmpty() ? new MyJsonObject() : new MyJsonObject(json);
        } catch (Exception e) {
            return new MyJsonObject();
        }
    }
}
