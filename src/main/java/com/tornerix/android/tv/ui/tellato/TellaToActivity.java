/*
 * Runs a portrait, full-screen player for one Vod at a time, with its play sources (Flag) and
 * their episodes, and keeps a resume point in History and a followed-show record in Keep. The Vod
 * and category list arrive through two static fields, and the site key, type id, vod id and start
 * episode arrive as intent extras, which onCreate combines with any saved History before calling
 * playEpisode. playEpisode resets the UI and asks SiteViewModel to load the chosen episode.
 * Player, error and action events come back through EventBus on the main thread, and player and
 * error events are dropped unless their key matches this screen's sessionId. A bottom sheet offers
 * source chips, paged episode tabs and other titles from the category, and picture-in-picture is
 * entered on leaving the app when the preference allows it.
 */
package com.tornerix.android.tv.ui.tellato;

import androidx.core.view.WindowCompat;
import prefs.AppSettings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import tellato.TellaToToggleListener;
import tellato.TellaToTabListener;
import tellato.TellaToEpisodeAdapter;
import holder.ClickListener;
import app.background.BackgroundTask;
import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;




import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.receiver.ActionReceiver;
import com.tornerix.android.tv.ui.adapter.CategoryAdapter;
import com.tornerix.android.tv.ui.adapter.ClickHandler;
import com.tornerix.vodplus.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import config.SiteRepository;

import tellato.TellaToClickListener;
import tellato.TellaToResultObserver;
import tellato.TellaToSeekListener;
import tellato.TellaToVisibilityTask;

import event.ActionEvent;
import event.ErrorEvent;
import event.PlayerEvent;

import exo.ExoSetup;

import app.ui.view.PlayerGestureListener;

import insets.InsetsListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.task.SiteViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.Player;

import prefs.Preferences;


import sheet.ProgressUpdater;

import holder.PlayerHolder;

import toast.ToastUtil;

import app.audio.VolumeTouchListener;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

import launcher.DisplayUtil;
import launcher.ImageLoader;

public class TellaToActivity extends AppCompatActivity {

    // --- Inter-Activity state (static transfer) ---
    public static Vod sharedVod;
    /**
     * Handoff slots filled before this activity starts; onCreate reads sharedVod directly and
     * copies sharedCategories into a new list, so later changes to the static list do not reach
     * this screen.
     */
    public static List sharedCategories;

    // --- Data ---
    public Vod vod;
    /**
     * Id used in the History and Keep keys; it comes from the intent, then Vod.getId(), then the
     * name's hashCode as a decimal string when both are empty.
     */
    public String vodId;
    public String siteKey;
    public String typeId;
    public List<Flag> flags;
    public History history;
    /**
     * Index into flags and into the current flag's episode list; both start from the intent or 0
     * and are overwritten when History holds a matching flag name or episode URL.
     */
    public int flagIndex;
    public int episodeIndex;
    /**
     * Set by playEpisode and cleared only when a type 10 player event arrives while the player is
     * playing; playNextEpisode refuses to advance while it is true, so repeated end or NEXT events
     * cannot skip several episodes.
     */
    public boolean episodeLoading;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loadingMore = false;

    // --- Player ---
    public Player player;
    /**
     * Random UUID given to the player as its key; event handlers compare event.key against it and
     * ignore everything else.
     */
    public String sessionId;

    // --- Views ---
    public PlayerView playerView;
    public IjkVideoView ijkView;
    public TextureView textureView;
    public View gestureArea;
    public View topOverlay;
    public View bottomInfo;
    public LinearLayout rightButtons;
    public ProgressBar progressBar;
    public TextView errorText;
    public TextView topTitle;
    public TextView vodNameView;
    public TextView vodDescView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView expandBtn;
    public TextView episodeBtn;
    public View descActions;
    public View bottomWrapper;
    public ImageView backBtn;
    public ImageView keepBtn;
    public ImageView pauseBtn;
    public SeekBar seekBar;
    public View timeRow;
    public LinearLayout gestureSeekLayout;
    public ImageView gestureSeekIcon;
    public TextView gestureSeekTime;
    public ImageView gestureSpeedIcon;
    public LinearLayout seekPreview;
    public ImageView seekPreviewImage;
    public TextView seekPreviewTime;
    public ImageView volumeIcon;
    public View volumeSlider;
    public View volumeBar;

    // --- State ---
    public boolean seeking;
    public boolean gestureActive;
    public boolean descExpanded = false;
    public boolean controlsLocked = false;
    public boolean gestureSeeking = false;
    public boolean longPressSpeed = false;
    public boolean volumeVisible = false;
    public boolean volumeDragging = false;
    public long seekStartPosition;
    public boolean speedBoosted = false;
    public float playbackSpeed = 1.0f;
    /**
     * Index of the highlighted page tab in the episode sheet; switchSheetTab uses it to restore
     * that highlight when returning from the other tab.
     */
    public int pageIndex = 0;
    public BottomSheetDialog sheetDialog;
    public BottomSheetBehavior sheetBehavior;

    // --- PiP ---
    public boolean pipSupported;
    /**
     * Set in onStop and cleared in onResume; onPictureInPictureModeChanged finishes the activity
     * when PiP ends while this is true.
     */
    public boolean stopped;
    /**
     * Created in onCreate only when pipSupported is true, so every use below sits behind that
     * check.
     */
    public PictureInPictureParams.Builder pipParamsBuilder;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList categories;
    public Vod lastVod;
    /**
     * Shared buffer behind timeFormatter; formatTime empties it before each format because
     * Formatter appends to the builder it wraps.
     */
    public final StringBuilder timeBuilder = new StringBuilder();
    public final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());


    // --- ViewModel ---
    public SiteViewModel viewModel;
    /**
     * True when restored History has a positive position; the first type 10 event while playing
     * seeks to that position and clears it, so the seek happens once per load.
     */
    public boolean pending;

    /**
     * Delay in milliseconds before hideControlsTask runs after an error is shown.
     */
    private static final long CONTROLS_AUTO_HIDE_DELAY = 3000L;

    /**
     * Episodes per page in the sheet; tab labels, page math and loadEpisodePage all divide by it.
     */
    private static final int PAGE_SIZE = 30;

    public final TellaToVisibilityTask hideControlsTask = new TellaToVisibilityTask(this, 0);

    public final ProgressUpdater progressUpdater = new ProgressUpdater(this, 2);

    /**
     * Formats a position for display: zero or negative gives "00:00", under an hour gives mm:ss,
     * longer gives h:mm:ss. Example: 3725000 ms is 3725 s, so 1 hour, 3725/60 % 60 = 2 minutes and
     * 5 seconds, giving "1:02:05"; 59000 ms gives "00:59". Uses the activity's shared builder, so
     * call it only from the main thread.
     */
    public static String formatTime(TellaToActivity activity, long ms) {
        Formatter formatter = activity.timeFormatter;
        if (ms <= 0L) return "00:00";
        long totalSeconds = ms / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        // Must come before format, or the text of the previous call would stay in the builder and
        // be returned with the new one.
        activity.timeBuilder.setLength(0);
        if (hours > 0L) return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Depth-first search that returns the first TextureView found in child order, descending into
     * nested ViewGroups, or null if the tree holds none.
     */
    public static TextureView findTextureView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextureView) return (TextureView) child;
            if (child instanceof ViewGroup) {
                TextureView found = findTextureView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Highlights the selected page tab and resets the others
    public static void highlightPage(LinearLayout layout, int selected) {
        // Every child is cast to TextView, so the container must hold only the tabs built in
        // showEpisodeSheet; the colors match those set there.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView child = (TextView) layout.getChildAt(i);
            boolean active = i == selected;
            child.setTextColor(active ? 0xFF1976D2 : 0x66000000);
            child.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Builds the screen in a fixed order: window setup, reading the handoff data (finishing early
     * when there is no Vod or no flags), binding views, creating the player with a fresh session
     * key, wiring the view model and listeners, restoring History, and finally starting the chosen
     * episode. Registration with EventBus happens before the early return, and onDestroy undoes
     * it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUi();
        setContentView(R.layout.activity_short_drama);
        EventBus.getDefault().register(this);
        // PiP needs API 26 and the device feature; the result gates every PiP call below.
        pipSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (pipSupported) pipParamsBuilder = new PictureInPictureParams.Builder();
        siteKey = getIntent().getStringExtra("siteKey");
        episodeIndex = getIntent().getIntExtra("episodeIndex", 0);
        vod = sharedVod;
        // Copying keeps this screen's list separate from the static slot, which onDestroy may
        // clear.
        categories = sharedCategories != null ? new ArrayList<>(sharedCategories) : new ArrayList<>();
        typeId = getIntent().getStringExtra("typeId");

        if (vod == null) {
            finish();
        } else {
            vodId = getIntent().getStringExtra("vodId");
            if (vodId == null || vodId.isEmpty()) vodId = vod.getId();
            // Last fallback for a Vod without an id, so the History key still has a stable
            // per-name part.
            if (vodId.isEmpty()) vodId = String.valueOf(vod.getName().hashCode());
            
            Log.d("TellaTo", "receiveData: vodId=" + vodId + " vodName=" + vod.getName());
            
            flags = vod.getFlags();
            if (flags == null || flags.isEmpty()) {
                finish();
            } else {
                flagIndex = 0;
            }
        }
        // Either finish() above leaves the activity finishing; returning here skips view binding
        // and player setup for a screen that will not be shown.
        if (isFinishing()) return;

        playerView = findViewById(R.id.exo);
        ijkView = findViewById(R.id.ijk);
        gestureArea = findViewById(R.id.gestureArea);
        topOverlay = findViewById(R.id.topOverlay);
        bottomInfo = findViewById(R.id.bottomInfo);
        bottomWrapper = findViewById(R.id.bottomWrapper);
        rightButtons = findViewById(R.id.rightButtons);
        progressBar = findViewById(R.id.progress);
        errorText = findViewById(R.id.errorText);
        topTitle = findViewById(R.id.topTitle);
        vodNameView = findViewById(R.id.vodName);
        vodDescView = findViewById(R.id.vodDesc);

        currentTimeView = findViewById(R.id.currentTime);
        totalTimeView = findViewById(R.id.totalTime);
        expandBtn = findViewById(R.id.expandBtn);
        episodeBtn = findViewById(R.id.episodeBtn);
        descActions = findViewById(R.id.descActions);
        backBtn = findViewById(R.id.back);
        keepBtn = findViewById(R.id.keepBtn);
        pauseBtn = findViewById(R.id.pauseBtn);
        seekBar = findViewById(R.id.seekBar);
        timeRow = findViewById(R.id.timeRow);
        seekPreview = findViewById(R.id.seekPreview);
        seekPreviewImage = findViewById(R.id.seekPreviewImage);
        seekPreviewTime = findViewById(R.id.seekPreviewTime);

        gestureSeekLayout = findViewById(R.id.gestureSeek);
        gestureSeekIcon = findViewById(R.id.gestureSeekIcon);
        gestureSeekTime = findViewById(R.id.gestureSeekTime);
        gestureSpeedIcon = findViewById(R.id.gestureSpeed);
        volumeIcon = findViewById(R.id.volumeBtn);
        volumeSlider = findViewById(R.id.volumeSlider);
        volumeBar = findViewById(R.id.volumeBar);
        // Applies window insets to the bottom wrapper, which matters because hideSystemUi lets
        // content draw behind the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(bottomWrapper, new InsetsListener(1));

        // The player is also stored in PlayerHolder.instance, so other code reaching that holder
        // sees this screen's player.
        Player customPlayer = new Player(this);
        PlayerHolder.instance.player = customPlayer;
        player = customPlayer;
        player.setViews(playerView, null, ijkView);
        // A new key per activity instance lets event handlers tell this player's events from those
        // of any earlier player.
        player.key = sessionId = UUID.randomUUID().toString();
        ExoSetup.setup(playerView);
        AppSettings.setupIjk(ijkView);
        // Shows either the ExoPlayer view or the Ijk view, according to which engine the player
        // reports.
        updatePlayerVisibility();

        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        viewModel.categoryLiveData.observe(this, new TellaToResultObserver(this, 2));
        viewModel.detailLiveData.observe(this, new TellaToResultObserver(this, 3));

        // Touches on the gesture area go through VolumeTouchListener, which is given the
        // GestureDetector built from PlayerGestureListener.
        GestureDetector gestureDetector = new GestureDetector(this, new PlayerGestureListener(this, 6));
        gestureArea.setOnTouchListener(new VolumeTouchListener(this, gestureDetector, 2));

        backBtn.setOnClickListener(new TellaToClickListener(this, 0));
        keepBtn.setOnClickListener(new TellaToClickListener(this, 3));
        findViewById(R.id.infoBtn).setOnClickListener(new TellaToClickListener(this, 5));
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Starting icon from the current music stream level as a fraction of its maximum; for
        // example 7 of 15 is about 0.47, which selects the medium icon.
        updateVolumeIcon((float) volume / maxVolume);
        findViewById(R.id.volumeBtn).setOnTouchListener(new VolumeTouchListener(this, audioManager, 1));
        expandBtn.setOnClickListener(new TellaToClickListener(this, 6));
        vodDescView.setOnClickListener(new TellaToClickListener(this, 7));
        episodeBtn.setOnClickListener(new TellaToClickListener(this, 4));
        vodNameView.setOnClickListener(new TellaToClickListener(this, 1));
        pauseBtn.setOnClickListener(new TellaToClickListener(this, 2));
        seekBar.setOnSeekBarChangeListener(new TellaToSeekListener(this));

        // Restore history (vodId and flagIndex were set above)
        history = History.find(getHistoryKey());
        if (history == null) {
            history = new History();
            history.setKey(getHistoryKey());
            history.setCid(SiteRepository.getCid());
        } else {
            String savedFlag = history.getVodFlag();
            if (savedFlag != null && !savedFlag.isEmpty()) {
                for (int i = 0; i < flags.size(); i++) {
                    // Matching by flag name rather than by saved index keeps the restore correct
                    // if the order of sources changes.
                    if (savedFlag.equals(flags.get(i).getFlag())) { flagIndex = i; break; }
                }
            }
            String savedEpisode = history.getEpisodeUrl();
            if (savedEpisode != null && !savedEpisode.isEmpty()) {
                Flag flag = getCurrentFlag();
                if (flag != null) {
                    List<Episode> episodes = flag.getEpisodes();
                    for (int i = 0; i < episodes.size(); i++) {
                        // Episode matched by URL within the restored flag; a restored match takes
                        // priority over the episodeIndex passed in the intent.
                        if (savedEpisode.equals(episodes.get(i).getUrl())) { episodeIndex = i; break; }
                    }
                }
            }
            // Only a positive saved position arms the deferred seek; a fresh or zero-position
            // record starts from the beginning.
            if (history.getPosition() > 0) pending = true;
            Log.d("TellaTo", "initHistory: restored flag=" + savedFlag + " epIdx=" + episodeIndex + " pos=" + history.getPosition());
        }

        // Name and cover are written on every open so the record reflects the current Vod data
        // when saved.
        history.setVodName(vod.getName());
        history.setVodPic(vod.getPic());
        updateTitleInfo();
        playEpisode(episodeIndex);
    }

    /**
     * Switches to an episode of the current flag: out-of-range indexes are ignored, the old
     * playback is stopped, labels and description are updated, the spinner shown, History updated,
     * and the load requested from the view model. Playback state afterwards is driven by player
     * events.
     */
    public final void playEpisode(int index) {
        Flag flag = getCurrentFlag();
        if (flag == null) return;
        List<Episode> episodes = flag.getEpisodes();
        if (index < 0 || index >= episodes.size()) return;
        // Cancel lingering animations and stale callbacks from previous episode
        pauseBtn.animate().cancel();
        pauseBtn.setAlpha(0f);
        pauseBtn.setVisibility(View.GONE);
        if (player != null) player.stop();
        episodeLoading = true;
        episodeIndex = index;
        Episode episode = episodes.get(index);
        // Update UI immediately
        topTitle.setText(formatEpisodeName(episode.getName()));
        int total = getCurrentFlag() != null ? getCurrentFlag().getEpisodes().size() : 0;
        // Episode counter label, one-based; for index 4 of 20 episodes it reads 5/20.
        episodeBtn.setText("选集 " + (episodeIndex + 1) + "/" + total);
        updateDescription(episode);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        handler.removeCallbacks(hideControlsTask);
        if (history != null) {
            Flag currentFlag = getCurrentFlag();
            // Position is kept only when the same episode URL is loaded again, which is how a
            // restored episode keeps the position used by the pending seek; any other episode
            // starts at 0.
            if (!episode.getUrl().equals(history.getEpisodeUrl())) history.setPosition(0L);
            history.setVodFlag(currentFlag != null ? currentFlag.getFlag() : "");
            history.setVodRemarks(episode.getName());
            history.setEpisodeUrl(episode.getUrl());
        }
        Log.d("TellaTo", "loadEpisode: flag=" + flag.getFlag() + " ep=" + episode.getUrl());
        // Loading goes through SiteViewModel with the flag name and episode URL.
        viewModel.loadCategory(siteKey, flag.getFlag(), episode.getUrl());
    }

    /**
     * Advances to the next episode of the current flag; does nothing while a load is in progress,
     * and shows a toast instead of wrapping when already on the last episode.
     */
    public final void playNextEpisode() {
        if(episodeLoading)return;
        Flag flag = getCurrentFlag();
        if (flag == null) return;
        if (episodeIndex + 1 >= flag.getEpisodes().size()) {
            ToastUtil.show(R.string.error_play_next);
            return;
        }
        playEpisode(episodeIndex + 1);
    }

    /**
     * Pausing brings in the pause button with its entrance animation, and resuming fades it out.
     */
    public final void togglePlay() {
        if (player == null) return;
        if (player.isPlaying()) { player.pause(); slideControlsIn(); } else { player.play(); hidePauseButton(); }
    }

    public final void exitPlayer() {
        if (isTaskRoot()) {
            // No activity below this one: bring the launcher activity back
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                // With CLEAR_TOP and SINGLE_TOP an existing launcher instance is brought forward
                // instead of a second one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Flips the followed state for this History key: deletes an existing Keep or creates one with
     * cover, name, site name and time. The toast is chosen before the change, and the icon is set
     * from a fresh lookup after it.
     */
    public final void toggleKeep() {
        Keep keep = Keep.find(getHistoryKey());
        ToastUtil.show(keep != null ? R.string.keep_del : R.string.keep_add);
        if (keep != null) keep.delete();
        else {
            keep = new Keep();
            keep.setKey(getHistoryKey());
            keep.setCid(SiteRepository.getCid());
            keep.setVodPic(vod.getPic());
            keep.setVodName(vod.getName());
            Site site = SiteRepository.instance.getSite(siteKey);
            keep.setSiteName(site != null ? site.getName() : "");
            keep.setCreateTime(System.currentTimeMillis());
            keep.save();
        }
        boolean kept = Keep.find(getHistoryKey()) != null;
        keepBtn.setImageResource(kept ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
    }

    /**
     * Shrinks to 0.6 scale and fades out over 150 ms, then runs a visibility task when the
     * animation ends.
     */
    public final void hidePauseButton() {
        pauseBtn.animate()
                .alpha(0f)
                .scaleX(0.6f)
                .scaleY(0.6f)
                .setDuration(150)
                .withEndAction(new TellaToVisibilityTask(this, 1))
                .start();
    }

    /**
     * Alpha and scale are reset before animating so the button always grows from the same small,
     * transparent pose.
     */
    public final void slideControlsIn() {
        // ── Show play/pause button with subtle entrance animation ──
        pauseBtn.setAlpha(0f);
        pauseBtn.setScaleX(0.6f);
        pauseBtn.setScaleY(0.6f);
        pauseBtn.setVisibility(View.VISIBLE);
        pauseBtn.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start();
    }

    /**
     * Animates both player views back to no vertical offset over 200 ms.
     */
    public final void resetPlayerTranslation() {
        playerView.animate().translationY(0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
        ijkView.animate().translationY(0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Builds a new episode sheet each time it is opened, unless one is already showing. The sheet
     * covers the full screen height but opens half expanded at 55% and cannot be dragged until the
     * other-titles tab is chosen.
     */
    public final void showEpisodeSheet() {
        Dialog dialog = sheetDialog;
        if (dialog != null && dialog.isShowing()) return;
        sheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_short_drama, null);
        sheetDialog.setContentView(view);
        View parent = (View) view.getParent();
        // The sheet's container is made transparent so the sheet layout's own background shows.
        parent.setBackgroundColor(Color.TRANSPARENT);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.height = heightPixels;
        parent.setLayoutParams(layoutParams);
        sheetBehavior = BottomSheetBehavior.from(parent);
        // With fitToContents off, the half-expanded ratio sets the resting height; skipCollapsed
        // stops the sheet from stopping at a collapsed height when dismissed.
        sheetBehavior.setFitToContents(false);
        sheetBehavior.setHalfExpandedRatio(0.55f);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setDraggable(false);

        ImageView sheetCover = view.findViewById(R.id.sheetCover);
        TextView sheetTitle = view.findViewById(R.id.sheetTitle);
        TextView sheetSubtitle = view.findViewById(R.id.sheetSubtitle);
        ImageLoader.load(sheetCover, vod.getName(), vod.getPic(), true);
        sheetTitle.setText(vod.getName());
        Flag flag = getCurrentFlag();
        int size = flag != null ? flag.getEpisodes().size() : 0;
        sheetSubtitle.setText("共" + size + "集 · 正在播放第" + (episodeIndex + 1) + "集");

        TextView sheetKeepBtn = view.findViewById(R.id.sheetKeepBtn);
        updateSheetKeepBtn(sheetKeepBtn);
        // Tapping the follow button here goes through ClickListener with the button itself passed
        // in, so that button can be refreshed.
        sheetKeepBtn.setOnClickListener(new ClickListener(this, sheetKeepBtn, 5));

        // Source (flag) chips, shown only when there is more than one source
        LinearLayout flagContainer = view.findViewById(R.id.flagContainer);
        flagContainer.removeAllViews();
        if (flags != null && flags.size() > 1) {
            view.findViewById(R.id.flagScroll).setVisibility(View.VISIBLE);
            for (int i = 0; i < flags.size(); i++) {
                TextView chip = new TextView(this);
                chip.setText(flags.get(i).getFlag());
                chip.setTextSize(10f);
                chip.setGravity(Gravity.CENTER);
                int horizontal = DisplayUtil.dp2px(12);
                chip.setPadding(horizontal, DisplayUtil.dp2px(4), horizontal, DisplayUtil.dp2px(4));
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(24));
                params.setMarginEnd(DisplayUtil.dp2px(8));
                chip.setLayoutParams(params);
                boolean active = i == flagIndex;
                chip.setBackgroundResource(active ? R.drawable.bg_short_drama_chip_active : R.drawable.bg_short_drama_chip);
                chip.setTextColor(active ? Color.WHITE : 0x99000000);
                chip.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
                // Each chip passes its own index i, so a tap selects that flag.
                chip.setOnClickListener(new ClickHandler(this, i, 8));
                flagContainer.addView(chip);
            }
        } else {
            view.findViewById(R.id.flagScroll).setVisibility(View.GONE);
        }

        // Episode page tabs
        int page = flag != null && size > 0 ? episodeIndex / PAGE_SIZE : 0;
        LinearLayout pageContainer = view.findViewById(R.id.pageContainer);
        RecyclerView episodeGrid = view.findViewById(R.id.episodeGrid);
        View contentMore = view.findViewById(R.id.contentMore);
        TextView tabMore = view.findViewById(R.id.tabMore);
        pageContainer.removeAllViews();
        Flag currentFlag = getCurrentFlag();
        if (currentFlag != null) {
            int total = currentFlag.getEpisodes().size();
            // Ceiling division with a floor of one tab: 45 episodes give (45 + 29) / 30 = 2 pages,
            // and 0 episodes still give 1.
            int pageCount = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
            view.findViewById(R.id.pageScroll).setVisibility(View.VISIBLE);
            // Clamped so the highlight never points past the last tab.
            pageIndex = Math.min(page, pageCount - 1);
            for (int i = 0; i < pageCount; i++) {
                int end = Math.min((i + 1) * PAGE_SIZE, total);
                TextView tab = new TextView(this);
                // The int sum is computed before string joining, so page 1 of 45 reads "31-45".
                tab.setText(i * PAGE_SIZE + 1 + "-" + end);
                tab.setTextSize(12f);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(DisplayUtil.dp2px(8), DisplayUtil.dp2px(4), DisplayUtil.dp2px(8), DisplayUtil.dp2px(4));
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(DisplayUtil.dp2px(16));
                tab.setLayoutParams(params);
                boolean active = i == pageIndex;
                tab.setTextColor(active ? 0xFF1976D2 : 0x66000000);
                tab.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
                tab.setOnClickListener(new TellaToTabListener(this, contentMore, episodeGrid, tabMore, pageContainer, i));
                pageContainer.addView(tab);
            }
        }
        episodeGrid.setLayoutManager(new GridLayoutManager(this, 6));
        // Loads the unclamped page value; loadEpisodePage leaves the grid empty if that page
        // starts past the list.
        loadEpisodePage(episodeGrid, page);

        // Other dramas of the current category
        TextView categoryLabel = view.findViewById(R.id.categoryLabel);
        RecyclerView categoryGrid = view.findViewById(R.id.categoryGrid);
        // Other titles are shown only when the category list is non-empty; otherwise the label
        // shows an empty-state text.
        if (categories != null && !categories.isEmpty()) {
            categoryLabel.setText("当前分类 · 共" + categories.size() + "部");
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            categoryGrid.setLayoutManager(manager);
            // CategoryAdapter receives the current vod along with the list, and the observer
            // created with code 0.
            categoryGrid.setAdapter(new CategoryAdapter(categories, vod, new TellaToResultObserver(this, 0)));
            categoryGrid.addOnScrollListener(new CategoryPageScrollListener(this, manager, categoryLabel));
        } else {
            categoryLabel.setText("暂无分类数据");
        }
        tabMore.setOnClickListener(new TellaToToggleListener(this, episodeGrid, contentMore, tabMore, pageContainer));
        sheetDialog.show();
    }

    /**
     * Swaps between the episode page and the other-titles page; returns at once if the target is
     * already visible, so repeated taps do not restart the fade.
     */
    public final void switchSheetTab(View episodeContent, View moreContent, TextView tabMore, LinearLayout pageContainer, boolean showMore) {
        View target = showMore ? moreContent : episodeContent;
        View current = showMore ? episodeContent : moreContent;
        if (target.getVisibility() == View.VISIBLE) return;
        tabMore.setBackgroundResource(showMore ? R.drawable.bg_short_drama_chip_active : R.drawable.bg_short_drama_chip);
        tabMore.setTextColor(showMore ? Color.WHITE : 0x99000000);
        tabMore.setTypeface(null, showMore ? Typeface.BOLD : Typeface.NORMAL);
        if (showMore) {
            // While the other-titles tab is active no page tab is highlighted; going back restores
            // the one at pageIndex.
            for (int i = 0; i < pageContainer.getChildCount(); i++) {
                TextView child = (TextView) pageContainer.getChildAt(i);
                child.setTextColor(0x66000000);
                child.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            highlightPage(pageContainer, pageIndex);
        }
        BottomSheetBehavior behavior = sheetBehavior;
        if (behavior != null) {
            // Dragging is allowed only on the other-titles tab; leaving it drops a fully expanded
            // sheet back to half height.
            behavior.setDraggable(showMore);
            if (!showMore && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
        // The current page fades out over 150 ms before the task that receives both views runs.
        current.animate().alpha(0f).setDuration(150).withEndAction(new BackgroundTask(24, this, current, target)).start();
    }

    /**
     * Replaces the playing title within this screen and starts its saved or first episode.
     */
    public final void switchVod(Vod newVod) {
        // Must run before vodId changes, since getHistoryKey would otherwise save the old progress
        // under the new title's key.
        saveHistory();
        vod = newVod;
        vodId = newVod.getId();
        if (vodId.isEmpty()) vodId = String.valueOf(vod.getName().hashCode());
        Log.d("TellaTo", "switchVod: vodId=" + vodId + " vodName=" + vod.getName());
        flags = vod.getFlags();
        // Indexes reset to 0 before the History restore below, so a title with no saved record
        // starts at its first source and episode.
        flagIndex = 0;
        episodeIndex = 0;
        history = History.find(getHistoryKey());
        if (history == null) {
            history = new History();
            history.setKey(getHistoryKey());
            history.setCid(SiteRepository.getCid());
        } else {
            String savedFlag = history.getVodFlag();
            if (savedFlag != null && !savedFlag.isEmpty()) {
                for (int i = 0; i < flags.size(); i++) {
                    if (savedFlag.equals(flags.get(i).getFlag())) { flagIndex = i; break; }
                }
            }
            String savedEpisode = history.getEpisodeUrl();
            if (savedEpisode != null && !savedEpisode.isEmpty()) {
                Flag flag = getCurrentFlag();
                if (flag != null) {
                    List<Episode> episodes = flag.getEpisodes();
                    for (int i = 0; i < episodes.size(); i++) {
                        if (savedEpisode.equals(episodes.get(i).getUrl())) { episodeIndex = i; break; }
                    }
                }
            }
            if (history.getPosition() > 0) pending = true;
        }
        history.setVodName(vod.getName());
        history.setVodPic(vod.getPic());
        updateTitleInfo();
        playEpisode(episodeIndex);
    }

    /**
     * Fills the grid with one page of the current flag's episodes. Page 1 of 45 gives start 30 and
     * end 45, so 15 items. start lets the adapter know the absolute index of its first item, and
     * episodeIndex lets it mark the playing one. When start is past the list the existing adapter
     * is left as it is.
     */
    public final void loadEpisodePage(RecyclerView view, int page) {
        Flag flag = getCurrentFlag();
        if (flag == null) return;
        List<Episode> episodes = flag.getEpisodes();
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, episodes.size());
        if (start < episodes.size()) {
            ArrayList<Episode> items = new ArrayList<>(episodes.subList(start, end));
            view.setAdapter(new TellaToEpisodeAdapter(items, start, episodeIndex, new TellaToResultObserver(this, 1)));
        }
    }

    /**
     * Sets the PiP window buttons: pause while playing or play while paused, always followed by
     * next. Each sends an ActionEvent through ActionReceiver; any failure is printed and ignored.
     */
    public final void updatePipActions(boolean isPlaying) {
        if (!pipSupported || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        try {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            if (isPlaying) {
                PendingIntent intent = ActionReceiver.getPendingIntent(this, ActionEvent.PAUSE);
                actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.exo_icon_pause), getString(R.string.exo_controls_pause_description), "", intent));
            } else {
                PendingIntent intent = ActionReceiver.getPendingIntent(this, ActionEvent.PLAY);
                actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.exo_icon_play), getString(R.string.exo_controls_play_description), "", intent));
            }
            PendingIntent next = ActionReceiver.getPendingIntent(this, ActionEvent.NEXT);
            actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.exo_icon_next), getString(R.string.exo_controls_next_description), "", next));
            setPictureInPictureParams(pipParamsBuilder.setActions(actions).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- Player Event Handlers ---

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        // Only events carrying this screen's session key are handled. Type 0 shows the spinner;
        // type 10 acts only when the player is actually playing, clearing the loading state,
        // applying a pending resume seek once and restarting the progress updater; type 4 moves to
        // the next episode; type 12 re-picks the visible player view.
        if (sessionId == null || !sessionId.equals(event.key)) return;
        switch (event.type) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 10:
                    if (player != null&&player.isPlaying()){
                    progressBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    handler.removeCallbacks(hideControlsTask);
                        episodeLoading = false;
                    if (pending && history != null && history.getPosition() > 0) {
                        player.seekTo(history.getPosition());
                        pending = false;
                    }
                    // Remove then post, so only one progress update chain runs even if type 10
                    // arrives more than once.
                    handler.removeCallbacks(progressUpdater);
                    handler.post(progressUpdater);
                    updatePipActions(true);}
                    break;
            case 4:
                playNextEpisode();
                break;
            case 12:
                updatePlayerVisibility();
                break;
        }
    }

    /**
     * Shows the error text in place of the spinner and reschedules hideControlsTask for 3 seconds
     * later; removing it first leaves only one pending run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        if (sessionId == null || !sessionId.equals(event.key)) return;
        progressBar.setVisibility(View.GONE);
        errorText.setText(event.getMessage());
        errorText.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, CONTROLS_AUTO_HIDE_DELAY);
        Log.e("TellaTo", "onErrorEvent: " + event.getMessage());
    }

    /**
     * Unlike player and error events these are not filtered by sessionId. The PiP buttons are
     * refreshed to match the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (ActionEvent.PLAY.equals(event.action)) {
            if (player != null) {player.play(); hidePauseButton();}
            updatePipActions(true);
        } else if (ActionEvent.PAUSE.equals(event.action)) {
            if (player != null) { player.pause(); slideControlsIn(); } 
            updatePipActions(false);
        } else if (ActionEvent.NEXT.equals(event.action)) {
            playNextEpisode();
        }
    }

    /**
     * Reapplies edge-to-edge window flags on every return to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        stopped = false;
        hideSystemUi();
    }

    /**
     * Progress is saved every time the screen loses focus.
     */
    @Override
    public final void onPause() {
        super.onPause();
        saveHistory();
    }

    /**
     * In PiP the player keeps running; otherwise the "background" preference decides, and only the
     * value 0 pauses here.
     */
    @Override
    public final void onStop() {
        super.onStop();
        stopped = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) return;
        if (Preferences.getInt("background", 2) == 0) {
            if (player != null) { player.pause(); slideControlsIn(); }
        }
    }

    /**
     * Enters PiP when the user leaves the app, only if it is supported, not already active, the
     * "background" preference is 2 and the player is playing. The 9:16 ratio matches the portrait
     * screen.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            if (pipSupported && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) && Preferences.getInt("background", 2) == 2 && player != null && player.isPlaying()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pipParamsBuilder.setSeamlessResizeEnabled(true);
                pipParamsBuilder.setAspectRatio(new Rational(9, 16));
                updatePipActions(true);
                enterPictureInPictureMode(pipParamsBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay controls in PiP; on leaving PiP, restores them and the window flags, and
     * finishes if the activity was stopped by then.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            setControlsVisibility(View.GONE);
        } else {
            setControlsVisibility(View.VISIBLE);
            hideSystemUi();
            if (stopped) finish();
        }
    }

    /**
     * Clears every queued handler task, including hideControlsTask and progressUpdater, before the
     * final save and the player teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        saveHistory();
        if (player != null) {
            player.stop();
            player.destroy();
        }
        EventBus.getDefault().unregister(this);
        // A finishing screen clears the static fields, which release the Vod and list; a screen
        // destroyed to be recreated takes them again.
        if (isFinishing()) {
            sharedVod = null;
            sharedCategories = null;
        }
    }

    /**
     * Back takes the same path as the back button so the task-root case is handled.
     */
    @Override
    public final void onBackPressed() {
        exitPlayer();
    }

    /**
     * Nothing is written in incognito mode or before a History exists; each save stamps the
     * current time as createTime.
     */
    public final void saveHistory() {
        if (history == null || AppSettings.isIncognito()) return;
        history.setCreateTime(System.currentTimeMillis());
        Log.d("TellaTo", "saveHistory: key=" + history.getKey() + " pos=" + history.getPosition() + " dur=" + history.getDuration() + " ep=" + history.getVodRemarks());
        history.save();
    }

    /**
     * Key joins siteKey, vodId and the current cid with "@@@"; History and Keep lookups both use
     * it.
     */
    public final String getHistoryKey() {
        return siteKey + "@@@" + vodId + "@@@" + SiteRepository.getCid();
    }

    /**
     * Each view is null-checked because this can run when PiP changes. Gesture overlays are always
     * hidden, while the pause button is only hidden here and never shown, since its visibility
     * follows play state.
     */
    public final void setControlsVisibility(int visibility) {
        if (topOverlay != null) topOverlay.setVisibility(visibility);
        if (bottomInfo != null) bottomInfo.setVisibility(visibility);
        if (bottomWrapper != null) bottomWrapper.setVisibility(visibility);
        if (rightButtons != null) rightButtons.setVisibility(visibility);
        if (gestureSeekLayout != null) gestureSeekLayout.setVisibility(View.GONE);
        if (gestureSpeedIcon != null) gestureSpeedIcon.setVisibility(View.GONE);
        if (pauseBtn != null && visibility == View.GONE) pauseBtn.setVisibility(View.GONE);
    }

    /**
     * Lets content draw under transparent status and navigation bars; called again on resume and
     * after leaving PiP.
     */
    public final void hideSystemUi() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Fills the name label and follow icon; the episode counter set here reads from 1 and is
     * replaced by playEpisode.
     */
    public final void updateTitleInfo() {
        if (vod == null) return;
        vodNameView.setText(vod.getName() + " ›");
        Flag flag = getCurrentFlag();
        int total = flag != null ? flag.getEpisodes().size() : 0;
        episodeBtn.setText("选集 1/" + total);
        boolean kept = Keep.find(getHistoryKey()) != null;
        keepBtn.setImageResource(kept ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
    }

    /**
     * A followed title gets the active chip look. Otherwise the text color is resolved from the
     * theme's textColorPrimary, so it follows the current theme.
     */
    public final void updateSheetKeepBtn(TextView view) {
        boolean kept = Keep.find(getHistoryKey()) != null;
        view.setText(kept ? "已追剧" : "追剧");
        if (kept) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.bg_short_drama_chip_active);
            return;
        }
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        view.setTextColor(view.getContext().getResources().getColor(value.resourceId, view.getContext().getTheme()));
        view.setBackgroundResource(R.drawable.bg_short_drama_chip);
    }

    /**
     * Chooses the icon by level bands: 0 or less mute, below 0.35 low, below 0.7 medium, otherwise
     * full; 0.5 gives medium.
     */
    public final void updateVolumeIcon(float level) {
        int icon = level <= 0f ? R.drawable.ic_audio_volume_mute
                : level < 0.35f ? R.drawable.ic_audio_volume_low
                : level < 0.7f ? R.drawable.ic_audio_volume_medium
                : R.drawable.ic_audio_volume;
        volumeIcon.setImageResource(icon);
    }

    /**
     * Visibility follows the engine the player reports, so a type 12 event after an engine change
     * swaps the view.
     */
    public final void updatePlayerVisibility() {
        if (player == null) return;
        playerView.setVisibility(player.isExo() ? View.VISIBLE : View.GONE);
        ijkView.setVisibility(player.isIjk() ? View.VISIBLE : View.GONE);
    }

    /**
     * The delayed transition must start before updateDescription changes the layout, so the old
     * bounds are captured and the reflow animates over 250 ms.
     */
    public final void toggleDescription() {
        descExpanded = !descExpanded;
        // Smoothly animate layout changes (text reflow, height)
        TransitionSet transitions = new AutoTransition();
        transitions.setDuration(250);
        TransitionManager.beginDelayedTransition((ViewGroup) bottomWrapper, transitions);
        Flag flag = getCurrentFlag();
        // Bounds-checked so a stale episodeIndex gives a description without an episode prefix
        // instead of an exception.
        Episode currentEp = flag != null && episodeIndex < flag.getEpisodes().size() ? flag.getEpisodes().get(episodeIndex) : null;
        updateDescription(currentEp);
    }

    /**
     * Text is the episode label plus the Vod content, falling back to its remarks and then to an
     * empty string. Collapsed shows one ellipsized line beside the actions; expanded shows all
     * lines with the actions below.
     */
    public final void updateDescription(Episode currentEp) {
        String description = "";
        if (vod != null) {
            description = vod.getContent();
            if (TextUtils.isEmpty(description)) description = vod.getRemarks();
        }
        if (TextUtils.isEmpty(description)) description = "";
        String episodePrefix = currentEp != null ? formatEpisodeName(currentEp.getName()) + " | " : "";
        String fullText = episodePrefix + description;
        // Switch layout: expanded = single column with unlimited lines, collapsed = dual-column with buttons
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) vodDescView.getLayoutParams();
        RelativeLayout.LayoutParams actionsParams = (RelativeLayout.LayoutParams) descActions.getLayoutParams();
        if (descExpanded) {
            vodDescView.setMaxLines(Integer.MAX_VALUE);
            vodDescView.setEllipsize(null);
            expandBtn.setText("收起");
            // Vertical: desc above buttons
            descParams.removeRule(RelativeLayout.ALIGN_TOP);
            descParams.removeRule(RelativeLayout.START_OF);
            actionsParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            actionsParams.addRule(RelativeLayout.BELOW, R.id.vodDesc);
        } else {
            vodDescView.setMaxLines(1);
            vodDescView.setEllipsize(TextUtils.TruncateAt.END);
            expandBtn.setText("展开");
            // Horizontal: desc left, buttons right
            descParams.addRule(RelativeLayout.ALIGN_TOP, R.id.descActions);
            descParams.addRule(RelativeLayout.START_OF, R.id.descActions);
            actionsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            actionsParams.removeRule(RelativeLayout.BELOW);
        }
        vodDescView.setLayoutParams(descParams);
        descActions.setLayoutParams(actionsParams);
        vodDescView.setText(fullText);
    }

    /**
     * Only an all-digit name is wrapped: "12" becomes "第12集", "12a" stays as it is, and null
     * becomes an empty string.
     */
    public static String formatEpisodeName(String name) {
        if (name != null && name.matches("\\d+")) return "第" + name + "集";
        return name != null ? name : "";
    }

    /**
     * Returns null when there are no flags or flagIndex is past the end; callers check for null
     * before use.
     */
    public final Flag getCurrentFlag() {
        return flags != null && flagIndex < flags.size() ? flags.get(flagIndex) : null;
    }
}
