/*
 * Tells a live whether it is the loader's current live by passing that live to setActivated.
 */
package com.tornerix.android.tv.api;

import java.util.function.Consumer;

import com.tornerix.android.tv.bean.Live;

import live.LiveConfigLoader;

/** Marks only the loader's current live as activated (kind 10). */
public final class LiveStateConsumer implements Consumer {
    public final LiveConfigLoader loader;
    public final int kind;

    public LiveStateConsumer(LiveConfigLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    /**
     * kind is not read here. An argument that is not a Live throws ClassCastException.
     */
    @Override
    public void accept(Object live) {
        ((Live) live).setActivated(loader.getLive());
    }
}
