// Stand-in for the ijk player's video view (tv.danmaku.ijk.media.player.ui.IjkVideoView, not served): a plain
// FrameLayout that takes a URL and reports its playback state to a listener; it decodes nothing.
package tv.danmaku.ijk.media.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public interface Listener {
        void onStateChanged(IjkVideoView view, int state);
    }

    private Listener listener;
    private String url;
    private int state = STATE_IDLE;
    private long position;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setResizeMode(int resizeMode) {
    }

    public void setMediaSource(String url, Map<String, String> headers) {
        this.url = url;
        this.position = 0;
        setState(STATE_PREPARING);
    }

    public void start() {
        if (url != null) setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) setState(STATE_PAUSED);
    }

    public void seekTo(long ms) {
        position = ms;
    }

    public long getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void release() {
        url = null;
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) listener.onStateChanged(this, newState);
    }
}
