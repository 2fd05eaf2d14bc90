/*
 * Registers a result launcher under the key "subtitle" and opens FileActivity as soon as it is
 * constructed. The result goes to a Callbacks of kind 12, which receives this host and so its
 * player.
 */
package dialog;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tornerix.android.tv.ui.activity.FileActivity;

import player.Player;
import seek.Callbacks;

/** Picks a subtitle file for the player; seek.Callbacks kind 12 applies the picked file and closes it. */
public final class SubtitleHost {
    public final Player player;
    public final ActivityResultLauncher<Intent> launcher;

    public SubtitleHost(ComponentActivity activity, Player player) {
        this.player = player;
        // Registering through the registry instead of registerForActivityResult ties the launcher
        // to no lifecycle, so close must be called to unregister it.
        this.launcher = activity.getActivityResultRegistry().register("subtitle", new ActivityResultContracts.StartActivityForResult(), new Callbacks(this, 12));
        launcher.launch(new Intent(activity, FileActivity.class));
    }

    public void close() {
        launcher.unregister();
    }
}
