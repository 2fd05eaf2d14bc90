package ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Information dialog: a title, a message and the URL of what is playing below it.
 */
public final class ActionDialog {
    public final Activity activity;
    public String title;
    public String message;
    public String url = "";

    public ActionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show() {
        String text = url.isEmpty() ? message : message + "\n\n" + url;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
