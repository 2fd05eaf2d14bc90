/*
 * Handles taps on the settings rows, with the integer given at construction choosing one of
 * fourteen branches in onClick: cases 0 to 12 plus a default. Most branches flip a boolean
 * preference, read it back and write the matching on/off label into the fragment's binding. Cases
 * 0 and 2 open single-choice dialogs whose picks go to SettingDialogListener. Cases 4 and 9 open a
 * number-entry dialog whose positive button and keyboard done action lead to ActionClickListener
 * or ViewClickHandler. Some toggles also call ControlUiUpdater.update so other UI picks up the
 * change.
 */
package app.ui.setting;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.GlobalProxy;
import com.tornerix.android.tv.api.ClearProxyTask;
import com.tornerix.android.tv.ui.activity.ActionClickListener;
import com.tornerix.android.tv.ui.activity.ViewClickHandler;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.vodplus.R;
import com.github.catvod.Proxy;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.Future;

import binding.DialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import prefs.AppSettings;
import androidx.appcompat.app.AlertDialog;
import net.HttpClient;
import net.ProxySettings;
import prefs.Preferences;
import event.ControlUiUpdater;

public final class SettingClickListener implements View.OnClickListener {

    // Selects which setting row this listener handles.
    public final int switchingField;
    public final SettingCustomFragment fragment;

    /**
     * Any value outside 0 to 12 reaches the default branch, which toggles site_display.
     */
    public SettingClickListener(SettingCustomFragment my_setting_custom_fragment, int n) {
        this.switchingField = n;
        this.fragment = my_setting_custom_fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switchingField) {
            case 0: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.fragment.requireActivity(), 0);
                builder.setTitle(R.string.setting_lab_position);
                MaterialAlertDialogBuilder builder2 = builder.setNegativeButton(R.string.dialog_negative, null);
                // The current lab position is pre-checked, and a pick goes to
                // SettingDialogListener mode 1, which stores it and relabels the row; the negative
                // button has no listener, so it only closes the dialog.
                builder2.setSingleChoiceItems(this.fragment.labPositions, AppSettings.getLabPosition(), new SettingDialogListener(this.fragment, 1));
                builder2.show();
                return;
            }
            case 1: {
                // The preference is read, flipped and stored, then read again for the label. Both
                // reads use the same default, true, so the row always shows what is now stored.
                Preferences.put(!Preferences.getBoolean("live_entry", true), "live_entry");
                this.fragment.binding.value3.setText(this.fragment.onOffText(Preferences.getBoolean("live_entry", true)));

                // The live entry is used outside this screen, so a redraw is requested after the
                // flip.
                ControlUiUpdater.update();
                return;
            }
            case 2: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.fragment.requireActivity(), 0);
                builder.setTitle(R.string.setting_live_mode);
                MaterialAlertDialogBuilder builder2 = builder.setNegativeButton(R.string.dialog_negative, null);
                // If live_mode was never stored, index 1 is pre-checked. The stored value is an
                // index into liveModes.
                builder2.setSingleChoiceItems(this.fragment.liveModes, Preferences.getInt("live_mode", 1), new SettingDialogListener(this.fragment, 0));
                builder2.show();
                return;
            }
            case 3: {
                // The flag is read once to flip it and again after put to pick the label and the
                // branch below.
                Preferences.put(!AppSettings.isSpiderDebug(), "spider_debug");
                this.fragment.binding.value13.setText(this.fragment.onOffText(AppSettings.isSpiderDebug()));
                // Turning debug on shows the floating log window and stops here; only turning it
                // off clears and dismisses the debug dialog.
                if (AppSettings.isSpiderDebug()) {
                    SpiderDebugFloatWindow.get().show();
                    return;
                }
                SpiderDebugDialog.get().clear();
                SpiderDebugDialog.get().dismiss();

                return;
            }
            case 4: {
                DialogBinding dialogBinding = DialogBinding.inflate(LayoutInflater.from(this.fragment.requireActivity()));
                TextInputEditText textInputEditText = dialogBinding.input;
                // A stored port of 0 means none was saved, so the field stays empty unless the
                // value is positive. The proxy's current port is read now and passed to the button
                // handler.
                int savedPort = Preferences.getInt("server_port", 0);
                int port = Proxy.getPort();
                if (savedPort > 0) {
                    textInputEditText.setText(String.valueOf(savedPort));
                }
                // Puts the caret after any prefilled text, or at 0 when the field is empty.
                textInputEditText.setSelection(textInputEditText.getText().length());
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.fragment.requireActivity(), 0);
                builder.setTitle(R.string.setting_server_port_dialog_title);
                // The positive button gets a null listener here and a real one after show(),
                // because getButton only returns buttons once the dialog is shown. A listener set
                // straight on the button replaces the dialog's automatic dismiss, so the handler
                // decides whether to close.
                AlertDialog alertDialog = builder.setView(dialogBinding.root).setPositiveButton(R.string.dialog_positive, null).setNegativeButton(R.string.dialog_negative, null).create();
                // Leaves the screen behind the dialog undimmed.
                alertDialog.getWindow().setDimAmount(0.0f);
                alertDialog.show();
                // -1 is the positive button.
                alertDialog.getButton(-1).setOnClickListener(new ActionClickListener(this.fragment, dialogBinding, port, alertDialog, 2));
                // Mode 1 lets the keyboard's done action press the positive button, so entry can
                // finish without moving focus.
                textInputEditText.setOnEditorActionListener(new SettingEditorListener(alertDialog, 1));
                return;
            }
            case 5: {
                Preferences.put(!Preferences.getBoolean("skip_detail", true), "skip_detail");
                this.fragment.binding.value11.setText(this.fragment.onOffText(Preferences.getBoolean("skip_detail", true)));
                return;
            }
            case 6: {
                Preferences.put(!Preferences.getBoolean("spider_api", false), "spider_api");

                this.fragment.binding.value12.setText(this.fragment.onOffText(Preferences.getBoolean("spider_api", false)));
                return;
            }
            case 7: {
                Preferences.put(!Preferences.getBoolean("video_adapt_height", true), "video_adapt_height");

                this.fragment.binding.value14.setText(this.fragment.onOffText(Preferences.getBoolean("video_adapt_height", true)));
                return;
            }
            case 8: {
                Preferences.put(!Preferences.getBoolean("mini_player", false), "mini_player");
                this.fragment.binding.value5.setText(this.fragment.onOffText(Preferences.getBoolean("mini_player", false)));
                return;
            }
            case 9: {
                // When the proxy is on, a tap turns it off right away; when it is off, a tap only
                // opens the port dialog, and enabling is left to ViewClickHandler.
                if (Preferences.getBoolean("global_proxy", false)) {
                    Preferences.put(false, "global_proxy");

                    // proxyStatus is called after the preference is written so the label reflects
                    // the off state.
                    this.fragment.binding.value1.setText(this.fragment.proxyStatus());
                    // cancel(false) stops further runs without interrupting one in progress. The
                    // field is then set to null so no stale task is kept.
                    Future heartbeatTask = GlobalProxy.heartbeatTask;
                    if (heartbeatTask != null) {
                        heartbeatTask.cancel(false);
                        GlobalProxy.heartbeatTask = null;
                    }
                    // Clears the proxy, its rules and its host list on the shared selector from
                    // HttpClient, so later HTTP requests stop using them.
                    ProxySettings okHttpClient = HttpClient.proxySelector();
                    okHttpClient.proxy = null;
                    okHttpClient.rules.clear();
                    okHttpClient.hosts.clear();

                    Log.i("GlobalProxy", "OkHttp \u5168\u5c40\u4ee3\u7406\u5df2\u6e05\u9664");

                    // The rest of the teardown runs as a ClearProxyTask through App.execute, and
                    // then the WebView flag is reset.
                    App.execute(new ClearProxyTask(0));
                    GlobalProxy.webViewProxyActive = false;
                } else {
                    DialogBinding dialogBinding = DialogBinding.inflate(LayoutInflater.from(this.fragment.requireActivity()));

                    dialogBinding.inputLayout.setHint(R.string.setting_global_proxy_port_hint);
                    // Prefills the last saved port, or 7890 if none was stored.
                    dialogBinding.input.setText(String.valueOf(Preferences.getInt("global_proxy_port", 7890)));
                    dialogBinding.input.setSelection(dialogBinding.input.getText().length());
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.fragment.requireActivity(), 0);
                    builder.setTitle(R.string.setting_global_proxy);
                    builder.setMessage(R.string.setting_global_proxy_warning);
                    AlertDialog alertDialog = builder.setView(dialogBinding.root).setPositiveButton(R.string.setting_global_proxy_enable, null).setNegativeButton(R.string.dialog_negative, null).create();
                    alertDialog.getWindow().setDimAmount(0.0f);
                    alertDialog.show();
                    // ViewClickHandler mode 2 receives the binding and dialog so it can read the
                    // typed port and close the dialog itself.
                    alertDialog.getButton(-1).setOnClickListener(new ViewClickHandler(this.fragment, dialogBinding, alertDialog, 2));
                    // Mode 0 makes the keyboard's done action press the enable button.
                    dialogBinding.input.setOnEditorActionListener(new SettingEditorListener(alertDialog, 0));
                }
                return;
            }
            case 10: {
                Preferences.put(!Preferences.getBoolean("site_tag", true), "site_tag");
                this.fragment.binding.value10.setText(this.fragment.onOffText(Preferences.getBoolean("site_tag", true)));
                return;
            }
            case 11: {
                Preferences.put(!Preferences.getBoolean("site_search", true), "site_search");
                this.fragment.binding.value9.setText(this.fragment.onOffText(Preferences.getBoolean("site_search", true)));
                return;
            }
            case 12: {
                Preferences.put(!Preferences.getBoolean("quick_search", true), "quick_search");
                this.fragment.binding.value6.setText(this.fragment.onOffText(Preferences.getBoolean("quick_search", true)));
                return;
            }
            default: {
                // Site display is used outside this screen, so the flip is followed by a UI
                // update.
                Preferences.put(!Preferences.getBoolean("site_display", true), "site_display");
                this.fragment.binding.value8.setText(this.fragment.onOffText(Preferences.getBoolean("site_display", true)));

                ControlUiUpdater.update();
                return;
            }
        }
    }
}
