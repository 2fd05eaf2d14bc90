package com.tornerix.android.tv.api;

import java.util.LinkedList;
import java.util.List;

/**
 * One lab process known to LabProcessManager. Only owner, tag, command, pid, state and logPath are saved
 * (lab_process_state.json); the Process, its reader and the line buffer live in memory only.
 * States: 2 starting, 3 running, 4 stopping, 5 stopped, 6 exited, 7 failed.
 */
public class LabProcess {

    public String owner;
    public String tag;
    public String command;
    public int pid;
    public int state;
    public String logPath;
    public transient Process process;
    public transient LabCommandHolder commandHolder;
    public transient List<String> lines = new LinkedList<>();

    /** The buffered output lines, each ending in a newline. */
    public String readOutput() {
        StringBuilder sb = new StringBuilder();
        if (lines != null) for (String line : lines) sb.append(line).append("\n");
        return sb.toString();
    }
}
