package launcher;

import java.util.regex.Pattern;

/** Tells a direct media url (one a player can open without a parse page). */
public final class FileFilter {
    private static final Pattern MEDIA = Pattern.compile(".*\\.(m3u8|mp4|mkv|flv|avi|mov|ts|webm|mpd|mp3|m4a|aac|flac|wav|rmvb|wmv)(\\?.*)?$|^(rtmp|rtsp|magnet|thunder|ed2k):.*", Pattern.CASE_INSENSITIVE);

    public static boolean accept(String url) {
        return url != null && MEDIA.matcher(url).matches();
    }
}
