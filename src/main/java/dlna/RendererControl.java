/*
 * Turns renderer commands into app actions. setAVTransportURI builds a MediaInfo and starts
 * VideoActivity with its url and title as extras. Play, pause, seek, stop, volume and mute each
 * queue a lambda through run, which reaches the held player. The last volume level is kept here so
 * that unmuting can restore it.
 */
package dlna;

import android.content.Context;
import android.content.Intent;

import com.android.cast.dlna.dmr.service.AudioControl;
import com.android.cast.dlna.dmr.service.AvTransportControl;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import holder.PlayerHolder;
import player.Player;

/**
 * The renderer's controls: a cast url opens the video screen as a push (title from the DIDL-Lite metadata), and
 * the transport and volume actions go to the player now playing, on the main thread.
 */
public final class RendererControl implements AvTransportControl, AudioControl {
    /**
     * The lazy group with DOTALL takes the first title, even when the title spans lines.
     */
    private static final Pattern TITLE = Pattern.compile("<dc:title>(.*?)</dc:title>", Pattern.DOTALL);
    private final Context context;
    /**
     * The last level set, 0..1. Muting leaves it as it is.
     */
    private float volume = 1f;

    public RendererControl(Context context) {
        this.context = context;
    }

    @Override
    public void setAVTransportURI(String url, String metadata) {
        // Null metadata is matched as empty, so the url then serves as the title.
        Matcher matcher = TITLE.matcher(metadata == null ? "" : metadata);
        MediaInfo info = new MediaInfo(url, matcher.find() ? matcher.group(1) : url, metadata, null, 0);
        context.startActivity(new Intent(context, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key", "push_agent").putExtra("id", info.url).putExtra("name", info.title).putExtra("pic", ""));
    }

    /**
     * The player is read when the posted lambda runs, not now. With no player held, the command is
     * dropped.
     */
    private static void run(java.util.function.Consumer<Player> action) {
        App.post(() -> { if (PlayerHolder.instance.player != null) action.accept(PlayerHolder.instance.player); });
    }

    @Override
    public void play() {
        run(Player::play);
    }

    @Override
    public void pause() {
        run(Player::pause);
    }

    @Override
    public void seek(long position) {
        run(player -> player.seekTo(position));
    }

    @Override
    public void stop() {
        run(Player::stop);
    }

    @Override
    public void setVolume(int volume) {
        // Scales 0..100 to 0..1, e.g. 50 becomes 0.5.
        this.volume = volume / 100f;
        run(player -> player.setVolume(this.volume));
    }

    @Override
    public void setMute(boolean mute) {
        run(player -> player.setVolume(mute ? 0f : volume));
    }
}
