/*
 * Builds one read-only AlertDialog text from the public fields, which callers set directly or
 * through the setters before calling show or start.
 */
package ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;

/**
 * Information dialog: a title, a message, the request headers if any and the URL of what is
 * playing below them.
 */
public final class ActionDialog {
    public final Activity activity;
    public CharSequence title;
    public String message = "";
    public String url = "";
    public Map headers;
    public long position;

    public ActionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void show() {
        StringBuilder text = new StringBuilder(message);
        // Each header goes on its own line as "key: value", with a line break only once text is
        // non-empty. With an empty message, headers {A=1} and url "u", the dialog reads "A: 1",
        // then a blank line, then "u".
        if (headers != null) for (Object key : headers.keySet()) text.append(text.length() > 0 ? "\n" : "").append(key).append(": ").append(headers.get(key));
        if (url != null && !url.isEmpty()) text.append(text.length() > 0 ? "\n\n" : "").append(url);
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public void start() {
        show();
    }
}
