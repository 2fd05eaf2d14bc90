package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.Result;

import java.util.function.Function;
import java.util.stream.Stream;

/** Merged functions over a Result, chosen by kind; kind 7 maps a category name to its types. */
public final class ApiFunction implements Function<Object, Stream<?>> {

    public final Result result;
    public final int kind;

    public ApiFunction(Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Stream<?> apply(Object item) {
        switch (kind) {
            default:
                return result.getTypes().stream().filter(type -> type.getTypeName().equals(item));
        }
    }
}
