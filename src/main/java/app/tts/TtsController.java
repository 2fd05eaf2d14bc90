/*
 * Reads a chapter aloud one paragraph at a time and builds the themed widgets for the reader's
 * speech settings panel. The paragraph list `sentences` and the cursor `currentIndex` are shared
 * by three speech sources, chosen by `ttsSource`. `speakFromPage` or `startSpeaking` starts
 * playback, and `speakCurrent` sends the current paragraph to the chosen source. `stopSpeaking`
 * and `resetPlayback` stop every source that has been created. The source choice and the
 * auto-scroll switch are stored in `ReadConfig` preferences, so `initSettings` restores them when
 * the panel opens. `applyTheme` sets the colour fields, and the `create*` helpers read those
 * fields only when they build a widget.
 */
package app.tts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.anim.TypedHolder;
import app.binding.ReaderLayoutBinding;
import app.reader.ReadConfig;
import app.novel.page.TextLine;
import app.novel.page.TextPage;
import app.novel.reader.ReaderPanelRunnable;
import app.tv.bridge.WrapperHolder;
import app.ui.setting.TaskRunnable;
import com.tornerix.android.tv.ui.activity.ActionClickListener;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.novel.view.ReadView;
import com.tornerix.vodplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class drives reading aloud through three sources: 0 is the system TextToSpeech, 1 is
 * CloudTtsPlayer, and 2 is MsTtsPlayer. It also builds the themed widgets for the reader's
 * settings panel.
 */
public final class TtsController implements TextToSpeech.OnInitListener {

    /**
     * Used as the Android context for toasts, views, resources and UI-thread posts.
     */
    public final ReaderActivity activity;
    public final ReaderLayoutBinding binding;
    /**
     * Used for panel slide-in and for refreshing the speech icon after each state change.
     */
    public final ReaderActivity reader;

    public TtsController(ReaderActivity activity, ReaderLayoutBinding binding, ReaderActivity reader) {
        this.activity = activity;
        this.binding = binding;
        this.reader = reader;
    }


    /**
     * The system engine, created outside this class. `onInit` and the source-0 branch of
     * `speakCurrent` use it directly.
     */
    public TextToSpeech tts;
    /**
     * Set only in `onInit` after the system engine starts. Playback from source 0 waits on it.
     */
    public boolean ready = false;
    public boolean playing = false;
    public float speechRate = 1.0f;
    /**
     * Read at the moment `speakCurrent` runs, so changing it mid-paragraph only affects the next
     * call.
     */
    public int ttsSource = 0; // 0=系统, 1=CloudTtsPlayer, 2=MsTtsPlayer
    /**
     * Both remote players are created lazily on first use in `speakCurrent` and are reused after
     * that.
     */
    public CloudTtsPlayer cloudTts;
    public MsTtsPlayer msTts;
    /**
     * Indexed by paragraph: `speakFromPage` stores a line's `paragraphIndex` straight into
     * `currentIndex` to pick an entry.
     */
    public List<String> sentences = new ArrayList<>();
    public int currentIndex = 0;

    // ═══════════════ 播放控制 ═══════════════

    public final void stopSpeaking() {
        playing = false;
        // Only the icon is reset here. Page highlights stay as they are, so the current paragraph
        // remains marked while paused.
        binding.btnTtsPlay.setImageResource(R.drawable.ic_action_play);
        // Every engine is stopped here. resetPlayback also clears highlights.
        if (tts != null) tts.stop();
        if (cloudTts != null) cloudTts.stop();
        if (msTts != null) msTts.stop();
        reader.updateTtsIcon();
    }

    /**
     * `showCurrentText` runs before `speakCurrent`, so the preview updates even when
     * `speakCurrent` returns early, for example when the index is past the end.
     */
    public final void startSpeaking() {
        // The system source requires ready, which only onInit sets after the system engine
        // succeeds. The cloud and MsTtsPlayer sources do not need it.
        if ((ttsSource == 0 && !ready) || sentences.isEmpty()) return;
        playing = true;
        binding.btnTtsPlay.setImageResource(R.drawable.ic_action_pause);
        showCurrentText();
        speakCurrent();
        reader.updateTtsIcon();
    }

    public final void setTtsSource(int source) {
        // Choosing the current source again does nothing, so a playing paragraph is not
        // interrupted.
        if (source == ttsSource) return;
        // Stops every engine and clears highlights before the switch, so the old source cannot
        // keep playing alongside the new one.
        resetPlayback();
        ttsSource = source;
        // Persisted so `initSettings` restores the same source the next time the panel opens.
        ReadConfig.getInstance().prefs.edit().putInt("ttsSource", source).apply();
        View settings = binding.ttsSourcePillContainer;
        // Passes `true`, while `initSettings` passes `false` for the same pill indicator.
        settings.post(new ReaderPanelRunnable(settings, binding.ttsSourcePillIndicator, true, source));
        binding.btnCloudTtsSetting.setText(source == 0 ? "系统设置" : "设置");
        // 仅系统模式显示
        binding.layoutTtsSpeed.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the speech panel and restores the saved source and switch state. It assigns
     * `ttsSource` directly without calling `resetPlayback`.
     */
    public final void initSettings() {
        reader.slideInView(reader.views.ttsPanel);
        showCurrentText();

        // 根据当前引擎显示设置面板或折叠
        SwitchCompat scrollSwitch = binding.switchTtsAutoScroll;
        int savedSource = ReadConfig.getInstance().prefs.getInt("ttsSource", 0);
        ttsSource = savedSource;
        View settings = binding.ttsSourcePillContainer;
        // 同步设置卡片初始折叠状态
        settings.post(new ReaderPanelRunnable(settings, binding.ttsSourcePillIndicator, false, savedSource));
        // 设置入口始终显示
        View settingsEntry = binding.btnCloudTtsSetting;
        settingsEntry.setVisibility(View.VISIBLE);
        binding.btnCloudTtsSetting.setText(savedSource == 0 ? "系统设置" : "设置");
        // 仅系统模式显示
        binding.layoutTtsSpeed.setVisibility(savedSource == 0 ? View.VISIBLE : View.GONE);

        // 滚动开关
        scrollSwitch.setChecked(ReadConfig.getInstance().prefs.getBoolean("ttsAutoScroll", true));
        scrollSwitch.setOnCheckedChangeListener(new AutoScrollListener());
    }

    // ═══════════════ TTS回调 ═══════════════

    @Override
    public final void onInit(int status) {
        // On any status other than SUCCESS, ready stays false. For the system source,
        // startSpeaking then does nothing, and speakFromPage shows a toast.
        if (status == TextToSpeech.SUCCESS) {
            // Tries Chinese first. If its data is missing or unsupported, it falls back to the
            // device's default locale.
            int result = tts.setLanguage(java.util.Locale.CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(java.util.Locale.getDefault());
            }
            // The progress listener is attached before `ready` becomes true, so the first
            // utterance already has a listener.
            tts.setOnUtteranceProgressListener(new SpeechProgressListener(this));
            ready = true;
        }
    }

    public final void speakCurrent() {
        // An index past the end means the chapter is finished, and nothing is spoken.
        if (currentIndex >= sentences.size()) return;
        String text = sentences.get(currentIndex);

        if (ttsSource == 2) {
            // MsTtsPlayer 引擎
            if (msTts == null) {
                msTts = new MsTtsPlayer();
                // The callback holder keeps this controller as its target. The empty-text branch
                // below casts the target back to reach `activity`.
                msTts.callback = new TypedHolder(this, 8);
            }
            // The whole paragraph list is copied into the player's queue on every call, and its
            // cursor is aligned with `currentIndex` so it can prefetch upcoming paragraphs.
            msTts.textQueue.clear();
            msTts.textQueue.addAll(sentences);
            msTts.queueIndex = currentIndex;
            // Prefetching starts before the current text is validated, so upcoming paragraphs are
            // requested even if this one is skipped.
            msTts.prefetchAhead();
            if (text == null || text.isEmpty()) {
                TypedHolder callback = msTts.callback;
                if (callback != null) {
                    ((TtsController) callback.target).activity.runOnUiThread(new TaskRunnable(callback, "文本为空", 18));
                }
                return;
            }
            // An empty or missing "msTtsBaseUrl" preference blocks every MsTtsPlayer request until it is
            // configured.
            String baseUrl = ReadConfig.getInstance().prefs.getString("msTtsBaseUrl", "");
            if (baseUrl == null || baseUrl.isEmpty()) {
                TypedHolder callback = msTts.callback;
                if (callback != null) {
                    ((TtsController) callback.target).activity.runOnUiThread(new TaskRunnable(callback, "请先配置Vercel域名", 18));
                }
                return;
            }
            // Text made only of symbols is not sent; a callback task is posted to the player's
            // handler instead.
            if (MsTtsPlayer.isBlank(text)) {
                Log.d("MsTts", "speak() 跳过纯符号内容");
                if (msTts.callback != null) {
                    msTts.handler.post(new TtsCallbackTask(msTts, 3));
                }
                return;
            }
            Log.d("MsTts", "speak() text长度=" + text.length());
            msTts.stopped = false;
            // Clears `stopped` and halts any audio still playing before the new paragraph starts.
            msTts.stopAll();
            // Texts longer than 1000 characters are cut. For example, a 1200-character paragraph
            // keeps its first 1000 characters, so the `indexOf` lookup below no longer finds it
            // and the queue cursor keeps its earlier value.
            if (text.length() > 1000) text = text.substring(0, 1000);
            // When the text is found in the queue, queueIndex stays at currentIndex, so a
            // duplicate sentence earlier in the queue does not move it back.
            int queuePos = msTts.textQueue.indexOf(text) >= 0 ? currentIndex : -1;
            if (queuePos >= 0) {
                msTts.queueIndex = queuePos;
                msTts.prefetchAhead();
            }
            // 已缓存的音频文件直接播放
            String cachedPath = msTts.audioCache.get(text);
            // A cache hit is played only if the file still exists on disk; otherwise the text is
            // synthesized again on the player's executor.
            if (cachedPath != null && new File(cachedPath).exists()) {
                msTts.playFile(cachedPath);
                return;
            }
            msTts.executor.execute(new TtsTask2(msTts, text, 3));
        } else if (ttsSource == 1) {
            // 云端TTS
            if (cloudTts == null) {
                cloudTts = new CloudTtsPlayer();
                // Same setup as the MsTtsPlayer branch: lazy creation, then the full paragraph
                // list is copied into the queue with the cursor at `currentIndex`.
                cloudTts.callback = new WrapperHolder(this, 10);
            }
            cloudTts.textQueue.clear();
            cloudTts.textQueue.addAll(sentences);
            cloudTts.queueIndex = currentIndex;
            cloudTts.prefetchAhead();
            if (text == null || text.isEmpty()) {
                WrapperHolder callback = cloudTts.callback;
                if (callback != null) {
                    // Reports the empty paragraph through the callback and speaks nothing.
                    callback.postMessage("文本为空");
                }
                return;
            }
            if (CloudTtsPlayer.isBlank(text)) {
                Log.d("CloudTts", "speak() 跳过纯符号内容: " + text);
                if (cloudTts.callback != null) {
                    cloudTts.handler.post(new UiNotifyTask(cloudTts, 1));
                }
                return;
            }
            Log.d("CloudTts", "speak() text长度=" + text.length());
            cloudTts.stopped = false;
            // Resets the stop flag and halts earlier audio before the new request, in the same
            // order as the other remote branch.
            cloudTts.stopAll();
            if (text.length() > 1000) text = text.substring(0, 1000);
            int queuePos = cloudTts.textQueue.indexOf(text) >= 0 ? currentIndex : -1;
            if (queuePos >= 0) {
                cloudTts.queueIndex = queuePos;
                cloudTts.prefetchAhead();
            }
            String cachedPath = cloudTts.audioCache.get(text);
            // A cached entry is handed to `speakText` without a file-existence check. A miss is
            // synthesized on the executor.
            if (cachedPath != null) {
                cloudTts.speakText(cachedPath);
                return;
            }
            cloudTts.executor.execute(new TtsTask(cloudTts, text, 5));
        } else {
            // 系统TTS
            tts.setSpeechRate(speechRate);
            // `QUEUE_FLUSH` drops anything still queued. The utterance id carries the index, so
            // paragraph 7 is spoken as "p7".
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "p" + currentIndex);
        }
    }

    public final void speakFromPage() {
        // Uses the same guard as `startSpeaking`, but shows a toast instead of returning silently.
        if ((ttsSource == 0 && !ready) || sentences.isEmpty()) {
            Toast.makeText(activity, "TTS未就绪", Toast.LENGTH_SHORT).show();
            return;
        }
        // 根据当前页面文本，找到起始朗读位置
        TextPage page = binding.readView.getCurrentPage();
        if (page != null) {
            // 取当前页第一个未跳过行的段落索引
            int targetParagraph = -1;
            // Title lines are skipped, so a page that opens with a chapter title starts at the
            // first body paragraph. If every line is a title, the index stays at -1 and
            // `currentIndex` is left unchanged.
            for (TextLine line : page.lines) {
                if (line.isTitle) continue;
                targetParagraph = line.paragraphIndex;
                break;
            }
            // An index outside the paragraph list is ignored, and playback resumes from the
            // previous `currentIndex`.
            if (targetParagraph >= 0 && targetParagraph < sentences.size()) {
                currentIndex = targetParagraph;
            }
        }
        startSpeaking();
    }

    /**
     * Does everything `stopSpeaking` does, and also removes paragraph highlights from every loaded
     * page and redraws.
     */
    public final void resetPlayback() {
        playing = false;
        binding.btnTtsPlay.setImageResource(R.drawable.ic_action_play);
        if (tts != null) {
            tts.stop();
        }
        if (cloudTts != null) {
            cloudTts.stop();
        }
        if (msTts != null) {
            msTts.stop();
        }
        // 清除段落高亮
        ReadView readView = binding.readView;
        for (TextPage p : readView.pages) {
            for (TextLine l : p.lines) {
                // One highlighted line is enough, because `clearHighlight` works on the whole
                // page. The loop then moves on to the next page.
                if (l.highlighted) {
                    p.clearHighlight();
                    // Marks the page for re-rendering so the neighbouring bitmaps built next no
                    // longer show the highlight.
                    p.dirty = true;
                    break;
                }
            }
        }
        readView.loadNeighborBitmaps();
        // When `pageAnim` is 4, the scroll bitmap is refreshed as well.
        if (ReadConfig.getInstance().pageAnim == 4) readView.refreshScrollBitmap();
        readView.invalidate();
        reader.updateTtsIcon();
    }

    /** 按阅读主题设置面板配色 */
    public final void applyTheme() {
        ReadConfig config = ReadConfig.getInstance();
        int theme = config.themeIndex;
        // Theme 4 is the only dark palette. Every other index uses the light colours below.
        boolean dark = theme == 4;
        int accent;
        // Theme 5 and any index outside 0–5 use the user's `accentColor`. Indexes 0–4 use that
        // theme's text colour.
        if (theme == 5) {
            accent = config.accentColor;
        } else if (theme >= 0 && theme < 6) {
            accent = ReadConfig.themeTextColors[theme];
        } else {
            accent = config.accentColor;
        }
        if (dark) {
            panelColor = 0xFF1E1E1E;
            textColor = 0xFFE8E8E8;
            labelColor = 0xFFD0D0D0;
            subTextColor = 0xFF888888;
            cardColor = 0xFF282828;
            strokeColor = 0xFF3A3A3A;
            inactiveColor = 0xFF333333;
            inactiveTextColor = 0xFFAAAAAA;
            inputColor = 0xFF252525;
            inputStrokeColor = 0xFF444444;
        } else {
            panelColor = 0xFFFFFFFF;
            textColor = 0xFF1A1A1A;
            labelColor = 0xFF333333;
            subTextColor = 0xFF888888;
            cardColor = 0xFFF7F8FA;
            strokeColor = 0xFFEAECF0;
            inactiveColor = 0xFFF0F2F5;
            inactiveTextColor = 0xFF4A4A4A;
            inputColor = 0xFFFFFFFF;
            inputStrokeColor = 0xFFD0D5DD;
        }
        buttonColor = accent;
        activeColor = accent;
        accentColor = accent;
        // 按主色亮度选择选中文字颜色
        double luminance = Color.red(accent) * 0.299 + Color.green(accent) * 0.587 + Color.blue(accent) * 0.114;
        activeTextColor = luminance / 255.0 > 0.5 ? 0xFF1A1A1A : 0xFFFFFFFF;
    }

    public final void syncScroll() {
        // Highlighting always follows the spoken paragraph; scrolling to it happens only when the
        // auto-scroll preference is on.
        boolean scroll = ReadConfig.getInstance().prefs.getBoolean("ttsAutoScroll", true);
        ReadView readView = binding.readView;
        if (scroll) {
            readView.scrollToParagraph(currentIndex);
        }
        readView.highlightParagraph(currentIndex);
    }

    // ═══════════════ UI构建辅助 ═══════════════

    /** 跟随阅读背景的顶层颜色 */
    public int panelColor = 0xFFFFFFFF;
    /**
     * These colours are only defaults until `applyTheme` runs. Each `create*` helper copies them
     * when it builds a widget, so widgets built earlier keep their old colours after a theme
     * change.
     */
    public int buttonColor = 0xFF5B8DEF;
    public int textColor = 0xFF1A1A1A;
    public int labelColor = 0xFF333333;
    public int subTextColor = 0xFF888888;
    public int cardColor = 0xFFF7F8FA;
    public int strokeColor = 0xFFE8ECF0;
    public int activeColor = 0xFF5B8DEF;
    public int inactiveColor = 0xFFF0F2F5;
    public int activeTextColor = 0xFFFFFFFF;
    public int inactiveTextColor = 0xFF4A4A4A;
    public int inputColor = 0xFFFFFFFF;
    public int inputStrokeColor = 0xFFD0D5DD;
    public int accentColor = 0xFF5B8DEF;

    /** 创建圆角卡片容器 */
    public final LinearLayout createCard() {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(14), dp(16), dp(14));
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cp.bottomMargin = dp(12);
        card.setLayoutParams(cp);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        bg.setColor(cardColor);
        // The stroke is 1 raw pixel, not converted with `dp`, so it stays hairline thin on every
        // screen density.
        bg.setStroke(1, strokeColor);
        card.setBackground(bg);
        return card;
    }

    /** 居中的圆角短横条 */
    public final View createDivider() {
        View line = new View(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(40), dp(4));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dp(4);
        lp.bottomMargin = dp(12);
        line.setLayoutParams(lp);
        GradientDrawable lineBg = new GradientDrawable();
        lineBg.setCornerRadius(dp(2));
        // The fixed grey does not follow the theme colours.
        lineBg.setColor(0xFFD9D9D9);
        line.setBackground(lineBg);
        return line;
    }

    /** 区块标签 */
    public final TextView createLabel(String label) {
        TextView labelTv = new TextView(activity);
        labelTv.setText(label);
        labelTv.setTextSize(13);
        labelTv.setTextColor(labelColor);
        labelTv.setTypeface(null, Typeface.BOLD);
        labelTv.setPadding(0, dp(8), 0, dp(6));
        return labelTv;
    }

    /** 保存按钮 */
    public final TextView createSaveButton(android.view.View.OnClickListener listener) {
        TextView btn = new TextView(activity);
        btn.setText("保存设置");
        btn.setTextSize(15);
        // The label is always white, and the background is the accent colour.
        btn.setTextColor(0xFFFFFFFF);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0, dp(14), 0, dp(14));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = dp(8);
        btn.setLayoutParams(btnLp);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setCornerRadius(dp(12));
        btnBg.setColor(buttonColor);
        btn.setBackground(btnBg);
        btn.setOnClickListener(listener);
        return btn;
    }

    /** 输入框 */
    public final EditText createInputField(int inputType, String hint, String value) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(value);
        input.setTextSize(14);
        input.setTextColor(textColor);
        input.setHintTextColor(0xFFBBBBBB);
        // Single-line mode is set before `setInputType`, so the caller's input type is applied
        // last.
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setPadding(dp(12), dp(10), dp(12), dp(10));
        LinearLayout.LayoutParams inLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inLp.bottomMargin = dp(4);
        input.setLayoutParams(inLp);
        GradientDrawable inBg = new GradientDrawable();
        inBg.setCornerRadius(dp(10));
        inBg.setColor(inputColor);
        inBg.setStroke(1, inputStrokeColor);
        input.setBackground(inBg);
        return input;
    }

    /** 分段按钮组（类似iOS UISegmentedControl） */
    public final LinearLayout createSegmentedGroup(int selected, String[] items, int[] values) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = dp(4);
        row.setLayoutParams(rowLp);

        // The listeners get this array while it is still being filled. It is full by the time any
        // segment can be clicked.
        TextView[] segs = new TextView[items.length];
        for (int i = 0; i < items.length; i++) {
            final TextView seg = new TextView(activity);
            seg.setText(items[i]);
            seg.setTextSize(13);
            seg.setGravity(Gravity.CENTER);
            seg.setPadding(dp(2), dp(8), dp(2), dp(8));
            LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // Adds a 6dp gap before every segment except the first.
            sp.setMargins(i == 0 ? 0 : dp(6), 0, 0, 0);
            seg.setLayoutParams(sp);
            segs[i] = seg;
            // Each listener gets the values array, its own index and the whole segment array.
            seg.setOnClickListener(new ActionClickListener(this, values, i, segs, 4));
            row.addView(seg);
        }
        // 初始选中
        highlightSelected(segs, selected);
        return row;
    }

    /** 创建底部滑出面板容器（圆角顶部） */
    public final LinearLayout createSheetContainer() {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dp(20), dp(8), dp(20), dp(24));
        GradientDrawable bg = new GradientDrawable();
        float topR = dp(20);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        bg.setCornerRadii(new float[]{topR, topR, topR, topR, 0, 0, 0, 0});
        bg.setColor(panelColor);
        container.setBackground(bg);
        return container;
    }

    /** 创建副标题描述文字 */
    public final TextView createDescription(String text) {
        TextView desc = new TextView(activity);
        desc.setText(text);
        desc.setTextSize(13);
        desc.setTextColor(subTextColor);
        desc.setPadding(dp(4), 0, 0, dp(16));
        return desc;
    }

    /** 创建标题文字 */
    public final TextView createHeader(String text) {
        TextView header = new TextView(activity);
        header.setText(text);
        header.setTextSize(18);
        header.setTextColor(textColor);
        header.setTypeface(null, Typeface.BOLD);
        header.setPadding(dp(4), 0, 0, dp(4));
        return header;
    }

    /** 创建分组标题 */
    public final TextView createCaption(String text) {
        TextView caption = new TextView(activity);
        caption.setText(text);
        caption.setTextSize(11);
        caption.setTextColor(subTextColor);
        caption.setPadding(0, 0, 0, dp(4));
        return caption;
    }

    /** dp转px */
    public final int dp(float v) {
        // Scales by screen density and adds 0.5 before truncating to round to the nearest pixel.
        // For example, `dp(16)` at density 2.0 is 32.5, which truncates to 32.
        return (int) (v * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 高亮选中分段 */
    public final void highlightSelected(TextView[] segs, int selected) {
        for (int i = 0; i < segs.length; i++) {
            // Every segment gets a new background, so the previous selection is restyled as
            // inactive in the same pass.
            GradientDrawable sbg = new GradientDrawable();
            sbg.setCornerRadius(dp(8));
            if (i == selected) {
                sbg.setColor(activeColor);
                segs[i].setTextColor(activeTextColor);
            } else {
                sbg.setColor(inactiveColor);
                segs[i].setTextColor(inactiveTextColor);
            }
            segs[i].setBackground(sbg);
        }
    }

    /** 显示当前文本预览 */
    public final void showCurrentText() {
        // Past the end of the list, the label keeps its previous text.
        if (currentIndex < sentences.size()) {
            String text = sentences.get(currentIndex);
            // For example, a 120-character paragraph shows its first 50 characters followed by
            // "...".
            if (text.length() > 50) text = text.substring(0, 50) + "...";
            binding.tvTtsParagraph.setText(text);
        }
    }
}
