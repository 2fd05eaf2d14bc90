/*
 * Handles clicks on mini-player controls. Kind 0 opens AudioActivity through the host's activity
 * reference. Any other kind releases the playback service when it is ready and hides the mini
 * player.
 */
package app.audio;

import android.app.Activity;
import android.view.View;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;

import java.lang.ref.Reference;

/**
 * 迷你播放器点击监听器。
 *
 * <p>kind=0：打开 AudioActivity。
 * <br>其他：释放播放服务并隐藏迷你播放器。
 */
public final class AudioClickListener2 implements View.OnClickListener {

    public final int kind;
    public final MiniPlayerManager host;

    public AudioClickListener2(MiniPlayerManager host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // If the reference is null or its activity is gone, the click does nothing.
                Activity a = host.activityRef != null ? host.activityRef.get() : null;
                if (a != null) AudioActivity.start(a);
                break;
            }
            case 1: default: {
                // hideMiniPlayer runs even when the service is not ready.
                if (AudioService.isReady()) AudioService.instance.release();
                host.hideMiniPlayer();
                break;
            }
        }
    }
}
