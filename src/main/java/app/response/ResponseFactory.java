/*
 * Builds fixed-length NanoHTTPD responses: plain-text errors with status 500, and JSON with status
 * 200 plus a wildcard CORS header so that pages from any origin can read the result.
 */
package app.response;

import fi.iki.elonen.NanoHTTPD;

public final class ResponseFactory {
    public static NanoHTTPD.Response error(String message) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, message);
    }

    public static NanoHTTPD.Response json(String json) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", json);
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }
}
