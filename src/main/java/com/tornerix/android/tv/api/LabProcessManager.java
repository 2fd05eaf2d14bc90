/*
 * Runs shell commands as background child processes, one per owner and tag pair, and keeps a
 * record of each one that survives an app restart. startProcess builds the record, starts the
 * process, writes a pid file and starts reader threads. Reader callbacks and the stop methods move
 * each record through integer states with changeState and tell registered listeners. The shared
 * processes map is written to a JSON file in the app files directory after each change and read
 * back when the singleton is built. Pid files under external storage let live processes be found
 * again on the next start, and the stopping set tells an expected exit apart from a process that
 * ended by itself.
 */
package com.tornerix.android.tv.api;

import android.os.Environment;
import android.util.Log;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.google.gson.Gson;

import app.background.BackgroundTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 后台进程管理器 — 单例
 */
public final class LabProcessManager {

    private static final String TAG = "LabProcMgr";

    /**
     * Volatile, so the double-checked lazy creation in getInstance cannot hand a half-built
     * manager to another thread.
     */
    public static volatile LabProcessManager instance;

    public static LabProcessManager getInstance() {
        if (instance == null) {
            synchronized (LabProcessManager.class) {
                if (instance == null) {
                    instance = new LabProcessManager();
                }
            }
        }
        return instance;
    }

    // === 数据 ===
    public final ConcurrentHashMap<String, LabProcess> processes = new ConcurrentHashMap<>();
    /**
     * Listener lists are keyed by makeKey(owner, tag), the same key as processes, so notifications
     * reach only the listeners of that one pair.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<OutputListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Keys whose exit was asked for by stopProcess or stopByOwner. The reader's onProcessEnd
     * removes the key and returns early, so the stopping code does the cleanup itself.
     */
    public final ConcurrentHashMap.KeySetView<String, Boolean> stopping = ConcurrentHashMap.newKeySet();

    // === 初始化 ===
    public LabProcessManager() {
        // Order matters: loadState fills processes first, so restoreFromPidFiles skips keys
        // already known, and cleanOldLogs runs last so that every restored log path is kept.
        loadState();
        restoreFromPidFiles();
        cleanOldLogs();
    }

    // === 常量 ===
    private static final int MAX_LOG_LINES = 200;
    /**
     * Seven days: 7 * 24 * 3600 * 1000 = 604,800,000 ms. The L keeps the product in long
     * arithmetic.
     */
    private static final long LOG_RETENTION_MS = 7 * 24 * 3600L * 1000;

    // === Listener 接口 ===
    public interface OutputListener {
        void onOutput(String owner, String tag, String line);
        void onStateChange(String owner, String tag, int state, LabProcess holder);
    }

    // === 文件路径 ===
    public static String makeKey(String owner, String tag) {
        // The key joins owner and tag with an underscore. For example, owner "a" and tag "b" give
        // "a_b", and pid file names use the same shape.
        return owner + "_" + tag;
    }

    public static File pidFile(String owner, String tag) {
        // Creates the directory on demand, so callers can write the returned file right away.
        File dir = new File(Environment.getExternalStorageDirectory(), "VodPlus/pids");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, owner + "_" + tag + ".pid");
    }

    public static File logDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VodPlus/logs");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File logFile(int pid, String owner) {
        // The name starts with the pid. startProcess passes 0 when no pid could be found, so all
        // such runs of one owner share a single file name.
        return new File(logDir(), pid + "_" + owner + ".log");
    }

    public static File crashLogFile(String owner, String tag) {
        return new File(logDir(), "crash_" + owner + "_" + tag + ".log");
    }

    public static int readPid(File pidFile) {
        // Returns -1 when the file is missing, empty, unreadable or not an integer. Callers treat
        // any value of 0 or below as "no pid".
        if (pidFile.exists()) {
            try (BufferedReader r = new BufferedReader(new java.io.FileReader(pidFile))) {
                String line = r.readLine();
                return line != null ? Integer.parseInt(line.trim()) : -1;
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public static void writePid(File pidFile, int pid) {
        // A pid of 0 or below is never written, so readPid later gives -1 and callers fall back to
        // the pid held in memory.
        if (pid <= 0) return;
        try {
            File parent = pidFile.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (FileWriter fw = new FileWriter(pidFile)) {
                fw.write(String.valueOf(pid));
            }
        } catch (Exception e) {
            Log.w(TAG, "写 pidfile 失败: " + e.getMessage());
        }
    }

    public static void deletePidFile(String owner, String tag) {
        try {
            File f = pidFile(owner, tag);
            if (f.exists()) f.delete();
        } catch (Exception ignored) {}
    }

    public static boolean isAlive(int pid) {
        // A process counts as alive while its /proc entry exists, which does not depend on it
        // being a child of this app.
        return pid > 0 && new File("/proc/" + pid).exists();
    }

    /** Single-quotes a path for a sh -c command line. */
    public static String quote(String s) {
        // Closes the quote, adds an escaped quote and reopens it. For example, a'b becomes
        // 'a'\''b'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    public static void execShell(String cmd) {
        try {
            // Blocks until the shell exits. Errors are swallowed, and callers check the outcome
            // through isAlive.
            Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd}).waitFor();
        } catch (Exception ignored) {}
    }

    public static boolean killProcess(Process process, int pid) {
        // Steps up in force. First it destroys the Process object and waits 300 ms. If the pid is
        // unknown or already gone, that counts as success. Otherwise it sends a plain kill, waits
        // 500 ms, then sends kill -9 to the pid and to its process group (-pid), and waits 200 ms.
        // It returns false only if /proc still shows the pid after all of this. With a null
        // process and a pid of 0 or below it returns true and does nothing.
        if (process != null) {
            try { process.destroyForcibly(); } catch (Exception ignored) {}
            try { Thread.sleep(300); } catch (InterruptedException ignored) {}
            // Without a usable pid nothing more can be checked or signalled, so success is
            // assumed.
            if (pid <= 0 || !isAlive(pid)) return true;
        }
        if (pid > 0) {
            execShell("kill " + pid + " 2>/dev/null");
            try { Thread.sleep(500); } catch (InterruptedException ignored) {}
            if (isAlive(pid)) {
                execShell("kill -9 " + pid + " 2>/dev/null");
                // The negative pid aims the signal at the whole process group, which also reaches
                // children the shell left behind.
                execShell("kill -9 -" + pid + " 2>/dev/null");
                try { Thread.sleep(200); } catch (InterruptedException ignored) {}
                if (isAlive(pid)) {
                    Log.w(TAG, "进程仍存活: PID=" + pid);
                    return false;
                }
            }
        }
        return true;
    }

    public static String readTail(File file) {
        // Returns "" for a missing file or on any read error. Otherwise it returns at most the
        // last MAX_LOG_LINES lines, each ending in "\n".
        if (!file.exists()) return "";
        try (BufferedReader reader = new BufferedReader(new java.io.FileReader(file))) {
            LinkedList<String> lines = new LinkedList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
                // A sliding window, so memory stays bounded however long the log is. With 250
                // lines read, the first 50 are dropped.
                if (lines.size() > MAX_LOG_LINES) lines.removeFirst();
            }
            reader.close();
            StringBuilder sb = new StringBuilder();
            for (String l : lines) sb.append(l).append("\n");
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // === 启动进程（阻塞，调用方需在后台线程调用） ===
    public final LabProcess startProcess(String owner, String tag,
                                            String command, File cwd,
                                            LabPackage labPackage) {
        // Blocks for up to about a second while stopping an old live instance, and for the process
        // start itself. It returns the new record, or null on failure after telling listeners
        // about state 7.
        final String key = makeKey(owner, tag);
        try {
            // 1. 清理残留
            stopping.remove(key);
            // An earlier run's leftover key in stopping would make the new run's onProcessEnd skip
            // its cleanup, so the key is cleared first.
            LabProcess old = processes.get(key);
            if (old != null && old.pid > 0 && isAlive(old.pid)) {
                stopProcess(owner, tag);
                try { Thread.sleep(500); } catch (InterruptedException ignored) {}
                // stopProcess added the key again. Clearing it keeps the new run's natural end
                // from being taken for a requested stop.
                stopping.remove(key);
            }
            // 删除旧日志文件
            LabProcess oldHolder = old;
            // The old record's log path is deleted even when the old process was not alive, so a
            // restart does not leave its old log behind.
            if (oldHolder != null && oldHolder.logPath != null) {
                File oldLog = new File(oldHolder.logPath);
                if (oldLog.exists()) oldLog.delete();
            }

            // 2. 建状态
            LabProcess ph = new LabProcess();
            // The record is put into the map and saved in state 2 before the process exists. A
            // failed start can then still be reported through the map in the catch block.
            ph.owner = owner;
            ph.tag = tag;
            ph.command = command;
            changeState(ph, 2);
            processes.put(key, ph);
            notifyState(owner, tag, 2, ph);
            saveState();

            // 3. ProcessBuilder
            ProcessBuilder pb = new ProcessBuilder("sh", "-c", "exec " + command);
            // Using "exec" makes the shell replace itself with the command, so the pid found below
            // belongs to the command and not to a wrapping shell.
            pb.directory(cwd);
            if (labPackage != null) {
                LabEnvironment.configure(pb.environment(), labPackage, cwd);
            }
            // stderr is merged into stdout, so one reader sees both streams in order.
            pb.redirectErrorStream(true);

            // 4. 启动
            Process process = pb.start();
            // Closing stdin right away gives the child end-of-file if it ever reads input.
            try { process.getOutputStream().close(); } catch (Exception ignored) {}

            // 5. 获取 PID
            int pid = getProcessPid(process);
            // Startup still goes on without a pid. Stopping then relies on the Process object
            // alone, and liveness checks see the record as dead.
            if (pid <= 0) Log.w(TAG, "无法获取进程 PID");

            ph.pid = pid;
            ph.process = process;

            // 6. 写 pidfile
            File pf = pidFile(owner, tag);
            // The pid file is what lets restoreFromPidFiles find this process again after the app
            // restarts.
            writePid(pf, pid);

            // 7. 日志路径
            ph.logPath = logFile(pid > 0 ? pid : 0, owner).getAbsolutePath();
            // The log path is set before startReader, which opens a file from ph.logPath. The move
            // to state 3 is valid only from state 2.
            changeState(ph, 3);
            notifyState(owner, tag, 3, ph);
            saveState();

            // 8. 启动读取线程
            startReader(ph);

            Log.i(TAG, "进程已启动: " + key + " PID=" + pid);
            return ph;

        } catch (Exception e) {
            Log.e(TAG, "启动进程失败: " + key, e);
            LabProcess ph = processes.get(key);
            if (ph != null) {
                // State 7 is accepted from state 2 or 3, which covers failures both before and
                // after pb.start().
                changeState(ph, 7);
                notifyState(owner, tag, 7, ph);
                notifyOutput(owner, tag, "[错误] 启动失败: " + e.getMessage());
            }
            processes.remove(key);
            saveState();
            return null;
        }
    }

    // === 停止进程（阻塞，调用方需在后台线程调用） ===
    public final void stopProcess(String owner, String tag) {
        // Blocks for up to about a second inside killProcess. It does nothing if the pair is not
        // known.
        final String key = makeKey(owner, tag);
        LabProcess ph = processes.get(key);
        if (ph == null) return;

        // The key is added before the kill so that the reader's onProcessEnd, fired by the kill,
        // returns early and the end is not reported as a crash or as exit code 0.
        stopping.add(key);
        changeState(ph, 4);
        notifyState(owner, tag, 4, ph);

        // The holder's stop is called before the kill.
        if (ph.commandHolder != null) ph.commandHolder.stop();

        // The pid file is preferred over the pid held in memory. The file is the one
        // restoreFromPidFiles also trusts, and ph.pid is only the fallback.
        File pidFileToRead = pidFile(ph.owner, ph.tag);
        int pidToKill = readPid(pidFileToRead);
        if (pidToKill <= 0) pidToKill = ph.pid;
        boolean killed = killProcess(ph.process, pidToKill);

        deletePidFile(owner, tag);

        changeState(ph, 5);
        notifyState(owner, tag, 5, ph);
        notifyOutput(owner, tag, "\n=== 进程已停止 ===");
        processes.remove(key);
        saveState();
        Log.i(TAG, "进程已停止: " + key + " PID=" + pidToKill + " killed=" + killed);
    }

    // === 查询 ===
    public final LabProcess findProcess(String owner, String tag) {
        // Lookup also tidies up. Records lacking an owner or tag are dropped, and a record in
        // state 3 whose pid has gone from /proc is marked 5, its pid file deleted, and null
        // returned.
        if (owner == null || tag == null) return null;
        final String key = makeKey(owner, tag);
        LabProcess ph = processes.get(key);
        if (ph == null) return null;
        if (ph.owner == null || ph.tag == null) {
            processes.remove(key);
            saveState();
            return null;
        }
        if (ph.state == 3 && !isAlive(ph.pid)) {
            // State 5 is assigned directly instead of through changeState, whose table only allows
            // 5 after 4.
            ph.state = 5;
            notifyState(owner, tag, 5, ph);
            deletePidFile(owner, tag);
            processes.remove(key);
            saveState();
            return null;
        }
        return ph;
    }

    // === 按 owner 停止所有 ===
    public final void stopByOwner(String owner) {
        // 收集目标
        ArrayList<LabProcess> targets = new ArrayList<>();
        // Works in three passes. First it marks every match as stopping and in state 4. Then it
        // kills each one in turn. After a 200 ms pause it reports state 5 and removes the keys.
        // All matches are marked before any kill, so no reader callback can report a natural end
        // while the batch is still being worked through.
        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String, LabProcess> entry : processes.entrySet()) {
            LabProcess ph = entry.getValue();
            if (owner.equals(ph.owner)) {
                targets.add(ph);
                keys.add(entry.getKey());
                stopping.add(entry.getKey());
                changeState(ph, 4);
                notifyState(ph.owner, ph.tag, 4, ph);
            }
        }

        // 批量 kill + 停止读取
        for (LabProcess ph : targets) {
            // Each kill can block for about a second, so the whole call grows with the number of
            // matches.
            if (ph.commandHolder != null) ph.commandHolder.stop();
            int pid = readPid(pidFile(ph.owner, ph.tag));
            if (pid <= 0) pid = ph.pid;
            killProcess(ph.process, pid);
            deletePidFile(ph.owner, ph.tag);
        }

        // 通知结束
        try { Thread.sleep(200); } catch (InterruptedException ignored) {}
        // The move from state 4 to 5 is valid, and it happens only after every kill, so listeners
        // see all the stops end together.
        for (LabProcess ph : targets) {
            changeState(ph, 5);
            notifyState(ph.owner, ph.tag, 5, ph);
        }
        for (String key : keys) processes.remove(key);
        saveState();
    }

    // === 输出分发 ===
    public final void startReader(LabProcess ph) {
        // Wires the process streams to listeners and to ph.lines, and keeps a copy on disk at
        // ph.logPath. It needs ph.process and ph.logPath set, and ph.lines must be a LinkedList,
        // since the callback casts it.
        File logFile = new File(ph.logPath);
        ph.commandHolder = new LabCommandHolder(
                ph.process, logFile, ph.command,
                new LabCommandHolder.OutputCallback() {
                    @Override public void onOutput(String line, boolean isError) {
                        notifyOutput(ph.owner, ph.tag, line);
                        // Keeps roughly the newest MAX_LOG_LINES lines in memory by dropping the
                        // oldest line once the list is over the limit.
                        if (((LinkedList<String>) ph.lines).size() > MAX_LOG_LINES) {
                            ((LinkedList<String>) ph.lines).removeFirst();
                        }
                        ((LinkedList<String>) ph.lines).add(line);
                    }
                    @Override public void onProcessEnd(int exitCode) {
                        // remove returns true only if a stop was requested, and that clears the
                        // flag in the same call, so a later run under the same key starts with a
                        // clean slate.
                        if (stopping.remove(makeKey(ph.owner, ph.tag))) return;
                        // 正常结束：清除 pidfile 并移除内存记录
                        deletePidFile(ph.owner, ph.tag);
                        // On a non-zero exit, the last MAX_LOG_LINES lines of the log are copied
                        // into the crash log, replacing any earlier one. Exit 0 leads to state 6
                        // and any other code to state 7, and both are valid only from state 3.
                        processes.remove(makeKey(ph.owner, ph.tag));
                        if (exitCode != 0) {
                            File crashLog = crashLogFile(ph.owner, ph.tag);
                            String content = readTail(logFile);
                            try (FileWriter fw = new FileWriter(crashLog, false)) {
                                fw.write(content);
                            } catch (Exception ignored) {}
                        }
                        changeState(ph, exitCode == 0 ? 6 : 7);
                        notifyState(ph.owner, ph.tag, exitCode == 0 ? 6 : 7, ph);
                        notifyOutput(ph.owner, ph.tag, "\n=== 进程已结束 (退出码: " + exitCode + ") ===");
                        saveState();
                        Log.i(TAG, "进程正常结束: " + ph.owner + "_" + ph.tag + " 退出码: " + exitCode);
                    }
                }
        );
        LabCommandHolder holder = ph.commandHolder;
        Process process = holder.process;
        // The readers are built on the holder, then the dispatcher, and only after that are all
        // threads started. The dispatcher is a daemon so it cannot keep the JVM alive.
        holder.stdoutThread = holder.createReader("stdout", process.getInputStream(), false);
        holder.stderrThread = holder.createReader("stderr", process.getErrorStream(), true);
        // 分发线程：把读取线程放入队列的输出交给回调
        Thread dispatcher = new Thread(new androidx.activity.d(holder, 10));
        // The dispatcher passes the lines that the reader threads put in the holder's queue on to
        // the callback above.
        dispatcher.setName("Lab-dispatch");
        dispatcher.setDaemon(true);
        holder.dispatchThread = dispatcher;
        holder.stdoutThread.start();
        holder.stderrThread.start();
        holder.dispatchThread.start();
    }

    public final void notifyOutput(String owner, String tag, String line) {
        if (owner == null || tag == null) return;
        // A task is posted only when listeners are registered for this exact key, so output for a
        // pair nobody watches costs no posting.
        CopyOnWriteArrayList<OutputListener> list = listeners.get(makeKey(owner, tag));
        if (list != null && !list.isEmpty()) {
            App.post(new BackgroundTask(list, owner, tag, line));
        }
    }

    public final void notifyState(String owner, String tag, int state, LabProcess holder) {
        if (owner == null || tag == null) return;
        CopyOnWriteArrayList<OutputListener> list = listeners.get(makeKey(owner, tag));
        // Same rule as notifyOutput. The holder is passed along so listeners can read the record
        // with the new state.
        if (list != null && !list.isEmpty()) {
            App.post(new StateNotifyTask(list, owner, tag, state, holder));
        }
    }

    // === 状态持久化 ===
    public final synchronized void saveState() {
        // Synchronized so that callers from reader, stop and start threads never write the file at
        // the same time. A failure is logged and not thrown.
        try {
            File dir = App.instance.getFilesDir();
            File file = new File(dir, "lab_process_state.json");
            // The snapshot copies only the plain fields, so the Process, commandHolder and lines
            // are never serialized. Records with a null owner or tag are left out.
            Map<String, LabProcess> snapshot = new HashMap<>();
            for (Map.Entry<String, LabProcess> e : processes.entrySet()) {
                LabProcess ph = e.getValue();
                if (ph == null || ph.owner == null || ph.tag == null) continue;
                LabProcess copy = new LabProcess();
                copy.pid = ph.pid;
                copy.owner = ph.owner;
                copy.tag = ph.tag;
                copy.command = ph.command;
                copy.state = ph.state;
                copy.logPath = ph.logPath;
                snapshot.put(e.getKey(), copy);
            }
            try (FileWriter writer = new FileWriter(file)) {
                new Gson().toJson(snapshot, writer);
            }
        } catch (Exception e) {
            Log.e(TAG, "保存状态失败", e);
        }
    }

    /**
     * Lines are not persisted, so each loaded record gets a fresh LinkedList, which startReader's
     * casts require. Invalid entries are skipped and the file is rewritten without them. If any
     * step throws, the file is deleted, so a corrupt file cannot fail again on the next start.
     */
    private void loadState() {
        try {
            File file = new File(App.instance.getFilesDir(), "lab_process_state.json");
            if (file.exists()) {
                java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<Map<String, LabProcess>>(){}.getType();
                Map<String, LabProcess> loaded;
                try (Reader reader = new FileReader(file)) {
                    loaded = new Gson().fromJson(reader, type);
                }
                if (loaded != null) {
                    int cleaned = 0;
                    for (Map.Entry<String, LabProcess> e : loaded.entrySet()) {
                        LabProcess ph = e.getValue();
                        if (ph == null || ph.owner == null || ph.tag == null) { cleaned++; continue; }
                        ph.lines = new LinkedList<>();
                        processes.put(e.getKey(), ph);
                    }
                    if (cleaned > 0) saveState();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "加载状态失败，删除损坏文件", e);
            try {
                File f = new File(App.instance.getFilesDir(), "lab_process_state.json");
                if (f.exists()) f.delete();
            } catch (Exception ignored) {}
        }
    }

    // === 灾难恢复 ===
    private void restoreFromPidFiles() {
        // Rebuilds records for live processes that appear only as pid files. Then it drops every
        // known record whose pid has left /proc.
        File pidDir = new File(Environment.getExternalStorageDirectory(), "VodPlus/pids");
        if (!pidDir.exists()) pidDir.mkdirs();
        if (!pidDir.exists()) return;

        int restored = 0, cleaned = 0;
        File[] files = pidDir.listFiles((d, n) -> n.endsWith(".pid"));
        if (files == null) return;
        for (File f : files) {
            // The name is split at the first underscore. For example, "a_b_c.pid" gives owner "a"
            // and tag "b_c". A name with no underscore, or one that starts with one, gives sep <=
            // 0 and the file is deleted.
            String base = f.getName().replace(".pid", "");
            int sep = base.indexOf('_');
            if (sep <= 0) { f.delete(); cleaned++; continue; }
            String owner = base.substring(0, sep);
            String tag = base.substring(sep + 1);
            String key = makeKey(owner, tag);
            // Records loaded from JSON take precedence, and their pid files are left as they are.
            if (processes.containsKey(key)) continue;

            int pid = readPid(f);
            if (pid > 0 && isAlive(pid)) {
                LabProcess ph = new LabProcess();
                ph.pid = pid;
                ph.owner = owner;
                ph.tag = tag;
                ph.state = 3;
                ph.logPath = logFile(pid, owner).getAbsolutePath();
                processes.put(key, ph);
                restored++;
                Log.i(TAG, "恢复进程: " + key + " PID=" + pid);
            } else {
                f.delete();
                cleaned++;
            }
        }

        // 内存中有但 PID 已死
        ArrayList<String> deadKeys = new ArrayList<>();
        // This pass also covers records just loaded from JSON. Records whose pid is 0 or below are
        // kept.
        for (Map.Entry<String, LabProcess> e : processes.entrySet()) {
            LabProcess ph = e.getValue();
            if (ph.pid > 0 && !isAlive(ph.pid)) deadKeys.add(e.getKey());
        }
        for (String key : deadKeys) {
            LabProcess ph = processes.remove(key);
            if (ph != null) deletePidFile(ph.owner, ph.tag);
        }

        if (restored > 0 || cleaned > 0 || !deadKeys.isEmpty()) {
            saveState();
            Log.i(TAG, "恢复: " + restored + " 个, 清理: " + (deadKeys.size() + cleaned) + " 个");
        }
    }

    // === 清理旧日志 ===
    private void cleanOldLogs() {
        // Deletes .log files last modified more than LOG_RETENTION_MS ago, except the files that a
        // current record points at.
        try {
            File dir = logDir();
            if (!dir.exists()) return;
            File[] files = dir.listFiles((d, n) -> n.endsWith(".log"));
            if (files == null) return;
            long now = System.currentTimeMillis();
            // Paths are compared through getAbsolutePath on both sides, so they match the form in
            // which startProcess stored them.
            Set<String> activePaths = new HashSet<>();
            for (LabProcess p : processes.values()) {
                if (p.logPath != null) activePaths.add(p.logPath);
            }
            int deleted = 0;
            for (File f : files) {
                if (activePaths.contains(f.getAbsolutePath())) continue;
                // With a file touched eight days ago, the age is above 604,800,000 ms and it is
                // deleted. One touched six days ago is kept.
                if (now - f.lastModified() > LOG_RETENTION_MS && f.delete()) deleted++;
            }
            if (deleted > 0) Log.d(TAG, "清理 " + deleted + " 个旧日志");
        } catch (Exception e) {
            Log.e(TAG, "清理日志失败", e);
        }
    }

    // 状态机转换（校验合法转换）
    public static boolean changeState(LabProcess ph, int newState) {
        // Allowed moves: to 2 from 0 or 1, to 3 from 2, to 4 from 2 or 3, to 5 from 4, to 6 from
        // 3, to 7 from 2 or 3. Any other target, or a wrong current state, is logged and leaves
        // the state unchanged.
        int cur = ph.state;
        boolean valid = false;
        // Each case label is newState - 1, so case 1 checks a move to state 2, and a target of 0
        // or 1 matches no case and is rejected.
        switch (newState - 1) {
            case 1: valid = (cur == 1 || cur == 0); break;
            case 2: valid = (cur == 2); break;
            case 3: valid = (cur == 3 || cur == 2); break;
            case 4: valid = (cur == 4); break;
            case 5: valid = (cur == 3); break;
            case 6: valid = (cur == 2 || cur == 3); break;
        }
        if (!valid) {
            Log.w(TAG, "illegal state transition: " + cur + " -> " + newState + " [" + ph.owner + "/" + ph.tag + "]");
            return false;
        }
        ph.state = newState;
        return true;
    }

    // 尝试获取进程 PID：先反射读取 pid 字段，再反射调用 pid() 方法
    private static int getProcessPid(Process process) {
        // 1. 反射读取 pid 字段
        try {
            // First the private int field is read through reflection. If it is missing or not
            // positive, the code falls through.
            Field f = process.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            int pid = f.getInt(process);
            if (pid > 0) return pid;
        } catch (Exception ignored) {}
        // 2. 反射调用 pid() 方法
        try {
            // Then the public pid() method is called through reflection, where the runtime has it.
            // The long is cast to int, and -1 is returned when both ways fail.
            long pid = (long) Process.class.getMethod("pid").invoke(process);
            if (pid > 0) return (int) pid;
        } catch (Exception ignored) {}
        return -1;
    }

}
