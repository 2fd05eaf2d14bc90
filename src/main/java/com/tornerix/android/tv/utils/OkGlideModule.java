/*
 * Sets up Glide for the app: Glide's own logging is limited to errors, and GlideUrl loads go
 * through the shared OkHttp client from HttpClient.
 */
package com.tornerix.android.tv.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import net.HttpClient;

import java.io.InputStream;

public class OkGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // replace, unlike append, removes Glide's default GlideUrl-to-InputStream loaders, so this
        // OkHttp loader handles these requests.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClient.client()));
    }

}
