/*
 * Builds the JSON replies for the spider endpoints as a {code, msg, data} envelope, where code 0
 * means success and negative codes name the kind of failure. success converts arbitrary result
 * objects through toJsonElement. Every reply built here goes through jsonResponse with HTTP 200,
 * so clients must read code rather than the HTTP status.
 */
package app.background;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Responses {
    /**
     * data is always emitted as JSON null here; a null message becomes "error".
     */
    public static NanoHTTPD.Response error(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", message != null ? message : "error");
        result.add("data", null);
        return jsonResponse(result.toString());
    }

    /**
     * Code -7 is used for exceptions thrown while running a spider method, as opposed to -5 for
     * bad parameters and -3 for an unknown site key.
     */
    public static NanoHTTPD.Response executeError(String message) {
        return error(-7, "Execute error: " + message);
    }

    public static NanoHTTPD.Response jsonResponse(String json) {
        // The status is OK even for error envelopes; the headers let browser pages on any origin
        // call the API.
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", json);
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
        response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization");
        return response;
    }

    public static NanoHTTPD.Response paramError(String name) {
        return error(-5, "Parameter error: ".concat(name));
    }

    public static NanoHTTPD.Response siteNotFound(String key) {
        return error(-3, "Site not found: " + key);
    }

    public static NanoHTTPD.Response success(Object data, String message) {
        try {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("msg", message != null ? message : "success");
            result.add("data", toJsonElement(data));
            return jsonResponse(result.toString());
        } catch (Exception e) {
            return error(-1, e.getMessage());
        }
    }

    public static JsonElement toJsonElement(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof String) {
            // Text that looks like JSON after trimming is embedded as structure, e.g. " [1,2]"
            // becomes an array; other text, or malformed JSON, is wrapped as {"raw": text}.
            String str = ((String) data).trim();
            if (str.startsWith("{") || str.startsWith("[")) {
                try {
                    return JsonParser.parseString(str);
                } catch (Exception e) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("raw", str);
                    return obj;
                }
            } else {
                JsonObject obj = new JsonObject();
                obj.addProperty("raw", str);
                return obj;
            }
        }
        // org.json values are round-tripped through their text form so they become Gson trees.
        if (data instanceof JSONObject) {
            return JsonParser.parseString(data.toString());
        }
        if (data instanceof JSONArray) {
            return JsonParser.parseString(data.toString());
        }
        if (data instanceof Map) {
            return new Gson().toJsonTree(data);
        }
        if (data instanceof Collection) {
            return new Gson().toJsonTree(data);
        }
        return new Gson().toJsonTree(data);
    }
}
