/*
 * Runs a site's remote PHP script through a locally installed PHP binary. init checks the
 * installed package, resolves the binary and runner.php, downloads the script into a per-URL file
 * and calls the script's init. It sets ready only when every step succeeds. Each content method
 * first checks ready, serializes its arguments to JSON with Gson and passes them to runScript.
 * runScript starts a fresh process per call, as runner.php with script path, method name and JSON,
 * and returns its trimmed stdout or an empty string on failure. proxy converts the script's JSON
 * array into the code, mime, stream and headers array the caller expects.
 */
package com.tornerix.android.tv.api.loader;

import android.content.Context;

import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.google.gson.Gson;

import net.HttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.FileUtil;

/**
 * PHP Spider 实现
 * 通过本地 PHP 运行环境执行远程 PHP 脚本
 */
public class PhpSpider extends Spider {

    public final String url;
    public final Gson gson;
    public File workDir;
    public File runnerFile;
    public File phpBinary; // PHP 二进制文件路径
    /**
     * Becomes true only at the end of a fully successful init, and destroy clears it again. While
     * it is false, every override returns its empty default without starting a process.
     */
    public boolean ready;
    public String scriptPath;
    public LabPackage labPackage;
    
    public PhpSpider(String url) {
        this.url = url;
        this.gson = new Gson();
    }

    /**
     * Each early return leaves ready false, so a missing package, binary, runner or script turns
     * the spider into a no-op instead of throwing.
     */
    @Override
    public final void init(Context context, String extend) {
        // 检查 PHP 环境是否已安装
        if (!LabManager.isPackageInstalled("php")) {
            SpiderDebug.log("PhpSpider: PHP 运行环境未安装");
            return;
        }

        // 获取 PHP 包配置
        labPackage = LabManager.getInstance().getPackage("php");
        if (labPackage == null) {
            SpiderDebug.log("PhpSpider: 找不到 PHP 包配置");
            return;
        }

        // 工作目录：PHP 包安装目录
        workDir = LabManager.getPackageDir("php");
        
        // 获取 PHP 二进制文件路径（使用包配置中的 binaryPath，默认为 bin/php）
        String binaryPath = labPackage.getBinaryPath();
        if (binaryPath == null || binaryPath.isEmpty()) {
            // An absent or empty binaryPath falls back to bin/php relative to the package
            // directory.
            binaryPath = "bin/php";
        }
        phpBinary = new File(workDir, binaryPath);
        if (!phpBinary.exists()) {
            SpiderDebug.log("PhpSpider: PHP 二进制文件不存在: " + phpBinary.getAbsolutePath());
            return;
        }
        
        // runner.php 位于工作目录下 runner/runner.php
        runnerFile = new File(workDir, "runner/runner.php");
        if (!runnerFile.exists()) {
            SpiderDebug.log("PhpSpider: runner.php 不存在: " + runnerFile.getAbsolutePath());
            return;
        }
        
        String downloadedPath = null;
        try {
            // 下载脚本到本地
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            // 如果有参数，去掉参数部分
            if (fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            
            File scriptDir = new File(FileUtil.getRootPath() + File.separator + "php");
            FileUtil.ensureDir(scriptDir);
            // 以 URL 的哈希作前缀，同名脚本的不同站点各用自己的文件
            File scriptFile = new File(scriptDir, Integer.toHexString(url.hashCode()) + "_" + fileName);
            
            // The script is fetched again on every init and overwrites the local copy, so edits on
            // the server take effect on the next init.
            String scriptContent = HttpClient.string(url);
            if (scriptContent != null && !scriptContent.isEmpty()) {
                // getBytes() with no argument encodes with the platform default charset.
                FileUtil.writeBytes(scriptFile, scriptContent.getBytes());
                SpiderDebug.log("PhpSpider: 脚本已下载到: " + scriptFile.getAbsolutePath());
                downloadedPath = scriptFile.getAbsolutePath();
            } else {
                SpiderDebug.log("PhpSpider: 下载脚本内容为空: " + url);
            }
        } catch (Exception e) {
            SpiderDebug.log("PhpSpider: 下载脚本异常: " + e.getMessage());
        }
        
        scriptPath = downloadedPath;
        if (scriptPath == null) {
            SpiderDebug.log("PhpSpider: 脚本下载失败: " + url);
            return;
        }

        // 调用 PHP 脚本的 init 方法
        java.util.HashMap<String, String> initParams = new java.util.HashMap<>();
        initParams.put("extend", extend);
        // The output of the script's init is ignored, and ready is set even if that call timed out
        // or exited non-zero.
        runScript("init", gson.toJson(initParams));
        
        ready = true;
        SpiderDebug.log("PhpSpider: 初始化成功, 脚本: " + scriptPath);
    }

    /**
     * 执行 PHP 脚本方法（使用本地 PHP 二进制文件）
     * 传递参数，返回脚本的标准输出
     */
    public final String runScript(String method, String paramsJson) {
        // Every path returns a non-null string: the trimmed stdout on success, and an empty string
        // on timeout, non-zero exit or exception. Callers therefore test for emptiness rather than
        // null.
        Process process = null;
        BufferedReader reader = null;
        BufferedReader errorReader = null;
        try {
            // 命令格式：php runner.php scriptPath method paramsJson（逐个参数传递）
            java.util.List<String> cmd = new java.util.ArrayList<>();
            cmd.add(phpBinary.getAbsolutePath());
            cmd.add(runnerFile.getAbsolutePath());
            cmd.add(scriptPath);
            cmd.add(method);
            
            // When the JSON is null or empty, the argument is left out, so runner.php receives
            // only three arguments.
            if (paramsJson != null && !paramsJson.isEmpty()) {
                cmd.add(paramsJson);
            }
            
            ProcessBuilder pb = new ProcessBuilder(cmd);
            // The process runs inside the package directory with variables set by LabEnvironment,
            // so relative paths in the package resolve against workDir.
            pb.directory(workDir);
            
            // 配置运行环境变量
            java.util.Map<String, String> env = pb.environment();
            LabEnvironment.configure(env, labPackage, workDir);
            
            process = pb.start();
            
            // 读取标准输出
            StringBuilder output = new StringBuilder();
            
            // 使用 BufferedReader 逐行读取（各用一个线程，两个管道同时读，超时也照常生效）
            reader = new BufferedReader(
                new InputStreamReader(process.getInputStream())
            );
            // Both pipes are drained concurrently because a child that fills an unread stdout or
            // stderr buffer would block, and waitFor would then only end at the timeout.
            Thread outputThread = readLines(reader, output);
            
            // 读取错误输出（用于调试）
            StringBuilder errorOutput = new StringBuilder();
            errorReader = new BufferedReader(
                new InputStreamReader(process.getErrorStream())
            );
            Thread errorThread = readLines(errorReader, errorOutput);
            
            // 等待进程完成（最多 30 秒）
            boolean finished = process.waitFor(30, TimeUnit.SECONDS);
            if (!finished) {
                // On timeout the reader threads are not joined. The finally block closes the
                // streams, which ends their blocking reads.
                process.destroyForcibly();
                SpiderDebug.log("PhpSpider: 执行超时 - " + method);
                return "";
            }
            // Joining after the process exits ensures both builders hold the complete output
            // before they are read.
            outputThread.join();
            errorThread.join();
            
            // 记录错误输出到调试面板
            if (errorOutput.length() > 0) {
                // Stderr reaches the debug dialog even when the exit code is 0, so PHP warnings
                // show up without failing the call.
                logToDialog(errorOutput.toString().trim());
            }
            
            int exitCode = process.exitValue();
            if (exitCode != 0) {
                String logMsg = "PhpSpider: 执行失败 - " + method + ", exitCode=" + exitCode;
                if (errorOutput.length() > 0) {
                    logMsg += ", stderr=" + errorOutput.toString();
                }
                SpiderDebug.log(logMsg);
                return "";
            }
            
            // 直接使用输出
            String fullOutput = output.toString().trim();
            
            return fullOutput;
        } catch (Exception e) {
            SpiderDebug.log("PhpSpider: 执行异常 - " + method + ": " + e.getMessage());
        } finally {
            // 关闭流
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {}
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (Exception ignored) {}
            }
            if (process != null) {
                try {
                    process.getInputStream().close();
                } catch (Exception ignored) {}
                try {
                    process.getErrorStream().close();
                } catch (Exception ignored) {}
                try {
                    process.getOutputStream().close();
                } catch (Exception ignored) {}
                // 确保进程已销毁（如果还没销毁）
                try {
                    // This runs after every call, successful or not, so no child process outlives
                    // runScript.
                    process.destroyForcibly();
                } catch (Exception ignored) {}
            }
        }
        return "";
    }

    // 在后台线程中把 reader 的每一行追加到 out，读到结尾为止
    private static Thread readLines(BufferedReader reader, StringBuilder out) {
        // Each line is rebuilt with a trailing "\n", so the original line endings are normalized.
        // The final newline is removed by the trim in runScript.
        Thread thread = new Thread(() -> {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append("\n");
                }
            } catch (Exception ignored) {}
        });
        thread.start();
        return thread;
    }

    // 为 shell 命令加单引号并转义其中的单引号
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    @Override
    public final String homeVideoContent() {
        if (!ready) return "";
        return runScript("homeVideoContent", "{}");
    }

    @Override
    public final String homeContent(boolean filter) {
        if (!ready) return "";
        java.util.HashMap<String, Boolean> params = new java.util.HashMap<>();
        params.put("filter", filter);
        return runScript("homeContent", gson.toJson(params));
    }

    @Override
    public final String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) {
        if (!ready) return "";
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("tid", tid);
        params.put("pg", pg);
        params.put("filter", filter);
        params.put("extend", extend != null ? extend : new HashMap<>());
        return runScript("categoryContent", gson.toJson(params));
    }

    @Override
    public final String detailContent(List<String> ids) {
        if (!ready) return "";
        java.util.HashMap<String, List<String>> params = new java.util.HashMap<>();
        params.put("ids", ids);
        return runScript("detailContent", gson.toJson(params));
    }

    @Override
    public final String searchContent(String key, boolean quick) {
        // The two-argument search always requests page "1".
        return searchContent(key, quick, "1");
    }

    @Override
    public final String searchContent(String key, boolean quick, String pg) {
        if (!ready) return "";
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("key", key);
        params.put("quick", quick);
        params.put("pg", pg);
        return runScript("searchContent", gson.toJson(params));
    }

    @Override
    public final String playerContent(String flag, String id, List<String> vipFlags) {
        if (!ready) return "";
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("flag", flag);
        params.put("id", id);
        params.put("vipFlags", vipFlags);
        return runScript("playerContent", gson.toJson(params));
    }

    @Override
    public final boolean isVideoFormat(String url) {
        if (!ready) return false;
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("url", url);
        String result = runScript("isVideoFormat", gson.toJson(params));
        // Only the literal output "true" (any case) or "1" counts as a match after trimming. For
        // example, " TRUE\n" is true, while "yes" or an empty failure result is false.
        return "true".equalsIgnoreCase(result.trim()) || "1".equals(result.trim());
    }

    @Override
    public final boolean manualVideoCheck() {
        if (!ready) return false;
        String result = runScript("manualVideoCheck", "{}");
        return "true".equalsIgnoreCase(result.trim()) || "1".equals(result.trim());
    }

    @Override
    public final String liveContent(String url) {
        if (!ready) return "";
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("url", url);
        return runScript("liveContent", gson.toJson(params));
    }

    @Override
    public final Object[] proxy(Map<String, String> params) {
        if (!ready) return null;
        String result = runScript("localProxy", gson.toJson(params));
        // An empty string, which is how runScript reports every failure, makes proxy return null.
        if (result == null || result.isEmpty()) return null;
        
        try {
            // 解析 JSON 数组结果
            java.util.List<Object> list = gson.fromJson(result, java.util.List.class);
            // Fewer than three elements cannot supply code, mime and body, so the result is
            // treated as absent.
            if (list == null || list.size() < 3) return null;
            
            Object[] resultArray = new Object[4];
            // A non-numeric first element or a non-string second element throws
            // ClassCastException, which the catch below turns into a logged null.
            resultArray[0] = ((Number) list.get(0)).intValue();  // code
            resultArray[1] = (String) list.get(1);               // mime
            Object content = list.get(2);
            // 字符串内容转换为 InputStream
            resultArray[2] = content instanceof String ? new ByteArrayInputStream(((String) content).getBytes()) : null;
            resultArray[3] = list.size() > 3 ? list.get(3) : null; // headers
            
            return resultArray;
        } catch (Exception e) {
            SpiderDebug.log("PhpSpider: proxy 解析失败: " + e.getMessage());
            return null;
        }
    }

    @Override
    public final void destroy() {
        // Only the flag is cleared. The downloaded script and the resolved paths stay in place,
        // and later calls simply return defaults.
        ready = false;
    }

    @Override
    public final String action(String act) {
        if (!ready) return "";
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("action", act);
        return runScript("action", gson.toJson(params));
    }
    
    /**
     * 将日志输出到调试面板
     */
    public final void logToDialog(String message) {
        // Reflection looks up SpiderDebugDialog's get and logConsole methods by name at run time.
        // Any lookup or invocation failure is swallowed, so logging can never break a script call.
        try {
            // 通过反射调用 SpiderDebugDialog.logConsole
            Method getMethod = SpiderDebugDialog.class.getMethod("get");
            Object dialog = getMethod.invoke(null);
            
            Method logMethod = SpiderDebugDialog.class.getMethod("logConsole", String.class, String.class);
            // The entry is tagged with the site key, or with "PHP" when siteKey is null.
            logMethod.invoke(dialog, siteKey != null ? siteKey : "PHP", message);
        } catch (Exception e) {
            // 如果调用失败，忽略错误（不影响功能）
        }
    }
}
