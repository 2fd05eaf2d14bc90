package configs;

import com.google.gson.JsonObject;

import callback.BaseCallback;

/** Main-thread delivery of a config's "msg" text to the load callback (kind 0). */
public final class MsgNotifier implements Runnable {
    public final BaseCallback callback;
    public final JsonObject json;
    public final int kind;

    public MsgNotifier(BaseCallback callback, JsonObject json, int kind) {
        this.callback = callback;
        this.json = json;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onMessage(json.get("msg").getAsString());
    }
}
