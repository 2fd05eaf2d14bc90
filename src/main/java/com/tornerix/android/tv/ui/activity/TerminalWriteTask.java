/*
 * Does one of two terminal jobs. Mode 0 writes a line plus a newline to the shell's input stream,
 * flushes it and reports a failure as output. Any other mode appends the text to the output
 * buffer, redraws the output view and posts a scroll job.
 */
package com.tornerix.android.tv.ui.activity;

import java.util.LinkedList;

public final class TerminalWriteTask implements Runnable {

    public final int mode;
    public final LabTerminalActivity activity;
    public final String text;

    public TerminalWriteTask(LabTerminalActivity act, String line, int type) {
        mode = type;
        activity = act;
        text = line;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try {
                activity.shellInput.write((text + "\n").getBytes());
                activity.shellInput.flush();
            } catch (Exception e) {
                activity.appendOutput("[error] 发送失败: " + e.getMessage());
            }
            return;
        }
        LinkedList<String> lines = activity.outputLines;
        // Without an output view, the text is dropped, not buffered.
        if (activity.outputView != null) {
            // The -1 limit keeps trailing empty pieces, so text ending in a newline also adds an
            // empty line.
            for (String line : text.split("\n", -1)) {
                lines.add(line);
            }
            // Keep only the most recent 2000 lines
            while (lines.size() > 2000) {
                lines.removeFirst();
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                if (i > 0) {
                    builder.append('\n');
                }
                builder.append(lines.get(i));
            }
            activity.outputView.setText(builder);
            activity.outputScroll.post(new LabTerminalRunnable(activity, 1));
        }
    }
}
