/*
 * Adds a floating, draggable mini player to the decor view of each resumed activity while the
 * "mini_player" preference is on and AudioService reports ready, and removes it otherwise. It
 * implements the activity lifecycle callbacks: onActivityResumed records the activity, builds a
 * tagged panel with createMiniPlayer if none is attached, posts a layout task, and starts an
 * update runnable on the main handler; pause cancels that runnable and destroy removes the panel.
 * Side, collapsed state, lastY and accent live on this singleton rather than on a view, so they
 * carry over to the panel built for the next activity. The snap, fling, collapse, expand and
 * rotation helpers keep corner radii, gradient direction and child gravities in step with
 * snapLeft.
 */
package app.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prefs.Preferences;
import util.StringUtil;
import app.ui.ViewPoster;
import launcher.DisplayUtil;
import launcher.ImageLoader;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

import java.lang.ref.WeakReference;

public final class MiniPlayerManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Dark end of the panel gradient; the translucent accent fades into this colour.
     */
    public static final int BACKGROUND_COLOR = Color.parseColor("#1A1A2E");

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile MiniPlayerManager instance;

    /**
     * Main-looper handler, so showRunnable runs on the UI thread and cancelPendingShow can remove
     * it by identity.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WeakReference viewRef;
    public WeakReference<Activity> activityRef;
    /**
     * The update task posted in onActivityResumed; null whenever nothing is pending, which
     * cancelPendingShow relies on.
     */
    public androidx.activity.DispatchRunnable showRunnable;

    /**
     * -1 until snapToEdge or flingToEdge stores the clamped vertical position.
     */
    public float lastY = -1;
    /**
     * Set to true by snapToEdge and flingToEdge when the panel's centre was past mid-screen, which
     * docks it at x = screenWidth - width; true also gives 22 dp left corners, a LEFT_RIGHT
     * gradient and the cover at the start.
     */
    public boolean snapLeft = true;
    public int accentColor = Color.parseColor("#66CCFF");
    public float[] cornerRadii;
    /**
     * Set when a press or expand animation starts; both methods return early while it is set, so
     * animations never overlap.
     */
    public boolean animating;
    /**
     * Read in onActivityResumed to choose the new panel's width: 44 dp when collapsed, 138 dp
     * otherwise.
     */
    public boolean collapsed;
    public ObjectAnimator rotateAnimator;
    public ValueAnimator sizeAnimator;
    public ValueAnimator moveAnimator;

    public int lastWidth;
    public int lastHeight;
    public String titleText;
    public String lrcText;
    public int progress;
    public int index;
    public boolean paused;
    public DraggableMiniView miniPlayer;
    /**
     * Lyric marquee state of the update loop (DispatchRunnable kind 14).
     */
    public WeakReference<TextView> lyricViewRef;
    public int lyricsHash;
    public int lyricCount;
    public float[] lyricOffsets;
    public ValueAnimator scrollAnimator;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MiniPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MiniPlayerManager.class) {
                if (instance == null) instance = new MiniPlayerManager();
            }
        }
        return instance;
    }

    /**
     * Every panel operation on an activity goes through this; a null activity counts as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Title becomes "vodName · artist", for example "Album" and "Singer" give "Album · Singer";
     * with an empty artist it is vodName alone, or "" when vodName is null. getArtist must not
     * return null, since its result is dereferenced.
     */
    public final void bindPlaybackInfo(View view, AudioService service) {
        TextView title = view.findViewById(R.id.mini_title);

        if (title != null) {
            String vodName = service.vodName;
            String artist = service.getArtist();
            String display = artist.isEmpty() ? (vodName != null ? vodName : "") : StringUtil.concat(vodName, " \u00b7 ", artist);
            title.setText(display);
        }

        ImageView cover = view.findViewById(R.id.mini_cover);
        // The cover reads AudioService.instance rather than the service argument; an empty vodPic
        // shows the bundled artwork, otherwise the image loads asynchronously and
        // BitmapLoadCallback is handed both the cover and the panel.
        if (cover != null && AudioService.isReady()) {
            String pic = AudioService.instance.vodPic;
            if (TextUtils.isEmpty(pic)) {
                cover.setImageResource(R.drawable.artwork);
            } else {
                ImageLoader.load(pic, new BitmapLoadCallback(this, cover, view));
            }
        }
    }

    /**
     * GradientDrawable radii come as four x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so snapLeft rounds the left corners at 22 dp and keeps the right
     * ones at 4 dp, and the other side does the reverse.
     */
    public final void applyBackground(View view, int accent) {
        float largeRadius = DisplayUtil.dp2px(22);
        float smallRadius = DisplayUtil.dp2px(4);

        float[] radii;
        if (snapLeft) {
            radii = new float[]{largeRadius, largeRadius, smallRadius, smallRadius, smallRadius, smallRadius, largeRadius, largeRadius};
        } else {
            radii = new float[]{smallRadius, smallRadius, largeRadius, largeRadius, largeRadius, largeRadius, smallRadius, smallRadius};
        }

        // Alpha 210 of 255 keeps the accent slightly see-through; the gradient starts with the
        // accent on the rounded side and ends in BACKGROUND_COLOR.
        int opaqueAccent = Color.argb(210, Color.red(accent), Color.green(accent), Color.blue(accent));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radii);

        background.setOrientation(snapLeft ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT);
        background.setColors(new int[]{opaqueAccent, BACKGROUND_COLOR});
        view.setBackground(background);
    }

    public static void applyCircleBackground(View view, int accent) {
        // Radius is half of 44 dp, so on a 44 x 44 collapsed panel the background becomes a full
        // circle.
        float radius = DisplayUtil.dp2px(44) / 2.0F;
        int opaqueAccent = Color.argb(210, Color.red(accent), Color.green(accent), Color.blue(accent));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(opaqueAccent);
        view.setBackground(background);
    }

    /**
     * Mirrors every child for the chosen side and then stores snapLeft. Text width is the panel
     * width minus cover, both paddings, right column and spacing, with a 40 dp floor: a 138 dp
     * panel gives 138-40-4-22-4-4 = 64 dp. Before the first layout getWidth() is 0, so the floor
     * applies.
     */
    public final void layoutMiniChildren(View panel, boolean snapLeft) {
        int coverSize = DisplayUtil.dp2px(40);
        int rightWidth = DisplayUtil.dp2px(22);
        int padding = DisplayUtil.dp2px(2);
        int spacing = DisplayUtil.dp2px(4);

        ImageView cover = panel.findViewById(R.id.mini_cover);
        View equalizerView = panel.findViewById(R.id.mini_equalizer);
        View textArea = panel.findViewById(R.id.mini_text_area);
        View close = panel.findViewById(R.id.mini_close);
        ImageView collapseIcon = panel.findViewById(R.id.mini_collapse_btn);

        if (cover != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
            params.gravity = (snapLeft ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
            params.setMargins(padding, 0, padding, 0);
            cover.setLayoutParams(params);
        }

        if (equalizerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) equalizerView.getLayoutParams();
            // Centres the 20 dp equalizer over the 40 dp cover: (40-20)/2 + 2 = 12 dp from the
            // edge.
            int offset = (coverSize - DisplayUtil.dp2px(20)) / 2 + padding;
            params.gravity = (snapLeft ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
            params.setMargins(offset, 0, offset, 0);
            equalizerView.setLayoutParams(params);
        }

        if (close != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) close.getLayoutParams();
            params.gravity = (snapLeft ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
            params.setMargins(padding, 0, padding, 0);
            close.setLayoutParams(params);
        }

        if (collapseIcon != null) {
            collapseIcon.setImageResource(snapLeft ? R.drawable.ic_mini_chevron_right : R.drawable.ic_mini_chevron_left);
        }

        if (textArea != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textArea.getLayoutParams();
            int available = panel.getWidth() - coverSize;
            params.width = Math.max(available - padding * 2 - rightWidth - padding * 2 - spacing, DisplayUtil.dp2px(40));
            params.gravity = Gravity.CENTER_VERTICAL;
            if (snapLeft) {
                params.setMargins(coverSize + spacing, 0, rightWidth + spacing, 0);
            } else {
                params.setMargins(rightWidth + spacing, 0, spacing + coverSize, 0);
            }
            textArea.setLayoutParams(params);
        }

        // The progress track starts past the cover plus padding (42 dp) on the cover side and runs
        // to the far edge.
        int progressOffset = coverSize + padding;
        View progressBg = panel.findViewById(R.id.mini_progress_bg);
        View progressBar = panel.findViewById(R.id.mini_progress);

        if (progressBg != null) {
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) progressBg.getLayoutParams();
            params.setMargins(snapLeft ? progressOffset : 0, 0, snapLeft ? 0 : progressOffset, 0);
            progressBg.setLayoutParams(params);
        }

        if (progressBar != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            params.gravity = (snapLeft ? Gravity.START : Gravity.END) | Gravity.BOTTOM;
            params.setMargins(snapLeft ? progressOffset : 0, 0, snapLeft ? 0 : progressOffset, 0);
            progressBar.setLayoutParams(params);
        }

        // Stored before applyBackground, which reads the field to choose corners and gradient
        // direction.
        this.snapLeft = snapLeft;
        applyBackground(panel, accentColor);
    }

    /**
     * Sets animating before starting the 80 ms squash, so further presses during it are ignored,
     * and nothing runs while collapsed.
     */
    public final void animatePress(View view) {
        if (animating || collapsed) return;
        animating = true;
        view.animate().scaleX(0.93f).scaleY(0.97f).setDuration(80)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new androidx.fragment.app.d(this, view, 16)).start();
    }

    /**
     * Builds the panel children in a fixed z-order (cover, equalizer, ring, text, close column,
     * progress track, progress bar); the ids set here are how layoutMiniChildren, expand and the
     * listeners find them later. Playback info is bound only if AudioService is ready.
     */
    public final DraggableMiniView createMiniPlayer(Activity activity) {
        int coverSize = DisplayUtil.dp2px(40);
        int rightWidth = DisplayUtil.dp2px(22);
        int coverMargin = DisplayUtil.dp2px(2);
        int padding = DisplayUtil.dp2px(2);
        int closeTextMargin = DisplayUtil.dp2px(4);

        DraggableMiniView panel = new DraggableMiniView(activity);
        panel.panel = this;
        panel.setElevation(DisplayUtil.dp2px(6));
        applyBackground(panel, accentColor);

        ImageView cover = new ImageView(activity);
        cover.setId(R.id.mini_cover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(R.drawable.artwork);
        cover.setClipToOutline(true);
        cover.setOutlineProvider(new CoverOutlineProvider());
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(coverSize, coverSize);
        coverParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        coverParams.setMargins(padding, 0, padding, 0);
        panel.addView(cover, coverParams);

        int equalizerSize = DisplayUtil.dp2px(20);
        EqualizerView equalizer = new EqualizerView(activity);
        equalizer.setId(R.id.mini_equalizer);
        equalizer.setAlpha(0.85f);
        FrameLayout.LayoutParams eqParams = new FrameLayout.LayoutParams(equalizerSize, equalizerSize);
        eqParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        int eqOffset = (coverSize - equalizerSize) / 2 + padding;
        eqParams.setMargins(eqOffset, 0, eqOffset, 0);
        panel.addView(equalizer, eqParams);

        // The ring is 6 dp wider than the cover, so its offset is (40-46)/2 + 2 = -1 dp; the
        // negative margin lets it overhang the cover by 3 dp on each side.
        int circleSize = DisplayUtil.dp2px(6) + coverSize;
        ProgressRingView circleProgress = new ProgressRingView(activity);
        circleProgress.setId(R.id.mini_circle_progress);
        circleProgress.setVisibility(View.GONE);
        FrameLayout.LayoutParams circleParams = new FrameLayout.LayoutParams(circleSize, circleSize);
        circleParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        int circleOffset = (coverSize - circleSize) / 2 + padding;
        circleParams.setMargins(circleOffset, 0, circleOffset, 0);
        panel.addView(circleProgress, circleParams);

        LinearLayout textArea = new LinearLayout(activity);
        textArea.setId(R.id.mini_text_area);
        textArea.setOrientation(LinearLayout.VERTICAL);
        textArea.setGravity(Gravity.CENTER_VERTICAL);
        textArea.setPadding(0, padding, 0, padding);

        TextView title = new TextView(activity);
        title.setId(R.id.mini_title);
        title.setTextColor(Color.parseColor("#F0EDE8"));
        title.setTextSize(11);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever; setSelected(true) is what makes a non-focusable TextView
        // scroll.
        title.setMarqueeRepeatLimit(-1);
        title.setSelected(true);
        title.setFocusable(false);
        title.setFocusableInTouchMode(false);
        textArea.addView(title, new LinearLayout.LayoutParams(-1, -2));

        TextView lrcText = new TextView(activity);
        lrcText.setId(R.id.mini_lrc);
        lrcText.setTextColor(Color.parseColor("#88DDFF"));
        lrcText.setTextSize(9);
        lrcText.setSingleLine(true);
        lrcText.setHorizontallyScrolling(true);
        lrcText.setAlpha(0.7f);
        lrcText.setPadding(0, DisplayUtil.dp2px(1), 0, 0);
        textArea.addView(lrcText, new LinearLayout.LayoutParams(-1, -2));

        // Width 0 is a placeholder; layoutMiniChildren computes the real text width once the panel
        // has one.
        FrameLayout.LayoutParams textAreaParams = new FrameLayout.LayoutParams(0, -1);
        textAreaParams.gravity = Gravity.CENTER_VERTICAL;
        panel.addView(textArea, textAreaParams);

        LinearLayout closeArea = new LinearLayout(activity);
        closeArea.setId(R.id.mini_close);
        closeArea.setOrientation(LinearLayout.VERTICAL);
        closeArea.setGravity(Gravity.CENTER);
        int closeSize = DisplayUtil.dp2px(14);

        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.ic_audio_close);
        close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        close.setColorFilter(Color.argb(160, 220, 220, 240));
        closeArea.addView(close, new LinearLayout.LayoutParams(closeSize, closeSize));

        // Spacer giving 3 dp between the close icon and the collapse chevron.
        View line = new View(activity);
        closeArea.addView(line, new LinearLayout.LayoutParams(1, DisplayUtil.dp2px(3)));

        ImageView collapseIcon = new ImageView(activity);
        collapseIcon.setId(R.id.mini_collapse_btn);
        collapseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        collapseIcon.setColorFilter(Color.argb(120, 200, 200, 220));
        collapseIcon.setImageResource(R.drawable.ic_mini_chevron_right);
        closeArea.addView(collapseIcon, new LinearLayout.LayoutParams(closeSize, closeSize));

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(rightWidth, -1);
        closeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        closeParams.setMargins(0, 0, padding, 0);
        panel.addView(closeArea, closeParams);

        int progressOffset = coverSize + padding;

        View progressBg = new View(activity);
        progressBg.setId(R.id.mini_progress_bg);
        progressBg.setBackgroundColor(Color.parseColor("#333355"));
        FrameLayout.LayoutParams pbgParams = new FrameLayout.LayoutParams(-1, coverMargin);
        pbgParams.gravity = Gravity.BOTTOM;
        pbgParams.setMargins(progressOffset, 0, 0, 0);
        panel.addView(progressBg, pbgParams);

        View progressBar = new View(activity);
        progressBar.setId(R.id.mini_progress);
        progressBar.setBackgroundColor(Color.parseColor("#66CCFF"));
        // Starts 1 px wide at the bottom of the panel, on top of the progress track.
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(1, coverMargin);
        pbParams.gravity = Gravity.START | Gravity.BOTTOM;
        pbParams.setMargins(progressOffset, 0, 0, 0);
        panel.addView(progressBar, pbParams);

        // The cover and equalizer share one PanelClickListener of kind 0, and the chevron uses
        // kind 1; the text area and the close icon use AudioClickListener2 kinds 0 and 1.
        PanelClickListener listener = new PanelClickListener(this, panel, 0);
        cover.setOnClickListener(listener);
        equalizer.setOnClickListener(listener);
        textArea.setOnClickListener(new AudioClickListener2(this, 0));
        close.setOnClickListener(new AudioClickListener2(this, 1));
        collapseIcon.setOnClickListener(new PanelClickListener(this, panel, 1));

        if (AudioService.isReady()) {
            bindPlaybackInfo(panel, AudioService.instance);
        }

        return panel;
    }

    /**
     * Finds the panel by its tag and removes it; viewRef is cleared even when no panel was found,
     * and any exception is swallowed.
     */
    public final void removeMiniPlayer(Activity activity) {
        if (!isActivityAlive(activity)) return;
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View oldPanel = decorView.findViewWithTag(R.id.mini_player_tag);
            if (oldPanel != null) decorView.removeView(oldPanel);
            viewRef = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels moveAnimator and any running view animation first, so two animations never drive x
     * and y at once. Y is clamped between 40 dp from the top and 20 dp above the bottom: with dp =
     * 1 px, a 1080 screen and a 44 tall view, maxY = 1016, so y = 1050 settles at 1016.
     */
    public final void snapToEdge(View view, int screenWidth, int screenHeight) {
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        view.animate().cancel();

        float centerX = view.getX() + view.getWidth() / 2f;
        boolean snapLeft = centerX > screenWidth / 2f;

        float targetX = snapLeft ? screenWidth - view.getWidth() : 0f;

        float minY = DisplayUtil.dp2px(40);
        float maxY = screenHeight - view.getHeight() - DisplayUtil.dp2px(20);
        float targetY = lastY = Math.max(minY, Math.min(view.getY(), maxY));

        this.snapLeft = snapLeft;

        view.animate().x(targetX).y(targetY).setDuration(180)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .withEndAction(new ActionRunnable(0, this, view, snapLeft)).start();
    }

    /**
     * Same side and y rules as snapToEdge, but the duration scales with distance: 270 px to travel
     * on a 1080 px screen gives ratio 0.5 and 80 + 70 = 150 ms; 540 px or more gives 220 ms.
     */
    public final void flingToEdge(View view, int screenWidth, int screenHeight) {
        float centerX = view.getX() + view.getWidth() / 2f;
        boolean snapLeft = centerX > screenWidth / 2f;
        float targetX = snapLeft ? screenWidth - view.getWidth() : 0f;

        float minY = DisplayUtil.dp2px(40);
        float maxY = screenHeight - view.getHeight() - DisplayUtil.dp2px(20);
        float targetY = lastY = Math.max(minY, Math.min(view.getY(), maxY));

        this.snapLeft = snapLeft;

        // Longer travel to the edge gets a longer animation, capped at half the screen width
        float distance = Math.abs(view.getX() - targetX);
        float ratio = Math.min(distance / (screenWidth * 0.5f), 1f);
        int duration = (int) (80 + 140 * ratio);

        view.animate().x(targetX).y(targetY).setDuration(duration)
                .setInterpolator(new DecelerateInterpolator(2f))
                .withEndAction(new ShakeAnimationRunner(targetX, view, this, snapLeft)).start();
    }

    /**
     * stopRotation runs first so only one rotateAnimator exists; the spin starts from the current
     * angle, so it does not jump, and takes 20 s per turn on a hardware layer.
     */
    public final void startRotation(View view) {
        if (view == null) return;
        stopRotation(view);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), view.getRotation() + 360f);
        rotateAnimator.setDuration(20000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    public final void stopRotation(View view) {
        if (view == null) return;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Normalises the angle to [0, 360), so -90 becomes 270; anything under 1 degree is treated
        // as at rest.
        float rotation = view.getRotation() % 360f;
        if (rotation < 0f) rotation += 360f;
        if (rotation < 1f) {
            view.setRotation(0f);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            return;
        }
        // Finish the current turn instead of snapping back to zero
        float remaining = 360f - rotation;
        // Keeps the 20 s per turn pace, clamped to 300–2000 ms: at 270 degrees, 90 remain, giving
        // 5000 and so 2000 ms; at 355 degrees, 5 remain, giving 277 and so 300 ms.
        int duration = Math.max(300, Math.min((int) (remaining / 360f * 20000), 2000));
        view.animate().rotation(view.getRotation() + remaining).setDuration(duration)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .withEndAction(new ViewPoster(view, 1)).start();
    }

    /**
     * Centres the view in its parent and clears its margins; the view must have
     * FrameLayout.LayoutParams.
     */
    public static void centerView(View view) {
        if (view == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
    }

    public static void fadeViews(float alpha, int duration, View... views) {
        for (View view : views) {
            if (view != null) view.animate().alpha(alpha).setDuration(duration).start();
        }
    }

    /**
     * Runs only from the collapsed state with no animation in progress, and clears collapsed at
     * once. It hides the ring, stops the cover spin, restores the cover and equalizer gravities
     * for the side, and then hands the 138 dp target width to DeferredTask after a 50 ms shrink to
     * 0.9.
     */
    public final void expand(View view, boolean snapLeft) {
        if (animating || !collapsed) return;
        animating = true;
        collapsed = false;

        int expandedWidth = DisplayUtil.dp2px(138);
        int padding = DisplayUtil.dp2px(2);
        int coverSize = DisplayUtil.dp2px(40);

        View ring = view.findViewById(R.id.mini_circle_progress);
        if (ring != null) ring.setVisibility(View.GONE);

        stopRotation(view.findViewById(R.id.mini_cover));
        this.snapLeft = snapLeft;
        applyBackground(view, accentColor);

        View cover = view.findViewById(R.id.mini_cover);
        if (cover != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
            params.gravity = (snapLeft ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
            params.setMargins(padding, 0, padding, 0);
            cover.setLayoutParams(params);
        }

        View equalizer = view.findViewById(R.id.mini_equalizer);
        if (equalizer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) equalizer.getLayoutParams();
            int offset = (coverSize - DisplayUtil.dp2px(20)) / 2 + padding;
            params.gravity = (snapLeft ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
            params.setMargins(offset, 0, offset, 0);
            equalizer.setLayoutParams(params);
        }

        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50)
                .withEndAction(new DeferredTask(this, view, expandedWidth, snapLeft, 0)).start();
    }

    /**
     * Cancels the update task before removing the panel from the last resumed activity, if that
     * activity is still alive.
     */
    public final void hideMiniPlayer() {
        cancelPendingShow();
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (isActivityAlive(activity)) removeMiniPlayer(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // AudioActivity never gets a panel; only the pending task is cancelled.
        if (activity instanceof AudioActivity) {
            cancelPendingShow();
            return;
        }
        // With the preference off or no ready service, the panel is removed and no update task is
        // posted.
        if (!Preferences.getBoolean("mini_player", false) || !AudioService.isReady()) {
            removeMiniPlayer(activity);
            cancelPendingShow();
            return;
        }
        if (isActivityAlive(activity)) {
            try {
                Integer panelTag = R.id.mini_player_tag;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // The tag lookup stops a second panel being added when the activity resumes again.
                if (decorView.findViewWithTag(panelTag) == null) {
                    DraggableMiniView panel = createMiniPlayer(activity);
                    panel.setTag(panelTag);

                    // Collapsed is read once, sizes the panel, is passed to the layout task, and
                    // is written back after addView, so the field matches the size just chosen.
                    boolean wasCollapsed = collapsed;
                    // 44 dp is both the panel height and its width when collapsed.
                    int margin = DisplayUtil.dp2px(44);
                    int width = wasCollapsed ? margin : DisplayUtil.dp2px(138);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, margin);
                    decorView.addView(panel, params);
                    collapsed = wasCollapsed;

                    // Posting waits until the panel is attached, so the layout task can place it
                    // using real sizes.
                    panel.post(new MiniPlayerLayoutTask(this, decorView, panel, margin, wasCollapsed));
                }
            } catch (Exception ignored) {
            }
        }

        // Any earlier task is cancelled first, so only one update loop runs on the handler.
        cancelPendingShow();
        showRunnable = new androidx.activity.DispatchRunnable(this, 14);
        handler.post(showRunnable);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        cancelPendingShow();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        removeMiniPlayer(activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Removes the task from the handler and nulls the field; with nothing pending it does nothing.
     */
    public final void cancelPendingShow() {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
            showRunnable = null;
        }
    }
}
