/*
 * A predicate that compares each stream element with a fixed string value. The kind number decides
 * which field of which bean type is compared. SpiderConfig.getSite runs kinds 0, 1 and 2 in turn
 * as progressively looser site lookups.
 */
package app.background;

import android.app.ActivityManager;

import com.tornerix.android.tv.bean.Filter;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Value;
import holder.PlayerHolder;



import player.Player;

import java.util.function.Predicate;

public final class SiteMatcher implements Predicate {
    public final int kind;
    public final String value;

    public SiteMatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object input) {
        int kind = this.kind;
        String v = this.value;
        // Kinds 0 and 8 match a Site key exactly, 1 matches its name, and 2 matches its trimmed
        // key.
        switch (kind) {
            case 0:
                // The element's key is the receiver, so a site with a null key throws. A null
                // value just gives false.
                return ((Site) input).getKey().equals(v);
            case 1:
                return ((Site) input).getName().equals(v);
            case 2:
                // Only the site key is trimmed here, and getSite trims the keyword before using
                // this kind. For example, keyword " news " becomes "news", which matches a site
                // whose key is "news  ".
                return ((Site) input).getKey().trim().equals(v);
            case 3:
                // Comparison is delegated to Filter.matches, with the value as the first argument.
                return Filter.matches(v, (Value) input);
            case 4:
                ActivityManager.RunningServiceInfo svc = (ActivityManager.RunningServiceInfo) input;
                Player playerSvc = PlayerHolder.instance.player;
                // Matches a running service by its fully qualified class name. The value must be
                // non-null because it is the receiver.
                return v.equals(svc.service.getClassName());
            case 8:
                Site s = (Site) input;
                return s.getKey().equals(v);
            case 9:
                Parse p9 = (Parse) input;
                // This is a containment test on the parse's ext flag, not an equality test.
                return p9.getExt().getFlag().contains(v);
            case 10:
                Parse p10 = (Parse) input;
                return p10.getName().equals(v);
            case 12:
                com.tornerix.android.tv.bean.Class c = (com.tornerix.android.tv.bean.Class) input;
                // The value is the receiver, so a class with a null type name simply does not
                // match.
                return v.equals(c.getTypeName());
            default:
                return false;
        }
    }
}
