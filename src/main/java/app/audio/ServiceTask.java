/*
 * Small AudioService task chosen by kind. Kind 0 moves to the next track if one exists. Any other
 * kind posts the playback state from the player.
 */
package app.audio;

import com.tornerix.android.tv.ui.audio.AudioService;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.Player;

/**
 * AudioService 使用的小任务。
 *
 * <p>kind 含义：</p>
 * <ul>
 *   <li>0 = 有下一首时播放下一首</li>
 *   <li>其他 = 按播放器是否正在播放更新状态（3 / 1）</li>
 * </ul>
 */
public final class ServiceTask implements Runnable {

    public final AudioService service;
    public final int kind;

    public ServiceTask(AudioService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // 有下一首时播放下一首
                if (service.trackIndex + 1 < service.tracks.size()) service.playTrack(service.trackIndex + 1);
                break;
            default:
                // 按播放器是否正在播放更新状态
                AudioService s = service;
                MutableLiveData state = s.playbackState;
                Player player = s.player;
                boolean playing = player != null && player.isPlaying();
                // postValue can be called from any thread. A null player counts as not playing and
                // posts 1; a playing player posts 3.
                state.postValue(playing ? 3 : 1);
                break;
        }
    }
}
