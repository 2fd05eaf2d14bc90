package com.tornerix.android.tv.api;

import net.HttpClient;

import okhttp3.Response;

/** Fetches a config text; the tag lets HttpClient.cancel(tag) stop it. Failures throw. */
public final class CloudUrlTask {
    private CloudUrlTask() {
    }

    public static String fetch(String url, String tag) throws Exception {
        try (Response response = HttpClient.newCall(url, tag).execute()) {
            if (!response.isSuccessful()) throw new Exception(String.valueOf(response.code()));
            return response.body().string();
        }
    }
}
