/*
 * Drives a shell session for the terminal screen, with the job picked by type. The start job
 * creates an sh process in the package directory with stderr merged into stdout, and stores its
 * streams on the activity. It then prints a banner and launches a daemon thread that runs the read
 * job. The read job streams process output into the activity line by line until end of stream or
 * until shellRunning is cleared. The scroll job scrolls the output view to its bottom. The
 * activity's shellProcess, shellInput and shellRunning fields are the state these jobs share.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.LabManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class LabTerminalRunnable implements Runnable {
    // 0: read shell output, 1: scroll output to the bottom, otherwise: start the shell
    public final int type;
    public final LabTerminalActivity activity;

    public LabTerminalRunnable(LabTerminalActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                LabTerminalActivity t = this.activity;
                // try-with-resources closes the reader, and with it the process's output stream,
                // when the loop ends or fails.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(t.shellProcess.getInputStream()))) {
                    char[] cArr = new char[4096];
                    StringBuilder sb = new StringBuilder();
                    // shellRunning is checked only between reads, so clearing it does not wake a
                    // read that is already blocked.
                    while (t.shellRunning) {
                        int i2 = bufferedReader.read(cArr);
                        if (i2 == -1) {
                            break;
                        }
                        sb.append(cArr, 0, i2);
                        String string = sb.toString();
                        // For example, a buffer holding "ab\ncd" emits "ab" and keeps "cd" for the
                        // next read.
                        int iLastIndexOf = string.lastIndexOf(10);
                        if (iLastIndexOf >= 0) {
                            // Emit complete lines, keep the unfinished tail buffered
                            String strSubstring = string.substring(0, iLastIndexOf);
                            sb = new StringBuilder(string.substring(iLastIndexOf + 1));
                            t.appendOutput(strSubstring);
                        } else if (sb.length() > 4096) {
                            t.appendOutput(sb.toString());
                            sb = new StringBuilder();
                        }
                    }
                    // A tail left without a trailing newline is emitted before the exit notice.
                    if (sb.length() > 0) {
                        t.appendOutput(sb.toString());
                    }
                    t.appendOutput("\n[Shell 已退出]");
                    t.shellRunning = false;
                    break;
                } catch (Exception e) {
                    // A read failure after shellRunning was cleared prints nothing.
                    if (t.shellRunning) {
                        t.appendOutput("[error] 读取输出失败: " + e.getMessage());
                    }
                    break;
                }
            case 1:
                this.activity.outputScroll.fullScroll(130);
                break;
            default:
                LabTerminalActivity t2 = this.activity;
                try {
                    // Without a package name, the app's files directory becomes the working
                    // directory. The directory is created if missing.
                    File packageDir = t2.packageName != null ? LabManager.getPackageDir(t2.packageName) : t2.getFilesDir();
                    if (!packageDir.exists()) {
                        packageDir.mkdirs();
                    }
                    ProcessBuilder processBuilder = new ProcessBuilder("sh");
                    processBuilder.directory(packageDir);
                    // Merging stderr into stdout lets the single reader thread show error output
                    // as well.
                    processBuilder.redirectErrorStream(true);
                    if (t2.labPackage != null) {
                        LabEnvironment.configure(processBuilder.environment(), t2.labPackage, packageDir);
                    }
                    // HOME and TERM are written after LabEnvironment.configure, so they override
                    // any values it set.
                    processBuilder.environment().put("HOME", packageDir.getAbsolutePath());
                    processBuilder.environment().put("TERM", "dumb");
                    t2.shellProcess = processBuilder.start();
                    t2.shellInput = t2.shellProcess.getOutputStream();
                    // The flag must be true before the reader thread starts, because its loop
                    // exits at once when shellRunning is false.
                    t2.shellRunning = true;
                    t2.appendOutput("  _          _     ____  _          _ _ ");
                    t2.appendOutput(" | |    __ _| |__ / ___|| |__   ___| | |");
                    t2.appendOutput(" | |   / _` | '_ \\\\___ \\| '_ \\ / _ \\ | |");
                    t2.appendOutput(" | |__| (_| | |_) |___) | | | |  __/ | |");
                    t2.appendOutput(" |_____\\__,_|_.__/|____/|_| |_|\\___|_|_|");
                    t2.appendOutput("");
                    t2.appendOutput(" Welcome to VodPlus Lab Terminal");
                    t2.appendOutput(" Package:  " + (t2.packageName != null ? t2.packageName : "unknown"));
                    t2.appendOutput(" WorkDir:  " + packageDir.getAbsolutePath());
                    t2.appendOutput(" Type commands below. Have fun!");
                    t2.appendOutput("");
                    Thread thread = new Thread(new LabTerminalRunnable(t2, 0));
                    thread.setName("LabTerminal-Output");
                    // As a daemon, the reader thread does not keep the JVM alive.
                    thread.setDaemon(true);
                    thread.start();
                    break;
                } catch (Exception e) {
                    t2.appendOutput("[error] Shell 启动失败: " + e.getMessage());
                    break;
                }
        }
    }
}
