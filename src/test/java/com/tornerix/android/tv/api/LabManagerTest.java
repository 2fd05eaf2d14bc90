/*
 * Checks two LabManager rules: how a cached lab config is merged with a freshly fetched one, and
 * how package names are checked against the lab directory. Both tests run under Robolectric with
 * the app class, so LabManager can reach the app's files.
 */
package com.tornerix.android.tv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LabManagerTest {

    /**
     * Wraps the JSON in a markdown json fence, the same form the lab server in
     * LabDetailActivityTest serves, so fromJson reads it as it reads a fetched config;
     * BaseLoaderTest reuses this helper.
     */
    public static LabConfig config(String json) {
        return LabConfig.fromJson("```json\n" + json + "\n```");
    }

    /** A refetch keeps the user's edited command line and imported packages, and drops other packages gone from the server. */
    @Test
    public void mergeKeepsUserStateAndImportedPackages() {
        // Of the cached packages, "a" holds a user edit in cached_command, "mine" is imported, and
        // "gone" is neither.
        LabConfig cached = config("{\"lists\":[{\"name\":\"a\",\"version\":\"1\",\"commands\":[{\"id\":\"c\",\"command\":\"old\",\"cached_command\":\"mine\"}]},"
                + "{\"name\":\"mine\",\"imported\":true},{\"name\":\"gone\"}]}");
        LabConfig fetched = config("{\"lists\":[{\"name\":\"a\",\"version\":\"2\",\"commands\":[{\"id\":\"c\",\"command\":\"new\"}]}]}");
        LabConfig merged = LabManager.mergeConfig(cached, fetched);
        // Two lists remain: "a" from the server and the imported "mine"; "gone" is dropped.
        assertEquals(2, merged.getLists().size());
        LabCommand command = LabManager.findPackage(merged, "a").getCommands().get(0);
        // The command text and the version come from the fetch, while the user's cached_command
        // comes from the cache.
        assertEquals("new", command.getCommand());
        assertEquals("mine", command.getCachedCommand());
        assertEquals("2", LabManager.findPackage(merged, "a").getVersion());
        // The imported package is placed after the fetched ones.
        assertEquals("mine", merged.getLists().get(1).getName());
    }

    /** A package name cannot reach outside the lab directory. */
    @Test
    public void installCheckRejectsEscapingNames() {
        // A bin entry under the package directory is enough for isPackageInstalled to count "x" as
        // installed.
        new java.io.File(LabManager.getLabDir(), "x/bin/tool").mkdirs();
        assertTrue(LabManager.isPackageInstalled("x"));
        // A name that holds a ".." step is refused.
        assertFalse(LabManager.isPackageInstalled("../lab/x"));
    }
}
