/*
 * Walks the lab through its screens against a local server. serveLab serves the config and a zip
 * for one package, openLab reaches the lab page from home, and install opens the package page and
 * installs the package. row and packageRow lay out lists so their rows can be reached. Both tests
 * use these helpers in that order; one then runs, stops and uninstalls, and the other exports the
 * package and imports it again after removing it. tearDown stops the package's processes and the
 * server after each test.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.adapter.LabCommandHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.ui.setting.HomeFragment;
import app.ui.setting.LabFragment;
import app.ui.setting.LabMenuHandler;
import util.FileUtil;
import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

/** The lab from the start: home, lab page, package page, install from 127.0.0.1, run, stop, uninstall, export and import. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LabDetailActivityTest {

    /**
     * Each test sets this field so tearDown can stop the server.
     */
    NanoHTTPD server;

    @After
    public void tearDown() {
        // Stops any process the demo package still owns, such as nap's sleep 30.
        LabProcessManager.getInstance().stopByOwner("demo");
        if (server != null) server.stop();
    }

    /**
     * Works like HomeActivityTest's waitFor but with 300 rounds (about 15 seconds) and a final
     * assert, so a timeout fails the test here.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves a lab config with the package "demo" (commands "echo hi" and "sleep 30") and its zip. */
    static NanoHTTPD serveLab() throws Exception {
        // The zip holds a single file, bin/hi, a shell script that prints hi.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bin/hi"));
            out.write("#!/bin/sh\necho hi\n".getBytes());
        }
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Any path ending in .zip gets the archive, and every other path gets the lab
                // page.
                if (session.getUri().endsWith(".zip")) return newFixedLengthResponse(Response.Status.OK, "application/zip", new java.io.ByteArrayInputStream(zip.toByteArray()), zip.size());
                String base = "http://127.0.0.1:" + getListeningPort();
                // The config is a markdown page with a fenced json block. Its download is listed
                // for LabPackage.getCurrentArch() so it matches the device running the test.
                return newFixedLengthResponse(Response.Status.OK, "text/markdown", "# lab\n```json\n{\"version\":\"1\",\"groups\":[],\"lists\":[{\"name\":\"demo\",\"version\":\"1.0\",\"show\":true,\"available\":true,"
                        + "\"downloads\":[{\"arch\":\"" + LabPackage.getCurrentArch() + "\",\"url\":\"" + base + "/demo.zip\"}],"
                        + "\"commands\":[{\"id\":\"hi\",\"name\":\"Hi\",\"command\":\"echo hi\",\"background\":true,\"show_output\":true},"
                        + "{\"id\":\"nap\",\"name\":\"Nap\",\"command\":\"sleep 30\",\"background\":true}]}]}\n```\n");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // Points the lab config URL at this server's /lab.md.
        Preferences.put("http://127.0.0.1:" + server.getListeningPort() + "/lab.md", "lab_config_url");
        // Clears the shared manager, so a manager from an earlier test holding an earlier server's
        // config is not reused.
        LabManager.instance = null;
        return server;
    }

    /** Home -> lab button -> the lab page, once it lists the package. */
    static LabFragment openLab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:0")).binding.labButton.performClick();
        // The lab page is the fragment at pager position 3.
        LabFragment lab = (LabFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:3");
        // Waits until the single package from the server is listed.
        waitFor(() -> lab.packageAdapter.getItemCount() == 1);
        return lab;
    }

    static View packageRow(LabFragment lab) {
        RecyclerView list = (RecyclerView) lab.binding.recycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The package row -> the package page -> its install button, until installed. */
    static ActivityController<LabDetailActivity> install(LabFragment lab) throws Exception {
        packageRow(lab).performClick();
        // The row click starts LabDetailActivity, which the test builds from that intent.
        Intent intent = shadowOf(lab.requireActivity()).getNextStartedActivity();
        ActivityController<LabDetailActivity> page = Robolectric.buildActivity(LabDetailActivity.class, intent).setup();
        // buttonA starts the install. The wait requires both isPackageInstalled and the hi entry
        // in the shared bin directory.
        page.get().binding.buttonA.performClick();
        waitFor(() -> LabManager.isPackageInstalled("demo") && new File(LabManager.getBinDir(), "hi").exists());
        return page;
    }

    static LabCommandHolder row(LabDetailActivity detail, int position) {
        RecyclerView commands = (RecyclerView) detail.binding.viewC;
        commands.measure(0, 0);
        commands.layout(0, 0, 1000, 2000);
        // The cast to LabCommandHolder gives access to runButton.
        return (LabCommandHolder) commands.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void installRunAndStop() throws Exception {
        server = serveLab();
        ActivityController<LabDetailActivity> page = install(openLab());
        LabDetailActivity detail = page.get();
        // The zip entry carries no file mode, yet the installed script must be executable.
        assertTrue(new File(LabManager.getPackageDir("demo"), "bin/hi").canExecute());

        // The page follows its processes from its next resume (listeners are added in onResume).
        page.pause().resume();
        // Waits until hi's run button is enabled.
        waitFor(() -> row(detail, 0).runButton.isEnabled());
        row(detail, 0).runButton.performClick();
        // Removes the echoed "$ echo hi" line, so only the command's own output can satisfy the
        // wait.
        waitFor(() -> String.valueOf(detail.outputs.get("hi")).replace("$ echo hi", "").contains("hi"));

        row(detail, 1).runButton.performClick();
        // nap's running state shows it has started; its Process is kept so it can be checked after
        // the stop.
        waitFor(() -> detail.commandAdapter.runningStates.containsKey("nap"));
        Process nap = LabProcessManager.getInstance().findProcess("demo", "nap").process;
        // A second click on the same button stops nap; both the process and its record must be
        // gone.
        row(detail, 1).runButton.performClick();
        waitFor(() -> !nap.isAlive() && LabProcessManager.getInstance().findProcess("demo", "nap") == null);

        // Uninstalling removes the package and its links in bin.
        detail.binding.buttonB.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the uninstall toast that names demo.
        waitFor(() -> "demo 已卸载".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // NOFOLLOW_LINKS makes a dangling link count as present, so the assertion needs the link
        // itself to be removed.
        assertFalse(Files.exists(new File(LabManager.getBinDir(), "hi").toPath(), LinkOption.NOFOLLOW_LINKS));
    }

    @Test
    public void exportThenImportRoundTrips() throws Exception {
        server = serveLab();
        LabFragment lab = openLab();
        install(lab);
        // A long click opens the row's popup menu; item 2 starts the export, and its dialog is
        // then confirmed.
        packageRow(lab).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The archive goes under external storage in VodPlus/export, named by package and
        // architecture, and the toast ends with its path.
        File archive = new File(Environment.getExternalStorageDirectory(), "VodPlus/export/demo_" + LabPackage.getCurrentArch() + ".lab.7z");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(archive.getAbsolutePath()));

        // A fresh device: no package files and no config entry.
        FileUtil.delete(LabManager.getPackageDir("demo"));
        new File(LabManager.getBinDir(), "hi").delete();
        // Empties the config's list, so the package can only come back from the archive.
        LabManager.getInstance().config.getLists().clear();
        // Keeps the last dialog, so the wait can tell when the import opens a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        new LabMenuHandler(lab).onFileSelected(archive.getAbsolutePath());
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A confirmed import must restore both the config entry and an executable bin/hi.
        waitFor(() -> LabManager.getInstance().getPackage("demo") != null && new File(LabManager.getBinDir(), "hi").canExecute());
        // The package is marked imported and has both commands, which can only have come from the
        // archive since the config was emptied.
        assertTrue(LabManager.getInstance().getPackage("demo").isImported());
        assertEquals(2, LabManager.getInstance().getPackage("demo").getCommands().size());
        assertTrue(LabManager.isPackageInstalled("demo"));
    }
}
