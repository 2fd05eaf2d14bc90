/*
 * A predicate whose behaviour depends on the kind number fixed at construction: test casts its
 * input to the type that kind expects and applies one check to it. Any kind without a case rejects
 * every input. SpiderConfig.parseConfig uses kind 0 to keep only the parsed sites that have a key.
 */
package app.background;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Tv;





import java.net.Proxy;
import java.util.Objects;
import java.util.function.Predicate;

public final class ItemFilter implements Predicate {
    /**
     * Selects the case in test; kinds 1, 8 and 11 to 13, among others, have no case.
     */
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object input) {
        switch (kind) {
            case 0:
                Site s = (Site) input;
                // The null check also removes the nulls that ResultMapper kind 0 returns when a
                // site fails to parse.
                return s != null && !TextUtils.isEmpty(s.getKey());
            case 2:
                // A null input throws NullPointerException, and a non-String input throws
                // ClassCastException.
                return !((String) input).isEmpty();
            case 3:
                Tv.Channel ch = (Tv.Channel) input;
                return ch.hasSrc();
            case 4:
                return !((String) input).isEmpty();
            case 5:
                Episode.Rule rule = (Episode.Rule) input;
                return rule.find();
            case 6:
                String str6 = (String) input;
                return str6.contains("*");
            case 7:
                Proxy p = (Proxy) input;
                return Objects.nonNull(p);
            case 9:
                String str9 = (String) input;
                return Objects.nonNull(str9);
            case 10:
                String[] arr = (String[]) input;
                return arr.length == 2;
            case 14:
                String s14 = (String) input;
                return !TextUtils.isEmpty(s14);
            case 25:
                return ((String) input).contains("Age-restricted");
            case 26:
                return "BADGE_STYLE_TYPE_MEMBERS_ONLY".equals((String) input);
            // An unknown kind filters out everything rather than failing.
            default:
                return false;
        }
    }
}
