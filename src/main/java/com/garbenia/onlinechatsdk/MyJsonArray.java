/*
 * Wraps org.json's JSONArray so that reads, writes and construction never throw: failures turn
 * into an empty string, an unchanged array or a fresh empty array. Element objects are built by
 * reading the element as a string and passing that string to MyJsonObject.create.
 */
package com.garbenia.onlinechatsdk;

import org.json.JSONArray;
import org.json.JSONException;

public class MyJsonArray extends JSONArray
{
    private MyJsonArray() { super(); }

    private MyJsonArray(String json) throws JSONException { super(json); }

    /**
     * Any failure, such as an index past the end, yields "" instead of an exception.
     */
    String GetString(int index) { try { return getString(index); } catch (Exception e) { return ""; } }
    MyJsonObject GetJsonObject(int index) { return MyJsonObject.create(GetString(index)); }
    MyJsonArray Put(MyJsonObject value) {
        put(value); return this;
    }
    /**
     * A failed positional put is swallowed, and the array comes back unchanged.
     */
    MyJsonArray Put(int index, MyJsonObject value) {
        try { put(index, value); }
        catch (Exception ignored) {}
        return this;
    }

    static MyJsonArray create()
    {
        try { return new MyJsonArray(); } catch (Exception e) { return create(); }
    }
    /**
     * Returns an empty array for null, empty or unparsable text, so callers always get a usable
     * instance.
     */
    static MyJsonArray create(String json)
    {
        if (json == null || json.isEmpty()) {
            return MyJsonArray.create();
        }
        try {
            return new MyJsonArray(json);
        } catch (Exception e) {
            return MyJsonArray.create();
        }
    }
}
