package com.tornerix.android.tv.api;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads a lab process: one reader thread per stream (LabTask kind 0) queues OutputLines, and the dispatch
 * thread (androidx.activity.d kind 10) appends them to the log file and hands them to the callback.
 */
public class LabCommandHolder {

    public interface OutputCallback {
        void onOutput(String line, boolean isError);
        void onProcessEnd(int exitCode);
    }

    public final Process process;
    public final File logFile;
    public final String command;
    public final OutputCallback callback;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final LinkedBlockingQueue<OutputLine> queue = new LinkedBlockingQueue<>();
    public Thread stdoutThread;
    public Thread stderrThread;
    public Thread dispatchThread;

    public LabCommandHolder(Process process, File logFile, String command, OutputCallback callback) {
        this.process = process;
        this.logFile = logFile;
        this.command = command;
        this.callback = callback;
    }

    public Thread createReader(String label, InputStream stream, boolean error) {
        Thread thread = new Thread(new LabTask(this, stream, error, label));
        thread.setName("Lab-" + label);
        thread.setDaemon(true);
        return thread;
    }

    public void stop() {
        stopped.set(true);
        if (dispatchThread != null) dispatchThread.interrupt();
    }
}
