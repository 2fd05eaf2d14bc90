/*
 * Holds one shared BaseLoader, made when this class first initialises.
 */
package com.tornerix.android.tv.api.loader;

import com.tornerix.android.tv.api.loader.BaseLoader;

public final class BaseLoaderHolder {
    public static final BaseLoader INSTANCE = new BaseLoader();
}
