/*
 * Drives a full-screen audio player screen whose state all comes from the AudioService.instance
 * singleton, with a cover view and a lyrics view that swap by fading and a playlist panel that
 * slides up over either. onCreate binds every view, wires the listeners, and finishes at once if
 * the service is not ready; otherwise it copies the play mode from the service, fills in title,
 * cover and keep state, and registers observers on the service's buffering, playback-state and
 * lyric-index values. The playlist keeps three lists in step: titles and subtitles are indexed by
 * item, and filteredIndexes maps each adapter position to an item index. The blurred background's
 * on/off state is stored under the "audio_bg_visible" preference, and finish releases the service
 * unless the "mini_player" preference is set.
 */
package com.tornerix.android.tv.ui.audio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.adapter.ClickHandler;
import com.tornerix.android.tv.ui.custom.LrcView;
import com.tornerix.vodplus.R;

import app.audio.ActionClickListener;
import app.audio.AudioClickListener;
import app.audio.AudioObserver;
import app.audio.AudioVisibilityTask;
import app.audio.CompatCallbacks;
import app.audio.MiniPlayerManager;
import app.audio.PlaylistAdapter;
import app.audio.ProgressSeekListener;
import app.audio.ScrollListener;
import app.audio.SongGroup;
import app.audio.TextFilterWatcher;
import app.audio.VolumeTouchListener;
import app.ui.chapter.ChapterItem;

import seek.Callbacks;

import dialog.DialogCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import service.SongItem;

import toast.ToastUtil;

import launcher.ImageLoader;

import transform.CoverTransform;

import prefs.Preferences;

public class AudioActivity extends AppCompatActivity implements DialogCallback {

    /**
     * Cover-mode widgets; fields prefixed lrc further down are their counterparts in the lyrics
     * mode, and several refresh methods update both sets together.
     */
    public TextView titleText;
    public TextView subtitleText;
    public ImageView coverImage;
    public ImageView bgBlurView;
    public View bgOverlay;
    public View coverMode;
    public View lrcMode;
    public ImageView minimizeButton;
    public ImageView bgToggleButton;
    public ImageView infoButton;
    public ImageView keepButton;
    public ImageView volumeButton;
    public View volumeSlider;
    public View volumeBar;
    public LrcView lrcPreview;

    public View loadingCover;
    public View loadingLrc;
    public View coverRing;
    public ObjectAnimator coverRotator;
    public ObjectAnimator ringRotator;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar seekBar;

    public ImageView prevButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView repeatButton;
    public ImageView playlistButton;

    public ImageView lrcMinimizeButton;
    public ImageView lrcBgToggleButton;
    public ImageView lrcCoverImage;
    public TextView lrcTitleText;
    public TextView lrcSubtitleText;
    public ImageView lrcPrevButton;
    public ImageView lrcPlayButton;
    public ImageView lrcNextButton;
    public ImageView lrcRepeatButton;
    public ImageView lrcPlaylistButton;
    public TextView lrcCurrentTimeText;
    public TextView lrcTotalTimeText;
    public SeekBar lrcSeekBar;
    public LrcView lrcFullView;
    public ImageView lrcSettingButton;

    public View lrcButtonsWrap;
    public View timeWrap;
    public View controlBar;
    public View bottomBar;
    public View lrcTimeWrap;
    public View lrcControlBar;
    public View lrcBottomBar;

    public View playlistPanel;
    public View playlistDismiss;
    public TextView playlistCountText;
    public ImageView playlistRepeatButton;
    public ImageView playlistCloseButton;
    public ImageView playlistLocateButton;
    public View playlistFlagScroll;
    public LinearLayout playlistFlagContainer;
    public EditText playlistSearch;
    public RecyclerView playlistRecycler;
    public PlaylistAdapter playlistAdapter;
    /**
     * Set by showPlaylist and cleared by hidePlaylist at the start of its slide-out, so
     * onBackPressed and a second playlist tap see the panel as closed while it is still animating.
     */
    public boolean playlistVisible;
    /**
     * Records which mode was showing when the panel opened; showPlaylist uses it to decide whether
     * to hide the cover-mode bars or the lyrics-mode bars.
     */
    public boolean coverWasVisible;

    /**
     * 0, 1 or 2; refreshModeIcon shows shuffle for 1, repeat-one for 2 and plain repeat for
     * anything else, and cyclePlayMode steps through the three values.
     */
    public int playMode;

    /**
     * Kept as a field so onDestroy can remove the same instance from the currentTimeText queue it
     * was posted to.
     */
    public DispatchRunnable progressUpdater;

    public boolean bgVisible;

    public static final int DEFAULT_MODE = 0;
    /**
     * titles and subtitles are always rebuilt together by refreshPlaylist, so they have equal
     * length and filterPlaylist can read both at the same index.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<String> subtitles = new ArrayList<>();
    /**
     * Adapter position to item index; refreshPlaylist resets it to 0..n-1 and filterPlaylist
     * narrows it.
     */
    public final ArrayList<Integer> filteredIndexes = new ArrayList<>();
    /**
     * Index of the playing item in titles, copied from the service's trackIndex or chapterIndex.
     */
    public int currentIndex;
    public boolean keepChecked;

    /**
     * Set by refreshKeep from whether a Keep entry exists for currentKey().
     */
    public boolean kept;

    /**
     * Starts at DEFAULT_MODE; onCreate replaces it with the service's pendingIndex once the
     * service is ready.
     */
    public AudioActivity() {
        this.playMode = DEFAULT_MODE;
    }

    public static void start(Activity activity) {
        // The slide_up_in entrance here is matched by the slide_down_out exit that finish applies.
        activity.startActivity(new Intent(activity, AudioActivity.class));
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        // Edge-to-edge layout: content draws behind both system bars, which are made fully
        // transparent, and the two setAppearanceLight calls with false request light bar icons for
        // the dark background.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        Window w = getWindow();
        View v = getWindow().getDecorView();
        new WindowInsetsControllerCompat(w, v).setAppearanceLightStatusBars(false);
        Window w2 = getWindow();
        View v2 = getWindow().getDecorView();
        new WindowInsetsControllerCompat(w2, v2).setAppearanceLightNavigationBars(false);
        View modeRoot = findViewById(R.id.coverMode);
        View modeRootLrc = findViewById(R.id.lrcMode);
        View playlistRootView = findViewById(R.id.playlistPanel);
        // One insets callback instance is shared by the cover root, the lyrics root and the
        // playlist panel.
        CompatCallbacks o = new CompatCallbacks(1);
        ViewCompat.setOnApplyWindowInsetsListener(modeRoot, o);
        ViewCompat.setOnApplyWindowInsetsListener(modeRootLrc, o);
        ViewCompat.setOnApplyWindowInsetsListener(playlistRootView, o);
        this.bgBlurView = (ImageView) findViewById(R.id.bgBlur);
        this.bgOverlay = findViewById(R.id.bgOverlay);
        this.coverMode = findViewById(R.id.coverMode);
        this.lrcMode = findViewById(R.id.lrcMode);
        this.minimizeButton = (ImageView) findViewById(R.id.btnMinimize);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.subtitleText = (TextView) findViewById(R.id.tvSubtitle);
        this.bgToggleButton = (ImageView) findViewById(R.id.btnBgToggle);
        this.infoButton = (ImageView) findViewById(R.id.btnInfo);
        this.keepButton = (ImageView) findViewById(R.id.btnKeep);
        this.volumeButton = (ImageView) findViewById(R.id.btnVolume);
        this.coverImage = (ImageView) findViewById(R.id.ivCover);
        this.volumeSlider = findViewById(R.id.volumeSlider);
        this.volumeBar = findViewById(R.id.volumeBar);
        this.loadingCover = findViewById(R.id.loadingCover);
        this.loadingLrc = findViewById(R.id.loadingLrc);
        this.coverRing = findViewById(R.id.coverRing);
        this.lrcPreview = (LrcView) findViewById(R.id.lrcPreview);
        this.currentTimeText = (TextView) findViewById(R.id.tvTimeCurrent);
        this.totalTimeText = (TextView) findViewById(R.id.tvTimeTotal);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.prevButton = (ImageView) findViewById(R.id.btnPrev);
        this.playButton = (ImageView) findViewById(R.id.btnPlay);
        this.nextButton = (ImageView) findViewById(R.id.btnNext);
        this.repeatButton = (ImageView) findViewById(R.id.btnRepeat);
        this.playlistButton = (ImageView) findViewById(R.id.btnPlaylist);
        this.lrcButtonsWrap = findViewById(R.id.lrcButtonsWrap);
        this.timeWrap = findViewById(R.id.timeWrap);
        this.controlBar = findViewById(R.id.controlBar);
        this.bottomBar = findViewById(R.id.bottomBar);
        this.lrcMinimizeButton = (ImageView) findViewById(R.id.lrcMinimize);
        this.lrcCoverImage = (ImageView) findViewById(R.id.lrcCover);
        this.lrcTitleText = (TextView) findViewById(R.id.lrcTitle);
        this.lrcSubtitleText = (TextView) findViewById(R.id.lrcSubtitle);
        this.lrcBgToggleButton = (ImageView) findViewById(R.id.lrcBgToggle);
        this.lrcPrevButton = (ImageView) findViewById(R.id.lrcPrev);
        this.lrcPlayButton = (ImageView) findViewById(R.id.lrcPlay);
        this.lrcNextButton = (ImageView) findViewById(R.id.lrcNext);
        this.lrcRepeatButton = (ImageView) findViewById(R.id.lrcRepeat);
        this.lrcPlaylistButton = (ImageView) findViewById(R.id.lrcPlaylist);
        this.lrcCurrentTimeText = (TextView) findViewById(R.id.lrcTimeCurrent);
        this.lrcTotalTimeText = (TextView) findViewById(R.id.lrcTimeTotal);
        this.lrcSeekBar = (SeekBar) findViewById(R.id.lrcSeek);
        this.lrcFullView = (LrcView) findViewById(R.id.lrcFullView);
        this.lrcSettingButton = (ImageView) findViewById(R.id.btnLrcSetting);
        this.lrcTimeWrap = findViewById(R.id.lrcTimeWrap);
        this.lrcControlBar = findViewById(R.id.lrcControlBar);
        this.lrcBottomBar = findViewById(R.id.lrcBottomBar);
        this.playlistPanel = findViewById(R.id.playlistPanel);
        this.playlistDismiss = findViewById(R.id.playlistDismiss);
        this.playlistCountText = (TextView) findViewById(R.id.plCount);
        this.playlistRepeatButton = (ImageView) findViewById(R.id.plRepeat);
        this.playlistCloseButton = (ImageView) findViewById(R.id.plClose);
        this.playlistLocateButton = (ImageView) findViewById(R.id.plLocate);
        this.playlistFlagScroll = findViewById(R.id.plFlagScroll);
        this.playlistFlagContainer = (LinearLayout) findViewById(R.id.plFlagContainer);
        this.playlistSearch = (EditText) findViewById(R.id.plSearch);
        this.playlistRecycler = (RecyclerView) findViewById(R.id.plRecycler);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.playlistRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Selected so the title can marquee-scroll if the layout sets marquee ellipsizing.
        this.titleText.setSelected(true);
        this.lrcPreview.setMode(0x0a);
        this.lrcFullView.setMode(0x0b);
        View container = findViewById(R.id.coverContainer);
        // Posted to the container's message queue, so it runs on the UI thread after onCreate has
        // returned.
        container.post(new androidx.fragment.app.d(this, container, 13));
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, letting the endless rotation redraw from a
        // cached layer.
        this.coverImage.setLayerType(2, null);
        // Cover and ring spin forever at different speeds (one turn per 20 s and per 30 s); the
        // linear interpolator keeps the speed constant with no easing at the 360-to-0 seam.
        // onCreate only builds the animators; onDestroy cancels them.
        this.coverRotator = ObjectAnimator.ofFloat(this.coverImage, "rotation", 0f, 360f);
        this.coverRotator.setDuration(20000L);
        this.coverRotator.setRepeatCount(-1);
        this.coverRotator.setInterpolator(new LinearInterpolator());
        this.coverRing.setLayerType(2, null);
        this.ringRotator = ObjectAnimator.ofFloat(this.coverRing, "rotation", 0f, 360f);
        this.ringRotator.setDuration(30000L);
        this.ringRotator.setRepeatCount(-1);
        this.ringRotator.setInterpolator(new LinearInterpolator());
        // The same listener classes serve many buttons and are told apart by the integer passed
        // in; cover-mode transport buttons use ActionClickListener codes 3 to 5 and the
        // lyrics-mode ones 0 to 2.
        this.minimizeButton.setOnClickListener(new AudioClickListener(this, 15));
        this.bgToggleButton.setOnClickListener(new AudioClickListener(this, 5));
        this.infoButton.setOnClickListener(new AudioClickListener(this, 11));
        this.keepButton.setOnClickListener(new AudioClickListener(this, 12));
        AudioManager z2 = (AudioManager) getSystemService("audio");

        // A touch listener, not a click listener, is given the AudioManager so it can work on the
        // system volume directly.
        this.volumeButton.setOnTouchListener(new VolumeTouchListener(this, z2, 0));
        this.lrcPreview.setOnClickListener(new AudioClickListener(this, 13));
        // A separate insets/seek callback instance from the one shared by the three roots above,
        // created with 0 instead of 1.
        this.lrcFullView.setOnSeekListener(new CompatCallbacks(0));
        this.lrcFullView.setOnTapListener(new AudioClickListener(this, 14));
        this.prevButton.setOnClickListener(new ActionClickListener(3));
        this.playButton.setOnClickListener(new ActionClickListener(4));
        this.nextButton.setOnClickListener(new ActionClickListener(5));
        this.repeatButton.setOnClickListener(new AudioClickListener(this, 16));
        this.playlistButton.setOnClickListener(new AudioClickListener(this, 17));
        this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 0));
        this.lrcMinimizeButton.setOnClickListener(new AudioClickListener(this, 0));
        this.lrcBgToggleButton.setOnClickListener(new AudioClickListener(this, 1));
        this.lrcCoverImage.setOnClickListener(new AudioClickListener(this, 2));
        this.lrcSettingButton.setOnClickListener(new AudioClickListener(this, 3));
        this.lrcPrevButton.setOnClickListener(new ActionClickListener(0));
        this.lrcPlayButton.setOnClickListener(new ActionClickListener(1));
        this.lrcNextButton.setOnClickListener(new ActionClickListener(2));
        this.lrcRepeatButton.setOnClickListener(new AudioClickListener(this, 4));
        this.lrcPlaylistButton.setOnClickListener(new AudioClickListener(this, 6));
        this.lrcSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 1));
        this.playlistDismiss.setOnClickListener(new AudioClickListener(this, 7));
        this.playlistCloseButton.setOnClickListener(new AudioClickListener(this, 8));
        this.playlistRepeatButton.setOnClickListener(new AudioClickListener(this, 9));
        this.playlistLocateButton.setOnClickListener(new AudioClickListener(this, 10));
        this.playlistSearch.addTextChangedListener(new TextFilterWatcher(this, 0));
        // Every listener is wired before this check, but everything after it dereferences
        // AudioService.instance, so without a ready service the screen closes here; the overridden
        // finish also skips the release in that case.
        if (!AudioService.isReady()) {
            finish();
            return;
        }
        AudioService service = AudioService.instance;
        // Takes the mode from the service so a mode picked earlier survives closing and reopening
        // this screen.
        this.playMode = service.pendingIndex;
        refreshModeIcon();
        refreshInfo();
        refreshKeep();
        DispatchRunnable progressUpdater2 = new DispatchRunnable(this, 12);
        this.progressUpdater = progressUpdater2;
        // Posted on currentTimeText; onDestroy removes it from the same view.
        this.currentTimeText.post(progressUpdater2);
        this.lrcPreview.applyStyle();
        this.lrcFullView.applyStyle();
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        // Stream 3 is AudioManager.STREAM_MUSIC. Example: volume 6 of max 15 gives 0.4, which
        // refreshVolumeIcon shows as the medium icon.
        int max = audioManager.getStreamMaxVolume(3);
        refreshVolumeIcon(((float) audioManager.getStreamVolume(3)) / ((float) max));
        // Defaults to false, so the blurred background stays hidden until toggleBgBlur turns it
        // on.
        this.bgVisible = Preferences.getBoolean("audio_bg_visible", false);
        if (this.bgVisible) {
            loadBgBlur();
            this.bgBlurView.setVisibility(View.VISIBLE);
            this.bgOverlay.setVisibility(View.VISIBLE);
        }
        // Registered after the initial refreshes, with this activity as owner.
        service.buffering.observe(this, new AudioObserver(this, service, 0));
        service.playbackState.observe(this, new Callbacks(this, 9));
        service.lyricIndex.observe(this, new AudioObserver(this, service, 1));
        // Created last; refreshPlaylist null-checks the adapter because it can run before this
        // point.
        this.playlistAdapter = new PlaylistAdapter(this);
        this.playlistRecycler.setAdapter(this.playlistAdapter);
    }

    @Override
    public final void onDestroy() {
        // The null checks matter because onCreate can finish before progressUpdater is assigned;
        // removing the pending run keeps it from touching views of a destroyed activity.
        if (this.progressUpdater != null) {
            this.currentTimeText.removeCallbacks(this.progressUpdater);
            this.progressUpdater = null;
        }
        // The animators repeat without end, so they are cancelled here rather than left running on
        // detached views.
        if (this.coverRotator != null) {
            this.coverRotator.cancel();
            this.coverRotator = null;
        }
        if (this.ringRotator != null) {
            this.ringRotator.cancel();
            this.ringRotator = null;
        }
        if (this.playlistRecycler != null) {
            this.playlistRecycler.clearOnScrollListeners();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back closes the innermost layer first: the playlist, then the lyrics mode back to cover
        // mode, and only then the screen itself, through the overridden finish.
        if (this.playlistVisible) {
            hidePlaylist();
        } else if (this.lrcMode.getVisibility() == View.VISIBLE) {
            showCoverMode();
        } else {
            super.onBackPressed();
        }
    }

    public final void loadBgBlur() {
        // With no picture (service not ready, null or empty) nothing is loaded and the view keeps
        // whatever it showed before; a load error is swallowed so the screen keeps working.
        String pic = AudioService.isReady() ? AudioService.instance.vodPic : null;
        if (pic != null && !pic.isEmpty()) {
            String imageUrl = String.valueOf(ImageLoader.normalize(pic));
            try {
                // CoverTransform is applied to the background image, which cross-fades in over 600
                // ms.
                Glide.with(this).load(imageUrl).transform(new CoverTransform()).transition(DrawableTransitionOptions.withCrossFade(600)).into(this.bgBlurView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Both spinners follow the flag; the play icons go fully transparent (alpha 0) while loading,
     * but the buttons themselves stay laid out and clickable.
     */
    public final void setLoadingVisible(boolean visible) {
        this.loadingCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.loadingLrc.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.playButton.setImageAlpha(visible ? 0 : 255);
        this.lrcPlayButton.setImageAlpha(visible ? 0 : 255);
    }

    public final void refreshModeIcon() {
        int modeIcon;
        int mode = this.playMode;
        if (mode == 1) {
            modeIcon = R.drawable.ic_audio_shuffle;
        } else {
            modeIcon = mode == 2 ? R.drawable.ic_audio_repeat_one : R.drawable.ic_audio_repeat;
        }
        // All three repeat buttons (cover mode, lyrics mode, playlist panel) get the same icon so
        // they never disagree.
        this.repeatButton.setImageResource(modeIcon);
        this.lrcRepeatButton.setImageResource(modeIcon);
        this.playlistRepeatButton.setImageResource(modeIcon);
    }

    public final void cyclePlayMode() {
        // Cycles 0, 1, 2, 0. Example: mode 2 gives (2 + 1) % 3 = 0. The new value is written back
        // to pendingIndex so the service and the next onCreate see it.
        this.playMode = (this.playMode + 1) % 3;
        if (AudioService.isReady()) {
            AudioService.instance.pendingIndex = this.playMode;
        }
        refreshModeIcon();
        // The toast names the new mode: shuffle for 1, repeat-one for 2, sequential otherwise.
        ToastUtil.show(this.playMode == 1 ? "随机播放" : (this.playMode == 2 ? "单曲循环" : "顺序播放"));
    }

    public final void refreshKeep() {
        if (!AudioService.isReady()) {
            return;
        }
        String key = currentKey();
        // A null key, meaning no site key or vod id, counts as not kept.
        this.kept = key != null && Keep.find(key) != null;
        this.keepButton.setImageResource(this.kept ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
    }

    public final void refreshVolumeIcon(float percent) {
        // Thresholds on the 0..1 ratio: 0 or below shows mute, under 0.35 low, under 0.7 medium,
        // and 0.7 or more full. Example: 0.35 exactly shows medium.
        int icon = percent <= 0.0f ? R.drawable.ic_audio_volume_mute : (percent < 0.35f ? R.drawable.ic_audio_volume_low : (percent < 0.7f ? R.drawable.ic_audio_volume_medium : R.drawable.ic_audio_volume));
        this.volumeButton.setImageResource(icon);
    }

    @Override
    public final void finish() {
        // With the mini player preference on, playback keeps going after the screen closes;
        // otherwise the service is released and the mini player hidden before the activity goes
        // away.
        boolean keepMini = Preferences.getBoolean("mini_player", false);
        if (!keepMini && AudioService.isReady()) {
            AudioService.instance.release();
            MiniPlayerManager.getInstance().hideMiniPlayer();
        }
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
    }

    public final void refreshInfo() {
        if (!AudioService.isReady()) {
            return;
        }
        String title;
        String artist;
        AudioService player = AudioService.instance;
        // A multi-chapter item not in track mode shows the vod name as title and the current
        // entry's title as subtitle. Example: trackMode false with 12 chapters gives title
        // vodName, subtitle getTitle(); with one chapter or in track mode it is title plus artist.
        if (!player.trackMode && player.chapters.size() > 1) {
            title = player.vodName;
            if (title == null) {
                title = "";
            }
            artist = player.getTitle();
        } else {
            title = player.getTitle();
            artist = player.getArtist();
        }
        // Both are forced non-null here because either branch above can yield null.
        if (title == null) {
            title = "";
        }
        if (artist == null) {
            artist = "";
        }
        this.titleText.setText(title);
        this.subtitleText.setText(artist);
        this.lrcTitleText.setText(title.isEmpty() ? "" : title);
        this.lrcSubtitleText.setText(artist.isEmpty() ? "" : artist);
        String pic = AudioService.isReady() ? AudioService.instance.vodPic : null;
        if (pic != null && !pic.isEmpty()) {
            String imageUrl = String.valueOf(ImageLoader.normalize(pic));
            try {
                // The same circle-cropped cover is loaded into both modes' cover views; the
                // background blur is reloaded only while it is shown, so a hidden background gets
                // no image load.
                Glide.with(this).load(imageUrl).transform(new CircleCrop()).transition(DrawableTransitionOptions.withCrossFade(500)).into(this.coverImage);
                Glide.with(this).load(imageUrl).transform(new CircleCrop()).transition(DrawableTransitionOptions.withCrossFade(500)).into(this.lrcCoverImage);
                if (this.bgVisible) {
                    loadBgBlur();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onSettingChanged() {
        // The lyrics-mode view is restyled even when the service is gone; the lyric lines and
        // position are only refreshed when it is ready.
        this.lrcFullView.applyStyle();
        if (!AudioService.isReady()) {
            return;
        }
        ArrayList lyrics = AudioService.instance.lyrics;
        // A null value means no position has been published yet
        Integer position = (Integer) AudioService.instance.lyricIndex.getValue();
        int index = position != null ? position : 0;
        // Both lyric views get the same line list and position, so preview and full view stay in
        // step after a setting change.
        this.lrcPreview.setLrcAndScroll(index, lyrics);
        this.lrcFullView.setLrcAndScroll(index, lyrics);
    }

    public final void showPlaylist() {
        // Acts as a toggle: a second call while the panel is up closes it instead.
        if (this.playlistVisible) {
            hidePlaylist();
            return;
        }
        if (!AudioService.isReady()) {
            return;
        }
        this.playlistVisible = true;
        this.coverWasVisible = this.coverMode.getVisibility() == View.VISIBLE;
        // The lists are rebuilt each time the panel opens, so it reflects the service's current
        // tracks or chapters rather than the last filter.
        refreshPlaylist();
        refreshPlaylistFlags();
        this.playlistSearch.setText("");
        // In cover mode the bars turn INVISIBLE and keep their layout space; in lyrics mode they
        // turn GONE and the lyric view's parent gets 320 dp of bottom padding, shrinking the lyric
        // area above the panel.
        if (this.coverWasVisible) {
            this.lrcButtonsWrap.setVisibility(View.INVISIBLE);
            this.seekBar.setVisibility(View.INVISIBLE);
            this.timeWrap.setVisibility(View.INVISIBLE);
            this.controlBar.setVisibility(View.INVISIBLE);
            this.bottomBar.setVisibility(View.INVISIBLE);
        } else {
            this.lrcSeekBar.setVisibility(View.GONE);
            this.lrcTimeWrap.setVisibility(View.GONE);
            this.lrcControlBar.setVisibility(View.GONE);
            this.lrcBottomBar.setVisibility(View.GONE);
            this.lrcSettingButton.setVisibility(View.GONE);
            View host = (View) this.lrcFullView.getParent();
            host.setPadding(0, 0, 0, dp(320));
        }
        View content = findViewById(R.id.playlistContent);
        this.playlistPanel.setVisibility(View.VISIBLE);
        // Starts the content one full height below its final place and slides it up over 250 ms;
        // before the first layout the height is 0, so a fixed 600 px offset is used instead.
        content.setTranslationY(content.getHeight() > 0 ? content.getHeight() : 600);
        content.animate().translationY(0).setDuration(250).start();
        scrollToCurrent();
        // Listeners are cleared first so repeated openings don't stack several copies; a new one
        // is added only for track mode with a non-empty type id while the service is not fetching.
        this.playlistRecycler.clearOnScrollListeners();
        if (AudioService.isReady()) {
            AudioService svc = AudioService.instance;
            boolean hasType = svc.typeId != null && !svc.typeId.isEmpty();
            if (svc.trackMode && hasType && !svc.fetching) {
                this.playlistRecycler.addOnScrollListener(new ScrollListener(this, 0));
            }
        }
    }

    public final void hidePlaylist() {
        this.playlistVisible = false;
        View content = findViewById(R.id.playlistContent);
        // Slides the content back down by its height (600 px if unmeasured) over 200 ms, and runs
        // the visibility task only when the slide ends.
        content.animate().translationY(content.getHeight() > 0 ? content.getHeight() : 600).setDuration(200).withEndAction(new AudioVisibilityTask(this, 0)).start();
    }

    public final void showCoverMode() {
        if (this.playlistVisible) {
            hidePlaylist();
        }
        // Alpha is zeroed before the view is made visible so the cover mode fades in from nothing
        // instead of flashing at full opacity; the lyrics mode fades out over the same 300 ms and
        // its end task runs afterwards.
        this.coverMode.setAlpha(0f);
        this.coverMode.setVisibility(View.VISIBLE);
        this.coverMode.animate().alpha(1f).setDuration(300).start();
        this.lrcMode.animate().alpha(0f).setDuration(300).withEndAction(new AudioVisibilityTask(this, 1)).start();
    }

    public final void refreshPlaylist() {
        if (!AudioService.isReady()) {
            return;
        }
        AudioService player = AudioService.instance;
        this.titles.clear();
        this.subtitles.clear();
        this.filteredIndexes.clear();
        // Track mode lists the service's tracks with their artists; otherwise its chapters, with
        // empty subtitles. A null artist becomes "" because filterPlaylist calls toLowerCase on
        // every subtitle.
        if (player.trackMode) {
            Iterator it = player.tracks.iterator();
            while (it.hasNext()) {
                SongItem line = (SongItem) it.next();
                this.titles.add(line.name);
                String s = line.artist;
                this.subtitles.add(s == null ? "" : s);
            }
            this.currentIndex = player.trackIndex;
        } else {
            Iterator it2 = player.chapters.iterator();
            while (it2.hasNext()) {
                ChapterItem chapter = (ChapterItem) it2.next();
                this.titles.add(chapter.name);
                this.subtitles.add("");
            }
            this.currentIndex = player.chapterIndex;
        }
        // Resets the filter to every item. Example: 4 titles give filteredIndexes [0, 1, 2, 3].
        for (int i = 0; i < this.titles.size(); i++) {
            this.filteredIndexes.add(i);
        }
        this.playlistCountText.setText(this.titles.size() + "首");
        if (this.playlistAdapter != null) {
            this.playlistAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshPlaylistFlags() {
        if (!AudioService.isReady()) {
            return;
        }
        AudioService svc = AudioService.instance;
        ArrayList sites = svc.sites;
        this.playlistFlagContainer.removeAllViews();
        // One site or none needs no chooser, so the chip row is hidden; the old chips were already
        // removed above.
        if (sites.size() <= 1) {
            this.playlistFlagScroll.setVisibility(View.GONE);
            return;
        }
        this.playlistFlagScroll.setVisibility(View.VISIBLE);
        int activeIndex = svc.siteIndex;
        int i = 0;
        // One chip per site, with the one at siteIndex drawn active and brighter text (alpha 0xDD
        // against 0x99). Example: 3 sites with siteIndex 1 make the second chip active, and chips
        // two and three get an 8 dp left margin.
        while (i < sites.size()) {
            TextView chip = new TextView(this);
            chip.setText(((SongGroup) sites.get(i)).title);
            chip.setTextSize(13.0f);
            chip.setMaxLines(1);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setPadding(dp(14), dp(6), dp(14), dp(6));
            if (i == activeIndex) {
                chip.setBackgroundResource(R.drawable.shape_playlist_chip_active);
                chip.setTextColor(0xDDFFFFFF);
            } else {
                chip.setBackgroundResource(R.drawable.shape_playlist_chip);
                chip.setTextColor(0x99FFFFFF);
            }
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            if (i > 0) {
                params.leftMargin = dp(8);
            }
            chip.setLayoutParams(params);
            // Each chip's handler is given its own site position i.
            chip.setOnClickListener(new ClickHandler(this, i, 2));
            this.playlistFlagContainer.addView(chip);
            i++;
        }
    }

    public static void filterPlaylist(AudioActivity host, String str) {
        ArrayList<String> arrayList = host.titles;
        // The query is lowercased and trimmed; an empty query keeps every item. Example: titles
        // ["Rain", "Sunny"] with subtitles ["", "Rainbow Band"] and query " RAIN " keeps both,
        // item 0 by title and item 1 by subtitle.
        String lowerCase = str.toLowerCase().trim();
        host.filteredIndexes.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            if (lowerCase.isEmpty() || arrayList.get(i).toLowerCase().contains(lowerCase)
                    || host.subtitles.get(i).toLowerCase().contains(lowerCase)) {
                host.filteredIndexes.add(i);
            }
        }
        if (host.playlistAdapter != null) {
            host.playlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks for the adapter position whose item index is currentIndex. Example: filteredIndexes
     * [2, 5, 9] with currentIndex 5 scrolls to position 1; if the current item is filtered out,
     * nothing scrolls.
     */
    public final void scrollToCurrent() {
        for (int i = 0; i < this.filteredIndexes.size(); i++) {
            if (this.filteredIndexes.get(i) == this.currentIndex) {
                this.playlistRecycler.scrollToPosition(i);
                return;
            }
        }
    }


    public final void toggleBgBlur() {
        // The new state is saved at once so onCreate restores it next time.
        this.bgVisible = !this.bgVisible;
        Preferences.putBoolean(this.bgVisible, "audio_bg_visible");
        // Showing loads the image, then fades the background and overlay in from 0 over 400 ms;
        // hiding fades both out over 300 ms and leaves the end tasks to act after the fade.
        if (this.bgVisible) {
            loadBgBlur();
            this.bgBlurView.setAlpha(0f);
            this.bgOverlay.setAlpha(0f);
            this.bgBlurView.setVisibility(View.VISIBLE);
            this.bgOverlay.setVisibility(View.VISIBLE);
            this.bgBlurView.animate().alpha(1f).setDuration(400).start();
            this.bgOverlay.animate().alpha(1f).setDuration(400).start();
        } else {
            this.bgBlurView.animate().alpha(0f).setDuration(300).withEndAction(new AudioVisibilityTask(this, 2)).start();
            this.bgOverlay.animate().alpha(0f).setDuration(300).withEndAction(new AudioVisibilityTask(this, 3)).start();
        }
    }

    // Formats milliseconds as mm:ss
    public static String formatTime(long durationMs) {
        // Integer division truncates and minutes are not capped at 59. Example: 59999 ms gives
        // "00:59", and 3725000 ms is 3725 s, giving "62:05".
        long totalSeconds = durationMs / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public final int dp(int i) {
        // Scales by the display density and truncates. Example: density 2.75 turns dp(14) into
        // 38.5, then 38 pixels.
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    // Keep key of the current item: siteKey@@@vodId
    public static String currentKey() {
        // Returns null when the service is not ready or either part is missing, which refreshKeep
        // treats as not kept.
        return AudioService.isReady() && AudioService.instance.siteKey != null
                && AudioService.instance.vodId != null
                ? AudioService.instance.siteKey + "@@@" + AudioService.instance.vodId
                : null;
    }
}
