/*
 * Drives the real home screen under Robolectric. open switches to the settings tab and one sub
 * page. Each test clicks rows, answers the dialogs they raise and checks both the stored
 * preference and the row's value text. Dialogs are reached as ShadowDialog's latest dialog. idle
 * runs the paused main looper after each step that posts work, so assertions see finished fragment
 * transactions and UI updates.
 */
package app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.github.catvod.Proxy;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.tornerix.vodplus.R;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ui.view.DebugWindowClickListener;
import launcher.DisplayUtil;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings page of home (bottom nav page 1) and one of its sub pages. */
    private static <T> T open(boolean player) {
        // Storage permissions are granted up front, so the activity is created as if the user had
        // allowed storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.binding.navigation).setSelectedItemId(R.id.setting);
        idle();
        SettingFragment setting = (SettingFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:1");
        (player ? setting.binding.player : setting.binding.custom).performClick();
        idle();
        // The sub page is looked up in the detail container. The cast to T is unchecked, so the
        // caller's variable type decides it.
        return (T) setting.getChildFragmentManager().findFragmentById(R.id.detail);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first EditText under the view, returning null if there is none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The panel's view that runs the window action (2 = close). */
    private static View find(View view, int action) {
        // Depth-first search: a view matches when its click listener is a DebugWindowClickListener
        // with the given action.
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebugWindowClickListener && ((DebugWindowClickListener) listener).action == action) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), action);
            if (found != null) return found;
        }
        return null;
    }

    private static void enter(String text) {
        // Fills the latest dialog's first text field and confirms with the positive button, then
        // idles so the result is applied.
        input(dialog().getWindow().getDecorView()).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void optionInputAndToggleRowsAreStoredAndShown() {
        PlayerSettingFragment page = open(true);
        page.binding.row11.performClick();
        // Picking item 1 of the list stores scale 1 and shows the second entry of select_scale on
        // the row.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, Preferences.getInt("scale", 0));
        assertEquals(DisplayUtil.getStringArray(R.array.select_scale)[1], page.binding.value11.getText().toString());

        page.binding.row14.performClick();
        // Surrounding spaces are trimmed before the user agent is stored and shown.
        enter(" Agent/1 ");
        assertEquals("Agent/1", Preferences.getString("ua"));
        assertEquals("Agent/1", page.binding.value14.getText().toString());

        page.binding.row2.performClick();
        // One click toggles adblock from its default of false to on.
        assertTrue(Preferences.getBoolean("adblock", false));
        assertEquals(page.getString(R.string.setting_on), page.binding.value2.getText().toString());
    }

    @Test
    public void serverPortRestartsServerAndSpiderDebugShowsWindow() throws Exception {
        SettingCustomFragment page = open(false);
        int port;
        // Binding port 0 finds a free port. The socket closes at the end of the try, so the proxy
        // can then bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        page.binding.row7.performClick();
        enter(String.valueOf(port));
        assertEquals(port, Preferences.getInt("server_port", 0));
        assertEquals(String.valueOf(port), page.binding.value7.getText().toString());
        assertEquals(port, Proxy.getPort());
        // Connecting proves the proxy now listens on the new port; the call throws if it does not.
        new Socket("127.0.0.1", port).close();

        page.binding.row13.performClick();
        idle();
        assertEquals(page.getString(R.string.setting_on), page.binding.value13.getText().toString());
        SpiderDebugFloatWindow window = SpiderDebugFloatWindow.get();
        // Turning spider debug on attaches the floating window, and clicking its bubble opens the
        // panel.
        assertTrue(window.attached);
        window.bubbleView.performClick();
        assertTrue(window.panelShown);
        SpiderDebugDialog.get().log("A", "homeContent", "{}", "{\"list\":[]}");
        idle();
        // A logged call shows up as the last entry of the panel's API list.
        assertEquals("homeContent", window.apiList.get(window.apiList.size() - 1).name);
        // Action 2 is the close action, so the panel hides.
        find(window.panelView, 2).performClick();
        assertFalse(window.panelShown);
    }
}
