package com.tornerix.android.tv.api;

import com.tornerix.android.tv.api.loader.JarLoader;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Class;
import com.tornerix.android.tv.bean.Result;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

// Merged predicates selected by kind. Kind 9: the jar proxy methods other than the recent jar's (already tried).
// Kind 11: the types that have filters in the result. Kind 7: the channels whose name is among the kept keys.
public final class SpiderMethodFilter implements Predicate<Object> {
    public final Object target;
    public final int kind;

    public SpiderMethodFilter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 9:
                return !((Map.Entry) o).getKey().equals(((JarLoader) target).recent);
            case 7:
                return ((Set) target).contains(((Channel) o).getName());
            case 11:
                return ((Result) target).getFilters().containsKey(((Class) o).getTypeId());
            default:
                return false;
        }
    }
}
