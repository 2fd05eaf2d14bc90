package app.background;

import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Site;
import com.google.gson.JsonElement;

import db.JsonMap;

import util.StringUtil;

import extractor.Template;

import launcher.DateFormats;

import media.Thumbnail;

import java.text.SimpleDateFormat;
import java.util.function.Function;

/**
 * Stream mapper picked by kind. arg is the extra value each conversion needs: a jar, a base, a
 * format pattern or a key.
 */
public final class ResultMapper implements Function {
    public final int kind;
    public final String arg;

    public ResultMapper(String arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                // Unreadable site JSON maps to null instead of ending the stream. A null arg
                // becomes "" here, while kind 7 passes arg unchanged.
                try {
                    return Site.objectFrom((JsonElement) input, (arg == null) ? "" : arg);
                } catch (Exception e) {
                    return null;
                }
            case 1:
                JsonMap thumb = (JsonMap) input;
                String thumbUrl = thumb.getString("path", null);
                String thumbResolved = StringUtil.concat(arg, thumbUrl);
                int thumbHeight = thumb.getInt("width", -1);
                return new Thumbnail(-1, thumbResolved, thumbHeight, 4);
            case 2:
                return Epg.create((String) input, arg);
            case 3:
                Template thumbTemplate = (Template) input;
                // arg is a format pattern with one placeholder for the template url. For example,
                // "%s_large" with url "a" gives "a_large".
                String formatted = String.format(arg, thumbTemplate.url);
                int thumbWidth = thumbTemplate.width;
                int thumbHeight3 = thumbTemplate.height;
                int thumbScale = thumbTemplate.scale;
                return new Thumbnail(thumbWidth, formatted, thumbHeight3, thumbScale);
            case 4:
                String str = (String) input;
                return arg;
            case 5:
                return ((JsonMap) input).getObject(arg);
            case 6:
                return Live.objectFrom((JsonElement) input, arg);
            case 7:
                return Site.objectFrom((JsonElement) input, arg);
            case 8:
                SimpleDateFormat sdf = (SimpleDateFormat) input;
                return DateFormats.parse(sdf, arg);
            case 9:
                Template thumbTemplate2 = (Template) input;
                String originalUrl = thumbTemplate2.url;
                // Unlike kind 3, arg is not a pattern. It goes before the url in
                // StringUtil.concat.
                String resolved = StringUtil.concat(arg, originalUrl);
                int thumbWidth2 = thumbTemplate2.width;
                int thumbHeight5 = thumbTemplate2.height;
                int thumbScale2 = thumbTemplate2.scale;
                return new Thumbnail(thumbWidth2, resolved, thumbHeight5, thumbScale2);
            case 10:
                String str2 = (String) input;
                return StringUtil.join(arg, "/", str2);
            default:
                JsonMap map = (JsonMap) input;
                // Reads "url" from the object stored under key arg, with "" when "url" is absent.
                JsonMap m = (JsonMap) map.getObject(arg);
                return m.getString("url", "");
        }
    }
}
