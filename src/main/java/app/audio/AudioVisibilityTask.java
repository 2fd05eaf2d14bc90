/*
 * Runnable that completes a hide on AudioActivity, typically as an animation end action, as
 * AudioClickListener does with code 4. The action code picks which views become GONE. For the
 * playlist it also picks which control set comes back. Codes 1 and 4 restore alpha to 1 after
 * hiding, so a later show starts from a known value.
 */
package app.audio;

import android.view.View;

import com.tornerix.android.tv.ui.audio.AudioActivity;

public final class AudioVisibilityTask implements Runnable {
    public final int action;
    public final AudioActivity activity;

    public AudioVisibilityTask(AudioActivity audioActivity, int action) {
        this.action = action;
        this.activity = audioActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                AudioActivity audioActivity = this.activity;
                audioActivity.playlistPanel.setVisibility(View.GONE);
                // coverWasVisible chooses which controls to restore: the cover-mode set, or the
                // lyric-mode set.
                if (audioActivity.coverWasVisible) {
                    audioActivity.lrcButtonsWrap.setVisibility(View.VISIBLE);
                    audioActivity.seekBar.setVisibility(View.VISIBLE);
                    audioActivity.timeWrap.setVisibility(View.VISIBLE);
                    audioActivity.controlBar.setVisibility(View.VISIBLE);
                    audioActivity.bottomBar.setVisibility(View.VISIBLE);
                    return;
                }
                audioActivity.lrcSeekBar.setVisibility(View.VISIBLE);
                audioActivity.lrcTimeWrap.setVisibility(View.VISIBLE);
                audioActivity.lrcControlBar.setVisibility(View.VISIBLE);
                audioActivity.lrcBottomBar.setVisibility(View.VISIBLE);
                audioActivity.lrcSettingButton.setVisibility(View.VISIBLE);
                ((View) audioActivity.lrcFullView.getParent()).setPadding(0, 0, 0, 0);
                return;
            case 1:
                AudioActivity audioActivity2 = this.activity;
                audioActivity2.lrcMode.setVisibility(View.GONE);
                // Alpha goes back to 1 once the view is GONE, so hiding after a fade leaves no
                // leftover transparency.
                audioActivity2.lrcMode.setAlpha(1.0f);
                return;
            case 2:
                AudioActivity audioActivity3 = this.activity;
                audioActivity3.bgBlurView.setVisibility(View.GONE);
                return;
            case 3:
                AudioActivity audioActivity4 = this.activity;
                audioActivity4.bgOverlay.setVisibility(View.GONE);
                return;
            default:
                AudioActivity audioActivity5 = this.activity;
                // Reached with code 4 and any other unlisted code. The cover view is hidden, then
                // its faded-out alpha is restored.
                audioActivity5.coverMode.setVisibility(View.GONE);
                audioActivity5.coverMode.setAlpha(1.0f);
                return;
        }
    }
}
