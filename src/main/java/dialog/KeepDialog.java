package dialog;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.UrlCallback;

/**
 * Pass entry for the hidden live groups: the text entered goes to the screen showing them (a
 * UrlCallback: the activity or one of its fragments), which adds the groups whose pass matches.
 */
public final class KeepDialog {

    public void show(Activity activity) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deliver(activity, input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void deliver(Activity activity, String pass) {
        if (activity instanceof UrlCallback) ((UrlCallback) activity).onUrl(pass);
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UrlCallback && fragment.isVisible()) ((UrlCallback) fragment).onUrl(pass);
        }
    }
}
