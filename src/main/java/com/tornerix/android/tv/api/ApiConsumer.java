package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.Class;
import com.tornerix.android.tv.bean.Result;

import java.util.function.Consumer;

/** Merged consumers over a Result, chosen by kind; kind 15 gives a type its filters. */
public final class ApiConsumer implements Consumer<Object> {

    public final Result result;
    public final int kind;

    public ApiConsumer(Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void accept(Object item) {
        switch (kind) {
            default:
                Class type = (Class) item;
                type.setFilters(result.getFilters().get(type.getTypeId()));
        }
    }
}
