/*
 * Wraps an org.json JSONObject so that looking up an absent or JSON-null key returns a fixed
 * default instead of throwing. A present value of the wrong type still raises JSONException from
 * the underlying getter. An instance is built either by parsing a string or by wrapping an
 * existing object, and getJsonObjectWrapper returns nested objects wrapped the same way.
 */
package com.sankuai.xm.login.data;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectWrapper {

    private JSONObject mObject;

    public JSONObjectWrapper(String resp) throws JSONException {
        // A parse failure is reported through the declared JSONException; any other failure
        // is caught here and leaves mObject null.
        try {
            mObject = new JSONObject(resp);
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            mObject = null;
        }
    }

    public JSONObjectWrapper(JSONObject s) {
        mObject = s;
    }

    public JSONObjectWrapper getJsonObjectWrapper(String key) throws JSONException {
        // isNull is already true for a key with no mapping, so both an absent key and an explicit
        // null return null here.
        if (mObject.isNull(key) || !mObject.has(key)) {
            return null;
        }
        JSONObject t = mObject.getJSONObject(key);
        return new JSONObjectWrapper(t);
    }

    public String getString(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            // An empty string is returned both for a missing key and for a stored empty value, so
            // callers cannot tell the two apart.
            return "";
        }
        return mObject.getString(key);
    }

    public int getInt(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            // -1 is the missing-key default, which cannot be told apart from a stored -1.
            return -1;
        }
        return mObject.getInt(key);
    }

    public double getDouble(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            return 0;
        }
        return mObject.getDouble(key);
    }

    public boolean getBoolean(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            return false;
        }
        return mObject.getBoolean(key);
    }

    public JSONArray getJsonArray(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            // Null means the key is missing or null, so callers must check for null before
            // iterating.
            return null;
        }
        JSONArray t;
        t = mObject.getJSONArray(key);
        return t;
    }

    public JSONObject getJsonObject(String key) throws JSONException {
        if (mObject.isNull(key) || !mObject.has(key)) {
            return null;
        }
        JSONObject t;
        t = mObject.getJSONObject(key);
        return t;
    }

    public boolean has(String name) {
        return mObject.has(name);
    }

    public Iterator<?> keys() {
        return mObject.keys();
    }

    public int length() {
        return mObject.length();
    }
}
