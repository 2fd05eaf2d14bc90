// Stand-in for chaquopy's com.chaquo.python.Python (not served): no Python 3 runtime loads on this JDK, so modules
// run in Debian's python3 under host.py beside this file, which imports them from src/main/python; requests and
// answers are JSON lines on its stdin and stdout. None comes back as null, a Python error as a RuntimeException.
package com.chaquo.python;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Python {
    public static class Platform {
    }

    private static Python instance;
    private final List<Object> javaObjects = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Writer requests;
    private final BufferedReader answers;

    private Python() {
        try {
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/com/chaquo/python/host.py", "src/main/python").redirectError(ProcessBuilder.Redirect.INHERIT);
            builder.environment().put("PYTHONIOENCODING", "utf-8");
            Process process = builder.start();
            requests = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            answers = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(Platform platform) {
        if (instance == null) instance = new Python();
    }

    public static synchronized Python getInstance() {
        if (instance == null) throw new IllegalStateException("Python is not started");
        return instance;
    }

    public PyObject getModule(String name) {
        return request("import", null, name, new Object[0]);
    }

    synchronized PyObject request(String op, PyObject target, String name, Object[] args) {
        try {
            JsonObject message = new JsonObject();
            message.addProperty("op", op);
            if (target != null) message.addProperty("obj", target.id);
            message.addProperty("name", name);
            JsonArray list = new JsonArray();
            for (Object arg : args) list.add(encode(arg));
            message.add("args", list);
            requests.write(message + "\n");
            requests.flush();
            while (true) {
                String line = answers.readLine();
                if (line == null) throw new IllegalStateException("python3 has ended");
                JsonObject answer = JsonParser.parseString(line).getAsJsonObject();
                if (answer.has("callback")) callback(answer);
                else if (answer.has("error")) throw new RuntimeException(answer.get("error").getAsString());
                else return answer.has("id") ? new PyObject(this, answer.get("id").getAsInt(), answer.get("str").getAsString()) : null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement encode(Object arg) {
        if (arg == null || arg instanceof String || arg instanceof Boolean || arg instanceof Number) return gson.toJsonTree(arg);
        JsonObject ref = new JsonObject();
        if (arg instanceof PyObject) {
            ref.addProperty("py", ((PyObject) arg).id);
        } else {
            javaObjects.add(arg);
            ref.addProperty("java", javaObjects.size() - 1);
        }
        return ref;
    }

    // A call that Python made on a Java object; its answer is not sent back.
    private void callback(JsonObject call) {
        Object target = javaObjects.get(call.get("callback").getAsInt());
        JsonArray args = call.getAsJsonArray("args");
        for (Method method : target.getClass().getMethods()) {
            // Overloads are matched only by name and argument count, taking the first in
            // getMethods order, and a call that matches none is dropped silently. Chaquopy instead
            // chooses among overloads by argument types and raises an error in Python when none
            // fits.
            if (!method.getName().equals(call.get("name").getAsString()) || method.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) values[i] = gson.fromJson(args.get(i), method.getParameterTypes()[i]);
            try {
                method.invoke(target, values);
            } catch (ReflectiveOperationException e) {
                // A Java exception is only printed here, whereas in chaquopy it reaches the Python
                // caller as a raised exception.
                e.printStackTrace();
            }
            return;
        }
    }
}
