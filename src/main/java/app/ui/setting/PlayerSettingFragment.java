/*
 * Builds the player settings screen: it inflates and binds the layout, shows each stored value,
 * and sends row clicks to PlayerClickListener by kind number. loadSettings reads Preferences and
 * AppSettings into the value views and fills the option arrays that OptionClickListener and
 * toggleRender index, so it has to run before them. It runs again each time the fragment is shown
 * after being hidden. toggleRender and toggleTunnel call each other so that the tunnel flag and
 * render index 1 do not stay set together.
 */
package app.ui.setting;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.ShortcutLongClickListener;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import app.binding.WidePairsBinding;
import prefs.AppSettings;
import androidx.viewbinding.ViewBindings;
import prefs.Preferences;
import launcher.DisplayUtil;

import java.text.DecimalFormat;

public class PlayerSettingFragment extends base.SettingFragment {
    /**
     * Set by onCreateView and read by every other method and by the listeners; it is null until
     * the view has been created.
     */
    public WidePairsBinding binding;
    /**
     * Full label list from select_player; stored player values index into it.
     */
    public String[] playerOptions;
    /**
     * Holds entries 0, 1 and 3 of playerOptions in dialog order; playerIndexMap gives each
     * position's index back into playerOptions.
     */
    public String[] playerOptionsShort;
    public int[] playerIndexMap;
    /**
     * These arrays are indexed directly by stored preference values, so a stored index must be
     * within the array's length.
     */
    public String[] renderOptions;
    public String[] scaleOptions;
    public String[] captionOptions;
    public String[] backgroundOptions;
    public DecimalFormat decimalFormat;
    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible, so the views show the preferences as
        // they are at that moment.
        if (!hidden) loadSettings();
    }

    /**
     * A missing view ends in a NullPointerException that names the resource, instead of producing
     * a binding with null fields.
     */
    @Override
    public final androidx.viewbinding.ViewBinding onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_setting_player, container, false);
        int id;
        // Looks up every required child view; the first missing one is reported by its id.
        missingId: {
            id = R.id.aac;
            LinearLayoutCompat aac = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (aac == null) break missingId;
            id = R.id.aacText;
            MaterialTextView aacText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (aacText == null) break missingId;
            id = R.id.adblock;
            LinearLayoutCompat adblock = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (adblock == null) break missingId;
            id = R.id.adblockText;
            MaterialTextView adblockText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (adblockText == null) break missingId;
            id = R.id.audioDecode;
            LinearLayoutCompat audioDecode = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (audioDecode == null) break missingId;
            id = R.id.audioDecodeText;
            MaterialTextView audioDecodeText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioDecodeText == null) break missingId;
            id = R.id.background;
            LinearLayoutCompat background = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (background == null) break missingId;
            id = R.id.backgroundText;
            MaterialTextView backgroundText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundText == null) break missingId;
            id = R.id.buffer;
            LinearLayoutCompat buffer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (buffer == null) break missingId;
            id = R.id.bufferText;
            MaterialTextView bufferText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (bufferText == null) break missingId;
            id = R.id.caption;
            LinearLayoutCompat caption = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) break missingId;
            id = R.id.captionText;
            MaterialTextView captionText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;
            id = R.id.danmakuLoad;
            LinearLayoutCompat danmakuLoad = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (danmakuLoad == null) break missingId;
            id = R.id.danmakuLoadText;
            MaterialTextView danmakuLoadText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (danmakuLoadText == null) break missingId;
            id = R.id.mpvConf;
            LinearLayoutCompat mpvConf = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (mpvConf == null) break missingId;
            id = R.id.mpvConfText;
            MaterialTextView mpvConfText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (mpvConfText == null) break missingId;
            id = R.id.player;
            LinearLayoutCompat player = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (player == null) break missingId;
            id = R.id.playerText;
            MaterialTextView playerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (playerText == null) break missingId;
            id = R.id.render;
            LinearLayoutCompat render = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (render == null) break missingId;
            id = R.id.renderText;
            MaterialTextView renderText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (renderText == null) break missingId;
            id = R.id.scale;
            LinearLayoutCompat scale = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (scale == null) break missingId;
            id = R.id.scaleText;
            MaterialTextView scaleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (scaleText == null) break missingId;
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;
            id = R.id.speed;
            LinearLayoutCompat speed = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (speed == null) break missingId;
            id = R.id.speedText;
            MaterialTextView speedText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) break missingId;
            id = R.id.tunnel;
            LinearLayoutCompat tunnel = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (tunnel == null) break missingId;
            id = R.id.tunnelText;
            MaterialTextView tunnelText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (tunnelText == null) break missingId;
            id = R.id.ua;
            LinearLayoutCompat ua = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (ua == null) break missingId;
            id = R.id.uaText;
            MaterialTextView uaText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (uaText == null) break missingId;
            id = R.id.videoDecode;
            LinearLayoutCompat videoDecode = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (videoDecode == null) break missingId;
            id = R.id.videoDecodeText;
            MaterialTextView videoDecodeText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (videoDecodeText == null) break missingId;
            // The binding is kept in the field as well as returned, because the other methods
            // reach the rows and values only through that field.
            return binding = new WidePairsBinding((LinearLayoutCompat) rootView,
                    aac, aacText, adblock, adblockText, audioDecode,
                    audioDecodeText, background, backgroundText, buffer, bufferText,
                    caption, captionText, danmakuLoad, danmakuLoadText, mpvConf,
                    mpvConfText, player, playerText, render, renderText,
                    scale, scaleText, speed, speedText,
                    tunnel, tunnelText, ua, uaText,
                    videoDecode, videoDecodeText);
        }
        // id still holds the last id tried, which is the missing one, because each lookup sets id
        // before its null check. getResourceName turns it into a package:type/name string for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindListeners() {
        // Each kind number selects an action in PlayerClickListener; a row and its kind are
        // paired only here.
        binding.row14.setOnClickListener(new PlayerClickListener(this, 0));
        binding.row1.setOnClickListener(new PlayerClickListener(this, 12));
        binding.row11.setOnClickListener(new PlayerClickListener(this, 13));
        binding.row12.setOnClickListener(new PlayerClickListener(this, 14));
        binding.row5.setOnClickListener(new PlayerClickListener(this, 1));
        binding.row10.setOnClickListener(new PlayerClickListener(this, 2));
        binding.row9.setOnClickListener(new PlayerClickListener(this, 3));
        binding.row8.setOnClickListener(new PlayerClickListener(this, 4));
        binding.row13.setOnClickListener(new PlayerClickListener(this, 5));
        binding.row6.setOnClickListener(new PlayerClickListener(this, 6));
        binding.row2.setOnClickListener(new PlayerClickListener(this, 7));
        // row6 has both a click handler (kind 6) and a long-click handler. The long click's kind 4
        // belongs to ShortcutLongClickListener, not to PlayerClickListener's numbering.
        binding.row6.setOnLongClickListener(new ShortcutLongClickListener(this, 4));
        binding.row4.setOnClickListener(new PlayerClickListener(this, 8));
        binding.row3.setOnClickListener(new PlayerClickListener(this, 9));
        binding.row15.setOnClickListener(new PlayerClickListener(this, 10));
        binding.row7.setOnClickListener(new PlayerClickListener(this, 11));
    }

    /**
     * Creates the option arrays again on every call, so OptionClickListener and toggleRender read
     * whatever this call last loaded.
     */
    @Override
    public final void loadSettings() {
        // The pattern 0.# keeps at most one decimal and drops a trailing zero: a speed of 1.0
        // shows as 1, and 1.5 shows as 1.5.
        decimalFormat = new DecimalFormat("0.#");
        binding.value14.setText(Preferences.getString("ua"));
        // Each switch row shows its value through getStatusText, which turns a stored boolean into
        // the on or off string. prefer_aac, audio_prefer and video_prefer default to false when
        // unset.
        binding.value1.setText(getStatusText(Preferences.getBoolean("prefer_aac", false)));
        binding.value13.setText(getStatusText(AppSettings.isTunnel()));
        binding.value2.setText(getStatusText(AppSettings.isAdblock()));
        binding.value12.setText(decimalFormat.format(AppSettings.getSpeed()));
        binding.value5.setText(String.valueOf(AppSettings.getBuffer()));
        binding.value3.setText(getStatusText(Preferences.getBoolean("audio_prefer", false)));
        binding.value15.setText(getStatusText(Preferences.getBoolean("video_prefer", false)));
        binding.value7.setText(getStatusText(AppSettings.isDanmakuLoad()));
        // The caption row appears only if some activity on the device resolves the system
        // captioning-settings intent; resolveActivity returns null when none does, and the row is
        // then hidden.
        binding.row6.setVisibility(new Intent(Settings.ACTION_CAPTIONING_SETTINGS).resolveActivity(App.instance.getPackageManager()) != null ? View.VISIBLE : View.GONE);
        scaleOptions = DisplayUtil.getStringArray(R.array.select_scale);
        // Stored indices are used as they are; scale and render default to 0 when unset.
        binding.value11.setText(scaleOptions[Preferences.getInt("scale", 0)]);
        renderOptions = DisplayUtil.getStringArray(R.array.select_render);
        binding.value10.setText(renderOptions[Preferences.getInt("render", 0)]);
        playerOptions = DisplayUtil.getStringArray(R.array.select_player);
        // The player dialog offers entries 0, 1 and 3 of select_player.
        playerOptionsShort = new String[]{playerOptions[0], playerOptions[1], playerOptions[3]};
        // Maps a dialog position to a playerOptions index: 0 to 0, 1 to 1, 2 to 3.
        playerIndexMap = new int[]{0, 1, 3};
        // A stored player above 3 is shown as entry 3: a stored 5 gives min(5, 3) = 3.
        binding.value9.setText(playerOptions[Math.min(Preferences.getInt("player", 0), 3)]);
        // Shows the on text when mpv_conf holds any text. When it is null or empty the view is
        // left blank rather than showing the off text.
        binding.value8.setText(TextUtils.isEmpty(Preferences.getString("mpv_conf")) ? "" : getString(R.string.setting_on));
        captionOptions = DisplayUtil.getStringArray(R.array.select_caption);
        // Caption state chooses entry 1 when on and entry 0 when off.
        binding.value6.setText(captionOptions[AppSettings.isCaption() ? 1 : 0]);
        backgroundOptions = DisplayUtil.getStringArray(R.array.select_background);
        // Background defaults to entry 2 when unset.
        binding.value4.setText(backgroundOptions[Preferences.getInt("background", 2)]);
    }

    public final String getStatusText(boolean enabled) {
        return getString(enabled ? R.string.setting_on : R.string.setting_off);
    }

    /**
     * Advances the render option by one. If tunnel is on and render is at 0, the step would reach
     * render 1, so tunnel is switched off first. The nested toggleTunnel then sees tunnel off and
     * does not call back, so the recursion stops after one level.
     */
    public final void toggleRender() {
        if (AppSettings.isTunnel() && Preferences.getInt("render", 0) == 0) toggleTunnel();
        // Wraps around the array: with two entries, 0 goes to 1 and 1 goes to 0.
        int index = (Preferences.getInt("render", 0) + 1) % renderOptions.length;
        binding.value10.setText(renderOptions[index]);
        Preferences.putInt(index, "render");
    }

    public final void toggleTunnel() {
        // The flipped value is written before it is read back, so the isTunnel calls below see the
        // new state.
        Preferences.putBoolean(!AppSettings.isTunnel(), "tunnel");
        binding.value13.setText(getStatusText(AppSettings.isTunnel()));
        // Turning tunnel on while render is 1 advances render. Inside toggleRender the first check
        // fails because render is 1, not 0, so render moves to 2, or wraps to 0 with a two-entry
        // array, and no further call follows.
        if (AppSettings.isTunnel() && Preferences.getInt("render", 0) == 1) toggleRender();
    }
}
