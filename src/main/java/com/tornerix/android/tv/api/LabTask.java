/*
 * Reads one process stream line by line on its own thread and puts each line into the owning
 * holder's queue, marked with the flag that says whether it came from the error stream. The loop
 * ends at end of stream, or at the next line boundary once the holder's stopped flag is set. A
 * no-argument OutputLine is always offered in finally, however the loop ends.
 */
package com.tornerix.android.tv.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads a process stream (kind 0). The other kind, media3's own metrics-registration lambda, is
 * left out (the library does it itself).
 */
public final class LabTask implements Runnable {

    /**
     * The only constructor sets kind to 0, which selects the stream-reading branch in run.
     */
    public final int kind;
    public final Object owner;
    public final boolean flag;
    public final Object source;
    public final Object tag;

    public LabTask(LabCommandHolder owner, InputStream source, boolean flag, String tag) {
        this.kind = 0;
        this.owner = owner;
        this.source = source;
        this.flag = flag;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch(kind) {
        case 0:
            // stdout/stderr 读取
        {
            LabCommandHolder self = (LabCommandHolder) owner;
            InputStream stream = (InputStream) source;
            boolean error = flag;
            String label = (String) tag;
            AtomicBoolean isStopped = self.stopped;
            LinkedBlockingQueue<OutputLine> queue = self.queue;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                while (!isStopped.get() && (line = reader.readLine()) != null) {
                    queue.offer(new OutputLine(line, error));
                }
            } catch (IOException e) {
                // After a stop, a read error is ended quietly without a warning. The finally block
                // still adds the closing queue entry.
                if (isStopped.get()) return;
                Log.w("LabReader", label + " read error: " + e.getMessage());
            } finally {
                queue.offer(new OutputLine());
            }
            return;
        }
        }
    }
}
