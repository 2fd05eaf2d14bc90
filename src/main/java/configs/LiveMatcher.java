/*
 * Tests a list item, cast to Live, by exact, case-sensitive equality of its name with the config's
 * home name.
 */
package configs;

import java.util.function.Predicate;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Live;

/** Picks the live named as the config's home (kind 0). */
public final class LiveMatcher implements Predicate {
    public final Config config;
    public final int kind;

    public LiveMatcher(Config config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public boolean test(Object live) {
        // A null home gives false, while a Live with a null name throws here.
        return ((Live) live).getName().equals(config.getHome());
    }
}
