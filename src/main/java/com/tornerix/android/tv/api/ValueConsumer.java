package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.Value;

import java.util.function.Consumer;

import app.ui.setting.HomeFragment;

/** A filter value picked in the filter list: the page shown in the container reloads with it. */
public final class ValueConsumer implements Consumer<HomeFragment> {
    public final String key;
    public final Value value;

    public ValueConsumer(String key, Value value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(HomeFragment fragment) {
        fragment.setFilter(key, value);
    }
}
