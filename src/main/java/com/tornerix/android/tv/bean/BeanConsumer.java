package com.tornerix.android.tv.bean;

import java.util.concurrent.Future;
import java.util.function.Consumer;

/** Merged consumers chosen by kind; kind 26 cancels a running future. */
public final class BeanConsumer implements Consumer<Object> {

    public final int kind;

    public BeanConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object item) {
        switch (kind) {
            default:
                ((Future<?>) item).cancel(true);
        }
    }
}
