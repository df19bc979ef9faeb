/*
 * Wraps an org.json JSONObject so that reading a missing or JSON-null key returns a default ("",
 * 0, false or null) instead of throwing. A key that is present but holds the wrong type still
 * throws JSONException from the underlying getter. Wrappers can be built from text or from an
 * existing object, and nested objects come back wrapped the same way.
 */
package com.sankuai.xm.im.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectWrapper {

    private  JSONObject mObject;

    /**
     * Parse failures are reported to the caller as JSONException.
     */
    public JSONObjectWrapper(String string) throws JSONException {
        try {
            mObject = new JSONObject(string);
        }catch (Exception e){
            // Any other exception raised during parsing is rewrapped, so callers only need to
            // catch JSONException.
            throw e instanceof JSONException ? (JSONException) e : new JSONException(e.getMessage());
        }

    }

    public JSONObjectWrapper(JSONObject object) {
        mObject = object;
    }

    /**
     * Returns null, not an empty wrapper, for a missing or null key, so callers must null-check
     * before chaining.
     */
    public JSONObjectWrapper getJsonObjectWrapper(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return null;
        }
        return new JSONObjectWrapper(mObject.getJSONObject(key));
    }



    /**
     * An empty string here cannot be told apart from a key that is absent or null.
     */
    public String getString(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return "";
        }
        return mObject.getString(key);
    }

    /**
     * Absent or null keys read as 0, the same as a stored 0.
     */
    public int getInt(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return 0;
        }
        return mObject.getInt(key);
    }

    public long getLong(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return 0;
        }
        return mObject.getLong(key);
    }

    public double getDouble(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return 0;
        }
        return mObject.getDouble(key);
    }

    public boolean getBoolean(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return false;
        }
        return mObject.getBoolean(key);
    }


    public JSONArray getJsonArray(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return null;
        }
        return mObject.getJSONArray(key);
    }

    public JSONObject getJsonObject(String key) throws JSONException {
        if(mObject.isNull(key) || !mObject.has(key) ){
            return null;
        }
        return mObject.getJSONObject(key);
    }

    public boolean has(String name) {
        return mObject.has(name);
    }


    public Iterator<?> keys() {
        return mObject.keys();
    }


    public int length(){
        return mObject.length();
    }


}
