/*
 * Starts a logcat child process filtered to one pid and streams its output into the debug window,
 * line by line. The process handle is stored in the window's logcatProcess field, so the window
 * and this task share it. The loop stops when capturing turns off or the output ends, and the
 * process is destroyed at the end.
 */
package message;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

/**
 * Logcat reader of the debug window (kind 3): reads this process's log while capturing is on and
 * hands each line to addLogcatLine.
 */
public final class ToastMessage implements Runnable {
    public final SpiderDebugFloatWindow window;
    public final int pid;
    public final int kind;

    public ToastMessage(SpiderDebugFloatWindow window, int pid, int kind) {
        this.window = window;
        this.pid = pid;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // The threadtime format prefixes each line with date, time, pid, tid, priority and
            // tag.
            window.logcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "threadtime", "--pid=" + pid});
            BufferedReader reader = new BufferedReader(new InputStreamReader(window.logcatProcess.getInputStream()));
            String line;
            while (window.capturing && (line = reader.readLine()) != null) window.addLogcatLine(line);
        } catch (Exception ignored) {
        } finally {
            // This runs after a normal end, an end of stream or a swallowed exception, so logcat
            // is not left running.
            if (window.logcatProcess != null) window.logcatProcess.destroy();
        }
    }
}
