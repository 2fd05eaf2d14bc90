/*
 * A function whose behaviour depends on a kind number and a fixed string arg, both set at
 * construction. Each kind casts the stream element and combines it with arg, most often as a
 * parsing context. SpiderConfig.parseConfig uses kind 0 to turn each element of the "sites" JSON
 * array into a Site, passing the spider jar URL as arg.
 */
package app.background;

import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Site;
import com.google.gson.JsonElement;


import util.StringUtil;


import launcher.DateFormats;


import java.text.SimpleDateFormat;
import java.util.function.Function;

public final class ResultMapper implements Function {
    public final int kind;
    /**
     * The value shared by every apply call, such as a jar URL, a date text or a path prefix.
     */
    public final String arg;

    public ResultMapper(String arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                try {
                    // A null arg becomes "". Any parse exception yields null instead of breaking
                    // the stream.
                    return Site.objectFrom((JsonElement) input, (arg == null) ? "" : arg);
                } catch (Exception e) {
                    return null;
                }
            case 2:
                return Epg.create((String) input, arg);
            case 4:
                String str = (String) input;
                return arg;
            case 6:
                return Live.objectFrom((JsonElement) input, arg);
            case 7:
                // Kind 7 makes the same call as kind 0 but has no null guard and no catch, so
                // failures propagate to the caller.
                return Site.objectFrom((JsonElement) input, arg);
            case 8:
                SimpleDateFormat sdf = (SimpleDateFormat) input;
                // The input is the format to use; arg is the text that gets parsed.
                return DateFormats.parse(sdf, arg);
            case 10:
                String str2 = (String) input;
                // The input is appended after arg, separated by "/".
                return StringUtil.concat(arg, "/", str2);
            default:
                return null;
        }
    }
}
