package com.tornerix.android.tv.api;

/** One line read from a lab process; the no-argument form is the end mark a reader queues when its stream ends. */
public class OutputLine {

    public final String line;
    public final boolean error;
    public final boolean end;

    public OutputLine(String line, boolean error) {
        this.line = line;
        this.error = error;
        this.end = false;
    }

    public OutputLine() {
        this.line = null;
        this.error = false;
        this.end = true;
    }
}
