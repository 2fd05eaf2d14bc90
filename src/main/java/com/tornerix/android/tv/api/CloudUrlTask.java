package com.tornerix.android.tv.api;

import net.HttpClient;

import okhttp3.Response;

/** Fetches a config text (a local file as ConfigLoader reads it); the tag lets HttpClient.cancel(tag) stop it. Failures throw. */
public final class CloudUrlTask {
    private CloudUrlTask() {
    }

    public static String fetch(String url, String tag) throws Exception {
        if (url.startsWith("file://") || url.startsWith("/")) return ConfigLoader.load(url, tag);
        try (Response response = HttpClient.newCall(url, tag).execute()) {
            if (!response.isSuccessful()) throw new Exception(String.valueOf(response.code()));
            return response.body().string();
        }
    }
}
