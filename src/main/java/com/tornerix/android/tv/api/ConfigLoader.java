package com.tornerix.android.tv.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Response;

/** Reads a config's text from a local file (a path or file://) or from a URL. */
public final class ConfigLoader {

    public static String load(String url, String tag) throws IOException {
        if (url.startsWith("file://")) url = url.substring(7);
        if (url.startsWith("/")) return new String(Files.readAllBytes(new File(url).toPath()), StandardCharsets.UTF_8);
        try (Response response = net.HttpClient.newCall(url, tag).execute()) {
            return response.body().string();
        }
    }
}
