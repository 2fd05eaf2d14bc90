/*
 * Builds a 7z package by hand with LabExporter's entry writer. It then checks that importing the
 * package fails with a SecurityException and leaves no trace in the lab folder or the installed
 * packages.
 */
package com.tornerix.android.tv.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tornerix.android.tv.App;

import java.io.File;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.setting.LabFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LabExporterTest {

    /** An offline package whose binary entry climbs out of its directory is refused before anything is written. */
    @Test
    public void importRefusesEntriesOutsideThePackage() throws Exception {
        File archive = new File(App.instance.getCacheDir(), "bad.lab.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // The manifest sets includesBinary, matching the binary/ entry below.
            LabExporter.writeTextEntry(out, "manifest.json", "{\"name\":\"bad\",\"includesBinary\":true}");
            LabExporter.writeTextEntry(out, "package.json", "{\"name\":\"bad\"}");
            // "binary/../../evil" resolves one level above the package's root, outside both the
            // binary folder and the package.
            LabExporter.writeTextEntry(out, "binary/../../evil", "x");
        }
        ImportProgress progress = new ImportProgress(8, new LabFragment(), new NotificationCompat.Builder(App.instance), NotificationManagerCompat.from(App.instance));
        try {
            LabExporter.importPackage(archive, null, progress);
            fail();
        } catch (SecurityException expected) {
        }
        // Neither the escaped file nor the package may exist afterwards, which shows the refusal
        // came before any write.
        assertFalse(new File(LabManager.getLabDir(), "evil").exists());
        assertFalse(LabManager.isPackageInstalled("bad"));
    }
}
