package hg;

import java.util.function.Predicate;

// Kind 5: keeps the non-null results.
public final class NonNullResultFilter implements Predicate<Object> {
    public final int kind;

    public NonNullResultFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        return o != null;
    }
}
