package com.tornerix.android.tv.api.loader;

import com.tornerix.android.tv.bean.Group;

import java.util.function.Predicate;

// Merged predicates selected by kind. 5: non-null results; 14: empty groups; 4: groups other than the keep group.
public final class NonNullResultFilter implements Predicate<Object> {
    public final int kind;

    public NonNullResultFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 14:
                return ((Group) o).isEmpty();
            case 4:
                return !((Group) o).isKeep();
            default:
                return o != null;
        }
    }
}
