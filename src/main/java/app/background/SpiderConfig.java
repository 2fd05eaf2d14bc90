package app.background;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Site;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import config.SiteRepository;

import launcher.FileCopier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class SpiderConfig {
    /**
     * Volatile is needed for double-checked locking, so that other threads never see a
     * half-initialised instance.
     */
    public static volatile SpiderConfig instance;

    /**
     * A list of Site objects, which parseConfig replaces wholesale.
     */
    public List sites;
    /**
     * The key of the first parsed site, used when getSite receives an empty keyword.
     */
    public String homeKey;
    /**
     * Only failures on the non-file path record a message here; failures on the file path return
     * null silently.
     */
    public String lastError;
    public boolean ready;
    public boolean remote;
    /**
     * Set only once: later configs cannot overwrite it while it is non-empty.
     */
    public String spiderUrl;

    public static SpiderConfig getInstance() {
        if (instance == null) {
            synchronized (SpiderConfig.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    SpiderConfig config = new SpiderConfig();
                    config.sites = new ArrayList();
                    config.ready = false;
                    config.remote = true;
                    config.spiderUrl = null;
                    instance = config;
                }
            }
        }
        return instance;
    }

    public final JsonObject loadConfig(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (url.startsWith("file://")) {
            String path = url.substring(7);

            try {
                File file = new File(path);
                if (!file.exists() || !file.isFile()) {
                    return null;
                }

                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;

                try {
                    while ((line = reader.readLine()) != null) {
                        // Line breaks are dropped, which JSON parsing does not need.
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                String json = sb.toString().trim();

                if (json.isEmpty()) {
                    return null;
                }

                JsonElement elem = JsonParser.parseString(json);
                // A valid but non-object root, such as an array, also yields null.
                if (elem.isJsonObject()) {
                    return elem.getAsJsonObject();
                }

                return null;
            } catch (Exception e) {
                return null;
            }
        }

        try {
            // The url is first passed through FileCopier.convert, and the resulting location is
            // loaded under the name "SpiderApiConfig".
            String resolved = FileCopier.convert(url);
            String json = com.tornerix.android.tv.api.ConfigLoader.load(resolved, "SpiderApiConfig");
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            JsonElement elem = JsonParser.parseString(json);
            if (elem.isJsonObject()) {
                return elem.getAsJsonObject();
            }

            return null;
        } catch (Exception e) {
            lastError = e.getMessage();
            return null;
        }
    }

    public final Site findSiteByKey(String key) {
        // A linear scan that returns the first site in list order whose key equals the given key.
        for (Site site : (List<Site>) sites) {
            if (site.getKey().equals(key)) {
                return site;
            }
        }
        return null;
    }

    /**
     * Tries an exact key match, then an exact name match, then a match of the trimmed keyword
     * against trimmed keys. Each pass returns the first hit in source order, and an empty keyword
     * means the home site. For example, "Movies " fails the first two passes but matches a site
     * whose key is "Movies".
     */
    public final Site getSite(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(homeKey)) {
                return null;
            }
            if (remote) {
                return SiteRepository.instance.getSite(homeKey);
            } else {
                return findSiteByKey(homeKey);
            }
        }

        Collection source;
        // The same remote flag decides the source for both the home lookup and the keyword search.
        if (remote) {
            source = SiteRepository.instance.getSites();
        } else {
            source = sites;
        }

        Site site = (Site) source.stream()
            .filter(new SiteMatcher(keyword, 0))
            .findFirst()
            .orElse(null);

        if (site == null) {
            site = (Site) source.stream()
                .filter(new SiteMatcher(keyword, 1))
                .findFirst()
                .orElse(null);
        }

        if (site == null) {
            String trimmed = keyword.trim();
            site = (Site) source.stream()
                .filter(new SiteMatcher(trimmed, 2))
                .findFirst()
                .orElse(null);
        }

        return site;
    }

    public final void parseConfig(JsonObject root) {
        // Clearing first means that a config without "sites" leaves the list empty, while homeKey
        // keeps its previous value.
        sites.clear();

        if (root.has("spider") && !root.get("spider").isJsonNull()) {
            String url = root.get("spider").getAsString();
            // A spider URL from a later config is ignored once one has been stored.
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(spiderUrl)) {
                spiderUrl = FileCopier.convert(url);
            }
        }

        // The jar is passed as "" rather than null when no spider URL is known.
        String jar = spiderUrl != null ? spiderUrl : "";

        if (root.has("sites")) {
            JsonArray siteArray = root.getAsJsonArray("sites");
            // Each element becomes a Site via ResultMapper kind 0, and ItemFilter kind 0 drops
            // parse failures and keyless sites. The collected list replaces the cleared one.
            sites = (List) StreamSupport.stream(siteArray.spliterator(), false)
                .map(new ResultMapper(jar, 0))
                .filter(new ItemFilter(0))
                .collect(Collectors.toList());
        }

        // The first surviving site becomes the home site.
        if (!sites.isEmpty()) {
            Site firstSite = (Site) sites.get(0);
            homeKey = firstSite.getKey();
        }
    }
}
