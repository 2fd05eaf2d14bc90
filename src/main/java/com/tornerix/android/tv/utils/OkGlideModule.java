package com.tornerix.android.tv.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.b_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.l_2;

import network.HttpClient;

import loader.HttpLoaderFactory;

import settings.Preferences;

public class OkGlideModule extends Preferences {

    /**
     * Both hooks are final, so subclasses cannot replace this setup.
     */
    @Override
    public final void applyOptions(Context context, g_2 builder) {
        builder.l = Log.ERROR;
    }

    @Override
    public final void registerComponents(Context context, b_2 glide, l_2 registry) {
        // The loader factory is built around the client returned by HttpClient.client() at
        // registration time.
        registry.k(new HttpLoaderFactory(HttpClient.client()));
    }

}
