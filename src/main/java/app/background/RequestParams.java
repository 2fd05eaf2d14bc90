/*
 * Gives request handlers one way to read a named value from either the query/form parameters or a
 * JSON POST body. Lookups try the session's parameter map first and fall back to the body, which
 * parsePostData decodes at most once per instance into the shared postJson.
 */
package app.background;

import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestParams {
    public final Map parms;
    public JSONObject postJson;
    /**
     * Set before parsing is attempted, so a body that fails to parse is not retried on later
     * lookups.
     */
    public boolean parsed;
    public final NanoHTTPD.IHTTPSession session;
    public final HashMap files;

    public RequestParams(NanoHTTPD.IHTTPSession session, HashMap files) {
        this.session = session;
        this.parms = session.getParms();
        this.files = files;
        this.parsed = false;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Any other non-empty text, such as "yes" or "0", gives false rather than the default.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public final String getString(String key, String defaultValue) {
        String value = (String) parms.get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // Only reached when the parameter is absent or empty, so a non-empty query value takes
        // precedence over the same key in the body.
        parsePostData();
        if (postJson != null && postJson.has(key)) {
            try {
                return postJson.getString(key);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    public final ArrayList getArray(String key) {
        ArrayList result = new ArrayList();
        parsePostData();
        // A missing key or a non-array value gives an empty list; items added before an exception
        // stay in it.
        if (postJson != null && postJson.has(key)) {
            try {
                JSONArray arr = postJson.getJSONArray(key);
                for (int i = 0; i < arr.length(); i++) {
                    result.add(arr.getString(i));
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public final void parsePostData() {
        if (!parsed) {
            parsed = true;
            try {
                if (session.getMethod() != NanoHTTPD.Method.POST) {
                    return;
                }
                if (files == null) {
                    return;
                }
                String postData = (String) files.get("postData");
                if (!TextUtils.isEmpty(postData)) {
                    postJson = new JSONObject(postData);
                }
            } catch (Exception e) {
                postJson = null;
            }
        }
    }
}
