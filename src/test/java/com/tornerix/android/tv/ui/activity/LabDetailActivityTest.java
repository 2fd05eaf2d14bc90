package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcess;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.adapter.LabCommandHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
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

import app.ui.setting.HomeFragment;
import app.ui.setting.LabFragment;
import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

/** The lab from the start: home, lab page, package page, install from 127.0.0.1, run and stop. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LabDetailActivityTest {

    NanoHTTPD server;

    @After
    public void tearDown() {
        LabProcessManager.getInstance().stopByOwner("demo");
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves a lab config with the package "demo" (commands "echo hi" and "sleep 30") and its zip. */
    static NanoHTTPD serveLab() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bin/hi"));
            out.write("#!/bin/sh\necho hi\n".getBytes());
        }
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith(".zip")) return newFixedLengthResponse(Response.Status.OK, "application/zip", new java.io.ByteArrayInputStream(zip.toByteArray()), zip.size());
                String base = "http://127.0.0.1:" + getListeningPort();
                return newFixedLengthResponse(Response.Status.OK, "text/markdown", "# lab\n```json\n{\"version\":\"1\",\"groups\":[],\"lists\":[{\"name\":\"demo\",\"version\":\"1.0\",\"show\":true,\"available\":true,"
                        + "\"downloads\":[{\"arch\":\"" + LabPackage.getCurrentArch() + "\",\"url\":\"" + base + "/demo.zip\"}],"
                        + "\"commands\":[{\"id\":\"hi\",\"name\":\"Hi\",\"command\":\"echo hi\",\"background\":true,\"show_output\":true},"
                        + "{\"id\":\"nap\",\"name\":\"Nap\",\"command\":\"sleep 30\",\"background\":true}]}]}\n```\n");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        Preferences.put("http://127.0.0.1:" + server.getListeningPort() + "/lab.md", "lab_config_url");
        LabManager.instance = null;
        return server;
    }

    /** Home -> lab button -> lab page -> the package row -> the package page. */
    static ActivityController<LabDetailActivity> openPackage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:0")).binding.labButton.performClick();
        LabFragment lab = (LabFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:3");
        waitFor(() -> lab.packageAdapter.getItemCount() == 1);
        RecyclerView list = (RecyclerView) lab.binding.recycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(LabDetailActivity.class, intent).setup();
    }

    static LabCommandHolder row(LabDetailActivity detail, int position) {
        RecyclerView commands = (RecyclerView) detail.binding.viewC;
        commands.measure(0, 0);
        commands.layout(0, 0, 1000, 2000);
        return (LabCommandHolder) commands.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void installRunAndStop() throws Exception {
        server = serveLab();
        ActivityController<LabDetailActivity> page = openPackage();
        LabDetailActivity detail = page.get();
        detail.binding.buttonA.performClick();
        waitFor(() -> LabManager.isPackageInstalled("demo") && new File(LabManager.getBinDir(), "hi").exists());
        assertTrue(new File(LabManager.getPackageDir("demo"), "bin/hi").canExecute());

        // The page follows its processes from its next resume (listeners are added in onResume).
        page.pause().resume();
        waitFor(() -> row(detail, 0).runButton.isEnabled());
        row(detail, 0).runButton.performClick();
        waitFor(() -> String.valueOf(detail.outputs.get("hi")).replace("$ echo hi", "").contains("hi"));

        row(detail, 1).runButton.performClick();
        waitFor(() -> { LabProcess p = LabProcessManager.getInstance().findProcess("demo", "nap"); return p != null && p.state == 3; });
        Process nap = LabProcessManager.getInstance().findProcess("demo", "nap").process;
        row(detail, 1).runButton.performClick();
        waitFor(() -> !nap.isAlive() && LabProcessManager.getInstance().findProcess("demo", "nap") == null);
    }
}
