/*
 * Turns clicks on the audio player screen into actions on its AudioActivity. Each listener carries
 * a fixed action code, and onClick switches on it to finish the screen, change blur, cover, lyric
 * or playlist state, open an option or info dialog, or toggle a stored Keep record. Most branches
 * call one activity method. The info branch reads the running AudioService and its ExoPlayer. The
 * lyric branch fades views itself and hands the final hiding to AudioVisibilityTask. Codes outside
 * 0 to 16 fall to the default branch, which shows the playlist.
 */
package app.audio;

import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;

import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

import dialog.OptionDialog;

import ui.ActionDialog;

import toast.ToastUtil;

public final class AudioClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and selects the onClick branch, so one class serves many buttons and a
     * given code always runs the same action.
     */
    public final int action;
    /**
     * The screen whose views, flags and methods every branch reads or changes.
     */
    public final AudioActivity activity;

    public AudioClickListener(AudioActivity audioActivity, int action) {
        this.action = action;
        this.activity = audioActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Several codes share an action: 0 and 15 finish, 1 and 5 toggle blur, 2 and 14 show the
        // cover, 4, 9 and 16 cycle play mode, 7 and 8 hide the playlist, and 6 shares showPlaylist
        // with the default branch.
        switch (this.action) {
            case 0: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            }
            case 1: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.toggleBgBlur();
                return;
            }
            case 2: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.showCoverMode();
                return;
            }
            case 3: {
                int mode = AudioActivity.DEFAULT_MODE;
                AudioActivity audioActivity = this.activity;
                // getClass() throws NullPointerException here if the activity reference is null,
                // before any dialog is built.
                audioActivity.getClass();
                OptionDialog optionDialog = new OptionDialog();
                optionDialog.fromAudio = true;
                optionDialog.compact = true;
                optionDialog.show(audioActivity);
                return;
            }
            case 4: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.cyclePlayMode();
                return;
            }
            case 5: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.toggleBgBlur();
                return;
            }
            case 6: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.showPlaylist();
                return;
            }
            case 7: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.hidePlaylist();
                return;
            }
            case 8: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.hidePlaylist();
                return;
            }
            case 9: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.cyclePlayMode();
                return;
            }
            case 10: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.scrollToCurrent();
                return;
            }
            case 11: {
                int mode = AudioActivity.DEFAULT_MODE;
                // Nothing happens unless the service reports ready, because the rest of this
                // branch reads AudioService.instance.
                if (AudioService.isReady()) {
                    AudioService service = AudioService.instance;
                    ExoPlayer player = service.player;
                    String trackInfo = "";
                    if (player != null) {
                        try {
                            // Any exception while reading the format or building the text is
                            // caught, and the track line is then left out of the dialog.
                            Format format = player.getAudioFormat();
                            if (format != null) {
                                // Media3 reports unknown numeric fields as Format.NO_VALUE, which
                                // is negative, so the greater-than-zero checks below skip them.
                                int bitrate = format.bitrate;
                                int sampleRate = format.sampleRate;
                                int channelCount = format.channelCount;
                                StringBuilder info = new StringBuilder();
                                String codec = format.sampleMimeType;
                                if (codec != null) {
                                    // A MIME type containing mp3 or mpeg becomes MP3, and the
                                    // other known types get a short label. An unmatched type is
                                    // appended unchanged.
                                    if (!codec.contains("mp3") && !codec.contains("mpeg")) {
                                        if (codec.contains("aac")) {
                                            codec = "AAC";
                                        } else if (codec.contains("flac")) {
                                            codec = "FLAC";
                                        } else if (codec.contains("opus")) {
                                            codec = "Opus";
                                        } else if (codec.contains("vorbis")) {
                                            codec = "Vorbis";
                                        } else if (codec.contains("wav") || codec.contains("raw")) {
                                            codec = "WAV/PCM";
                                        } else if (codec.contains("eac3")) {
                                            codec = "EAC3";
                                        } else if (codec.contains("ac3")) {
                                            codec = "AC3";
                                        }
                                        info.append(codec);
                                    } else {
                                        codec = "MP3";
                                        info.append(codec);
                                    }
                                }
                                if (sampleRate > 0) {
                                    // The separator is added only after an earlier part, so a
                                    // missing codec never leaves a leading separator.
                                    if (info.length() > 0) {
                                        info.append(" · ");
                                    }
                                    // Float division keeps the fraction, so 44100 gives 44.1kHz
                                    // and 48000 gives 48.0kHz.
                                    info.append(sampleRate / 1000.0f);
                                    info.append("kHz");
                                }
                                if (bitrate > 0) {
                                    if (info.length() > 0) {
                                        info.append(" · ");
                                    }
                                    // Integer division truncates, so 320000 gives 320kbps and
                                    // 128999 gives 128kbps.
                                    info.append(bitrate / 1000);
                                    info.append("kbps");
                                }
                                if (channelCount > 0) {
                                    if (info.length() > 0) {
                                        info.append(" · ");
                                    }
                                    // One channel gets its own label, and other counts print the
                                    // number before a suffix. Example: audio/flac at 44100 Hz with
                                    // unknown bitrate and 2 channels gives FLAC · 44.1kHz ·
                                    // followed by the two-channel text.
                                    info.append(channelCount == 1 ? "单声道" : channelCount + "声道");
                                }
                                trackInfo = info.toString();
                            }
                        } catch (Exception e) {
                            trackInfo = "";
                        }
                    }
                    StringBuilder details = new StringBuilder();
                    String artist = service.getArtist();
                    // getArtist must not return null here. An empty artist drops the whole line
                    // rather than printing an empty label.
                    if (!artist.isEmpty()) {
                        details.append("歌手: ");
                        details.append(artist);
                        details.append("\n");
                    }
                    // The line built from service.flag is always added, so the dialog message is
                    // never empty.
                    details.append("线路: ");
                    details.append(service.flag);
                    // The track line is added only when the format produced text. An exception or
                    // a missing format leaves it out.
                    if (trackInfo != null && !trackInfo.isEmpty()) {
                        details.append("\n音频轨道: ");
                        details.append(trackInfo);
                    }
                    ActionDialog actionDialog = new ActionDialog(this.activity);
                    actionDialog.title = service.getTitle();
                    actionDialog.message = details.toString();
                    ExoPlayer basePlayer = service.player;
                    // Each step of the chain is checked, so the URL is an empty string when there
                    // is no player, no current item or no local configuration.
                    actionDialog.setUrl(basePlayer != null && basePlayer.getCurrentMediaItem() != null && service.player.getCurrentMediaItem().localConfiguration != null ? service.player.getCurrentMediaItem().localConfiguration.uri.toString() : "");
                    actionDialog.show();
                }
                return;
            }
            case 12: {
                int mode = AudioActivity.DEFAULT_MODE;
                if (AudioService.isReady()) {
                    // A null key leaves nothing to save or delete, so the click is ignored and the
                    // icon is not touched.
                    String currentKey = AudioActivity.currentKey();
                    if (currentKey == null) {
                        return;
                    }
                    // The activity's kept flag decides the direction of the toggle. It is flipped
                    // only after the store call, and it then sets the icon below.
                    if (this.activity.kept) {
                        Keep.delete(currentKey);
                        this.activity.kept = false;
                        ToastUtil.show(R.string.keep_del);
                    } else {
                        AudioService service = AudioService.instance;
                        Keep keep = new Keep();
                        keep.setKey(currentKey);
                        keep.setVodName(service.getTitle());
                        String pic = service.vodPic;
                        // A null cover is stored as an empty string.
                        if (pic == null) {
                            pic = "";
                        }
                        keep.setVodPic(pic);
                        keep.setType(0);
                        // The creation time is the moment of the click, in epoch milliseconds.
                        keep.setCreateTime(System.currentTimeMillis());
                        keep.save();
                        this.activity.kept = true;
                        ToastUtil.show(R.string.keep_add);
                    }
                    this.activity.keepButton.setImageResource(this.activity.kept ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
                    return;
                }
                return;
            }
            case 13:
                // Lyric mode replaces the playlist, so an open playlist is closed first.
                if (this.activity.playlistVisible) {
                    this.activity.hidePlaylist();
                }
                this.activity.lrcFullView.cancelScrollAnimation();
                // Alpha is set to 0 before the view becomes visible, so it fades in from
                // transparent instead of flashing at full opacity.
                this.activity.lrcMode.setAlpha(0.0f);
                this.activity.lrcMode.setVisibility(View.VISIBLE);
                this.activity.lrcMode.animate().alpha(1.0f).setDuration(300L).start();
                // Both fades run 300 ms. When the cover fade ends, AudioVisibilityTask code 4 (its
                // default branch) sets the cover to GONE and restores its alpha to 1 for the next
                // time it is shown.
                this.activity.coverMode.animate().alpha(0.0f).setDuration(300L).withEndAction(new AudioVisibilityTask(this.activity, 4)).start();
                return;
            case 14: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.showCoverMode();
                return;
            }
            case 15: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            }
            case 16: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.cyclePlayMode();
                return;
            }
            default: {
                int mode = AudioActivity.DEFAULT_MODE;
                this.activity.showPlaylist();
                return;
            }
        }
    }
}
