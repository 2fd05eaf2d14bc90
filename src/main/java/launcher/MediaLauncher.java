/*
 * Closes the loading dialog and opens one of three screens for chaptered media: audio (service
 * plus activity), reader, or pictures. DirectLauncher fills its constructor in order, so tracks,
 * trackMode, accentColor and lyrics receive its episode list, start index, extra string and flag
 * groups.
 */
package launcher;

import android.app.Activity;

import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;

import dialog.LoadingDialogFragment;

import java.util.ArrayList;

/**
 * 媒体启动器：跳转 AudioActivity / ReaderActivity / PicsActivity
 */
public final class MediaLauncher implements Runnable {
    public final Activity activity;
    public final boolean audio;
    public final String siteKey;
    public final Flag flag;
    public final String vodId;
    public final String vodName;
    public final String vodPic;
    public final String vodRemarks;
    public final ArrayList chapters;
    public final int chapterIndex;
    public final ArrayList tracks;
    public final int trackMode;
    public final String accentColor;
    public final ArrayList lyrics;
    public final boolean novel;
    public final Vod vod;

    public MediaLauncher(Activity activity, boolean audio, String siteKey, Flag flag, String vodId,
                 String vodName, String vodPic, String vodRemarks,
                 ArrayList chapters, int chapterIndex,
                 ArrayList tracks, int trackMode,
                 String accentColor, ArrayList lyrics,
                 boolean novel, Vod vod) {
        this.activity = activity;
        this.audio = audio;
        this.siteKey = siteKey;
        this.flag = flag;
        this.vodId = vodId;
        this.vodName = vodName;
        this.vodPic = vodPic;
        this.vodRemarks = vodRemarks;
        this.chapters = chapters;
        this.chapterIndex = chapterIndex;
        this.tracks = tracks;
        this.trackMode = trackMode;
        this.accentColor = accentColor;
        this.lyrics = lyrics;
        this.novel = novel;
        this.vod = vod;
    }

    @Override
    public final void run() {
        // A cancelled launch still closes the dialog, so it is never left open. Only the screen
        // start is skipped.
        if (SiteHelper.cancelled.get()) {
            LoadingDialogFragment.dismissInstance();
            return;
        }
        LoadingDialogFragment.dismissInstance();
        Activity a = activity;
        boolean isAudio = audio;
        String sKey = siteKey;
        Flag f = flag;
        String vId = vodId;
        String vName = vodName;
        String vPic = vodPic;
        String vRemarks = vodRemarks;
        ArrayList chs = chapters;
        int chIdx = chapterIndex;
        // The audio branch is chosen before the novel flag is looked at, so audio wins if both are
        // set. Pictures is the default when neither is set.
        if (isAudio) {
            String flagName = f.getFlag();
            // The playback service is started before its activity, with the flag's name rather
            // than the Flag object.
            AudioService.start(a, sKey, flagName, vId, vName, vPic, vRemarks, chs, chIdx,
                    tracks, trackMode, accentColor, lyrics);
            AudioActivity.start(a);
        } else if (novel) {
            ReaderActivity.startReader(a, sKey, f.getFlag(), vId, vName, vPic, chs, chIdx);
        } else {
            PicsActivity.start3(a, sKey, f.getFlag(), vId, vName, vPic, chs, chIdx, vod);
        }
        // The transition runs after whichever screen was started, so all three branches share the
        // same slide-up animation.
        a.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }
}
