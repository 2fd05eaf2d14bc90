package functions;

import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Site;

import java.util.function.Function;

/** Stream mapper picked by kind: 16 Live to its name, 17 Keep to its key, 18 Group to a stream of its channels, 19 Site to its key. */
public final class SiteKeyMapper implements Function {
    public final int kind;

    public SiteKeyMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 16:
                return ((Live) input).getName();
            case 17:
                return ((Keep) input).getKey();
            case 18:
                return ((Group) input).getChannel().stream();
            default:
                return ((Site) input).getKey();
        }
    }
}
