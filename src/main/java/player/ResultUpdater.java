package player;

import com.tornerix.android.tv.bean.Result;

/**
 * The last step of a play result: gives the url the player opens. Urls that need a site extractor
 * stay as they are (no extractor library is served).
 */
public final class ResultUpdater {
    public static final ResultUpdater instance = new ResultUpdater();

    public void prepare() {
    }

    public String resolveUrl(Result result) {
        return result.getUrl().v();
    }
}
