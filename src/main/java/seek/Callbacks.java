/*
 * Bundles three callback roles into one object: a LiveData observer, an activity-result callback
 * and a window-insets listener, each method casting owner to the type it works on. Only
 * onActivityResult reads kind: 11 loads a picked file as danmaku into a DanmakuHost, and any other
 * value loads it as a subtitle into a SubtitleHost. The other methods ignore kind and cast owner
 * to a fixed type, so each instance must be built with an owner that matches the method it is
 * registered for.
 */
package seek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import base.BaseActivity;
import common.UriUtil;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Danmaku;
import com.tornerix.android.tv.bean.Sub;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.LabDetailTask;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;

import dialog.DanmakuHost;
import dialog.SubtitleHost;

import app.ui.setting.SettingFragment;


import recycler.BaseAdapter2;

import task.KeyboardRunnable;

import player.Player;

/**
 * Shared callback implementation; {@code kind} selects the behaviour where a method serves several call sites.
 */
public final class Callbacks implements Observer, ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    public final int kind;
    /**
     * Its expected type depends on which method is invoked; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final Object owner;

    public Callbacks(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * When the saved bundle has edit set to true, focuses the settings input and, if focus is
     * granted and the input method service is available, posts a KeyboardRunnable with that
     * manager and view 250 ms later. A missing edit key counts as false, so nothing happens.
     */
    public void restoreEdit(Bundle bundle) {
        SettingFragment fragment = (SettingFragment) this.owner;
        if (bundle.getBoolean("edit", false)) {
            View view = fragment.binding.input;
            if (view.requestFocus()) {
                InputMethodManager manager = (InputMethodManager) App.instance.getSystemService("input_method");
                if (manager != null) {
                    view.postDelayed(new KeyboardRunnable(manager, view, 7), 250L);
                }
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        BaseActivity activity = (HomeActivity) this.owner;
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Bottom padding is capped at 24dp.
        int maxBottom = (int) (activity.getResources().getDisplayMetrics().density * 24.0F);
        int bottom = bars.bottom;
        // For example, at density 2.0 the cap is 48 px, so a 63 px bottom bar gives 48 px of
        // padding and a 30 px bar keeps 30 px; top padding always follows the bar inset.
        int paddingBottom = bottom <= maxBottom ? bottom : maxBottom;
        view.setPadding(0, bars.top, 0, paddingBottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        switch (this.kind) {
            case 11:
                DanmakuHost danmakuHost = (DanmakuHost) this.owner;
                ActivityResult result = obj;
                danmakuHost.getClass();
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                // -1 is Activity.RESULT_OK; a cancelled picker or a result without a URI leaves
                // the host open and the player unchanged.
                if (resultCode == -1 && data != null && data.getData() != null) {
                    danmakuHost.player.setDanmaku(Danmaku.from(UriUtil.getPath(data.getData())));
                    danmakuHost.close();
                    return;
                }
                return;
            default:
                SubtitleHost subtitleHost = (SubtitleHost) this.owner;
                ActivityResult result2 = obj;
                int resultCode2 = result2.getResultCode();
                Intent data2 = result2.getData();
                if (resultCode2 == -1 && data2 != null && data2.getData() != null) {
                    Player player = subtitleHost.player;
                    // The subtitle is stored on the player before updateSub so the refresh picks
                    // up the new file; the host closes only after both steps.
                    player.sub = Sub.from(UriUtil.getPath(data2.getData()));
                    player.updateSub();
                    subtitleHost.close();
                    return;
                }
                return;
        }
    }

    /**
     * Shows the message as a short toast and, only when z is true, refreshes the detail screen for
     * a package that is now installed.
     */
    public void showResult(String str, boolean z) {
        LabDetailActivity labDetailActivity = (LabDetailActivity) this.owner;
        Toast.makeText(labDetailActivity, str, Toast.LENGTH_SHORT).show();
        if (z) {
            labDetailActivity.labPackage.setInstalled(true);
            labDetailActivity.commands = labDetailActivity.loadSavedCommands();
            // Saved commands take priority; only a null or empty saved list falls back to a copy
            // of the package's commands, which is then saved so later loads find it.
            if (labDetailActivity.commands == null || labDetailActivity.commands.isEmpty()) {
                labDetailActivity.commands = labDetailActivity.copyPackageCommands();
                labDetailActivity.saveCommands(labDetailActivity.commands);
            }
            labDetailActivity.commandAdapter.setCommands(labDetailActivity.commands);
            labDetailActivity.updateInstallState();
            labDetailActivity.refreshHeader();
            // The follow-up LabDetailTask is posted with a 300 ms delay, after the list, install
            // state and header have been updated.
            App.post(new LabDetailTask(labDetailActivity, 3), 300L);
        }
    }

    @Override
    public void onChanged(Object obj) {
        Integer num = (Integer) obj;
        AudioActivity audioActivity = (AudioActivity) this.owner;
        // A null state is ignored. State 2 turns loading on, and state 3 turns it off. Any non-null state then syncs the playing position.
        if (num != null) {
            if (num.intValue() == 2) {
                audioActivity.setLoadingVisible(true);
                audioActivity.refreshInfo();
            } else if (num.intValue() == 3) {
                audioActivity.setLoadingVisible(false);
                audioActivity.refreshInfo();
            }
            // The playlist highlight is touched only while the playlist is shown and the service
            // reports ready; a null adapter skips it.
            if (audioActivity.playlistVisible && AudioService.isReady()) {
                BaseAdapter2 baseAdapter2 = audioActivity.playlistAdapter;
                if (baseAdapter2 != null) {
                    AudioService audioService = AudioService.instance;
                    // In track mode the track index is used, else the chapter index. The adapter is
                    // notified only when the index differs from the current position.
                    int index = audioService.trackMode ? audioService.trackIndex : audioService.chapterIndex;
                    if (index != audioActivity.currentIndex) {
                        audioActivity.currentIndex = index;
                        baseAdapter2.notifyDataSetChanged();
                        audioActivity.scrollToCurrent();
                    }
                }
            }
        }
    }
}
