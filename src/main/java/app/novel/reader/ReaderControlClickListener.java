/*
 * Turns a click on one of the reader's control views into an action on the ReaderActivity, chosen
 * by a fixed action code given at construction, so one class serves many buttons. Most codes
 * forward to a single activity method, such as page mode, theme, spacing, episode navigation or
 * auto-scroll. The speech codes step through or toggle the TtsController's sentence list, and the
 * settings code builds a bottom-sheet dialog for the current speech source from saved preferences.
 * Shared state lives on the activity, its view holder and the ReadConfig preferences; the listener
 * itself holds only its code and its activity.
 */
package app.novel.reader;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.reader.ReadConfig;
import app.tts.CloudTtsSettingsClickListener;
import app.tts.MsTtsPlayer;
import app.tts.MsTtsSettingsClickListener;
import app.tts.ReaderSpinnerAdapter;
import app.tts.TtsController;
import app.ui.chapter.ChapterItem;

import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.adapter.OpenLinkListener;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.vodplus.R;

import config.SiteRepository;

import event.ControlUiUpdater;

import dialog.DialogShowListener;

import java.util.ArrayList;

import listener.SpinnerSelectionListener;


/**
 * Click handler for the reader's controls; {@code action} selects what a click does.
 */
public final class ReaderControlClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is made. Each value from 0 to 28 has its own case, and any other
     * value falls to the default case, which opens the auto-scroll panel.
     */
    public final int action;
    public final ReaderActivity activity;
    public ReaderControlClickListener(ReaderActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        int action = this.action;
        // Stays 0 unless an auto-scroll case finds the configured page animation is 4, in which
        // case the panel runnable gets 1 instead.
        int mode = 0;
        switch (action) {
            case 0: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.hideChapterPanel();
                // Opening is skipped when the controls are already showing; in both cases the
                // chapter panel is hidden first.
                if (!self.controlsVisible) {
                    self.controlsVisible = true;
                    // Clearing continueAsked and selecting tab 0 resets the control panel each
                    // time it opens.
                    self.continueAsked = false;
                    self.updateTabSelection(0);
                    self.controller.applyTextColors();
                    ViewGroup.LayoutParams lp = self.views.chapterPanel.getLayoutParams();
                    // The panel is sized to panelWidthPx and then shifted down by that same
                    // amount, so the 300 ms animation to translation 0 slides it up by exactly its
                    // own height, while the overlay fades in over 250 ms.
                    lp.height = self.panelWidthPx;
                    self.views.chapterPanel.setLayoutParams(lp);
                    self.views.chapterPanelOverlay.setVisibility(View.VISIBLE);
                    self.views.chapterPanelOverlay.setAlpha(0f);
                    self.views.chapterPanelOverlay.animate().alpha(1f).setDuration(250).start();
                    self.views.chapterPanel.setVisibility(View.VISIBLE);
                    self.views.chapterPanel.setTranslationY((float) self.panelWidthPx);
                    self.views.chapterPanel.animate().translationY(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                    self.locateCurrentChapter();
                }
                break;
            }
            case 1: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Each page-mode case passes the same code to setPageAnimation and setReadMode,
                // keeping the two in step; here both get 2.
                self.setPageAnimation(2, true);
                self.setReadMode(2);
                break;
            }
            case 2: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.hideControls();
                break;
            }
            case 3: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.setPageAnimation(4, true);
                self.setReadMode(4);
                break;
            }
            case 4: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.setPageAnimation(3, true);
                self.setReadMode(3);
                break;
            }
            // Codes 5 to 10 map in order to theme indices 0 to 5; for example, code 8 selects
            // theme 3.
            case 5: activity.controller.selectTheme(0); break;
            case 6: activity.controller.selectTheme(1); break;
            case 7: activity.controller.selectTheme(2); break;
            case 8: activity.controller.selectTheme(3); break;
            case 9: activity.controller.selectTheme(4); break;
            case 10: activity.controller.selectTheme(5); break;
            case 11: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Widens line spacing by 0.1; the menu listener's matching case narrows it by the
                // same step.
                self.changeLineSpacing(0.1f);
                break;
            }
            case 12: {
                ReaderActivity self = activity;
                // The bottom bar slides out, and a ReaderActionRunnable with code 9 is handed to
                // slideOutView along with it.
                self.slideOutView(self.views.bottomBar, new ReaderActionRunnable(self, 9));
                break;
            }
            case 13: {
                TtsController helper = activity.ttsHelper;
                // Steps back one sentence. At index 0 nothing happens. At index 3 the index
                // becomes 2 and the text is shown; then speech restarts on that sentence, or, when
                // idle, the view only scrolls to it.
                int numSentences = helper.currentIndex;
                if (numSentences > 0) {
                    helper.currentIndex = numSentences - 1;
                    helper.showCurrentText();
                    if (helper.playing) {
                        // Stopping first drops the sentence still being spoken, so speakCurrent
                        // starts on the new index.
                        helper.tts.stop();
                        helper.speakCurrent();
                    } else helper.syncScroll();
                }
                break;
            }
            case 14: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.loadPrevEpisode();
                break;
            }
            case 15: {
                TtsController helper = activity.ttsHelper;
                // Toggles speech according to the playing flag.
                if (helper.playing) helper.stopSpeaking();
                else helper.startSpeaking();
                break;
            }
            case 16: {
                TtsController helper = activity.ttsHelper;
                // Advances only while a later sentence exists. With 5 sentences, index 4 is the
                // last and stays put; with an empty list the bound is -1, so nothing moves.
                if (helper.currentIndex < helper.sentences.size() - 1) {
                    helper.currentIndex++;
                    helper.showCurrentText();
                    if (helper.playing) {
                        helper.tts.stop();
                        helper.speakCurrent();
                    } else helper.syncScroll();
                }
                break;
            }
            case 17: {
                ReaderActivity self = activity;
                // Playback is reset before the speech panel slides out, with no follow-up
                // runnable.
                self.ttsHelper.resetPlayback();
                self.slideOutView(self.views.ttsPanel, (Runnable) null);
                break;
            }
            // Codes 18 to 20 pick speech sources 0, 1 and 2; case 21 reads the same ttsSource to
            // choose which settings screen to open.
            case 18: activity.ttsHelper.setTtsSource(0); break;
            case 19: activity.ttsHelper.setTtsSource(1); break;
            case 20: activity.ttsHelper.setTtsSource(2); break;
            case 21: {
                TtsController helper = activity.ttsHelper;
                // context and readerActivity are the same activity object: one is typed for
                // platform calls, the other for the dialog and adapter constructors.
                Activity context = helper.activity;
                ReaderActivity readerActivity = helper.activity;
                TtsController helperC = helper;

                // 0: system TTS settings, 2: Microsoft TTS settings, any other source: cloud TTS settings
                switch (helper.ttsSource) {
                    case 0: {
                        // Source 0 hands off to the system speech settings screen; if starting it
                        // throws, the exception is caught and a short toast is shown instead.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.android.settings.TTS_SETTINGS");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, "无法打开系统TTS设置", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default: {
                        // applyTheme runs before the create helpers build any of the sheet's
                        // views.
                        helperC.applyTheme();
                        int ttsSpeaker = ReadConfig.getInstance().prefs.getInt("cloudTtsSpeaker", 25);
                        int ttsSpeed = ReadConfig.getInstance().prefs.getInt("cloudTtsSpeed", 50);
                        int cloudTtsCacheCount = ReadConfig.getInstance().prefs.getInt("cloudTtsCacheCount", 2);
                        String[] speakerLabels = {"萝莉", "舒适女声", "舒适男声"};
                        int[] speakerValues = {60, 25, 42};
                        // Lookups fall back to a default when the saved value is not in the table.
                        // A saved speaker of 60 gives index 0, 25 gives 1, and any unlisted value
                        // keeps index 1; speed works the same way with fallback index 2.
                        int speakerIdx = 1;
                        for (int i = 0; i < speakerValues.length; i++) {
                            if (speakerValues[i] != ttsSpeaker) continue;
                            speakerIdx = i;
                            break;
                        }
                        String[] speedLabels = {"最慢", "较慢", "正常", "较快", "最快"};
                        int[] speedValues = {1, 25, 50, 75, 100};
                        int speedIndex = 2;
                        for (int i = 0; i < speedValues.length; i++) {
                            if (speedValues[i] != ttsSpeed) continue;
                            speedIndex = i;
                            break;
                        }
                        String[] cacheLabels = {"关闭", "1 段", "2 段", "3 段"};
                        int[] cacheValues = {0, 1, 2, 3};
                        // Cache counts above 3 are clamped, so a saved 5 shows as the third
                        // choice. The count doubles as the index because cacheValues equals its
                        // own positions.
                        int[] cloudCacheSelection = new int[]{Math.min(cloudTtsCacheCount, 3)};
                        // These one-element arrays are the same objects passed to the segmented
                        // groups and to the save listener, so both refer to one shared slot per
                        // setting.
                        int[] cloudSpeakerSelection = new int[]{speakerIdx};
                        int[] cloudSpeedSelection = new int[]{speedIndex};
                        // Tapping outside closes the sheet; a DialogShowListener with code 3 is
                        // attached before the dialog is shown.
                        BottomSheetDialog cloudDialog = new BottomSheetDialog(readerActivity);
                        cloudDialog.setCanceledOnTouchOutside(true);
                        cloudDialog.setOnShowListener(new DialogShowListener(cloudDialog, 3));
                        ViewGroup cloudSheet = helperC.createSheetContainer();
                        cloudSheet.addView(helperC.createDivider());
                        cloudSheet.addView(helperC.createHeader("云语音合成设置"));
                        cloudSheet.addView(helperC.createDescription("基于第三方在线语音合成服务，推荐使用「舒适女声」"));
                        ViewGroup speakerCard = helperC.createCard();
                        speakerCard.addView(helperC.createLabel("发音人"));
                        speakerCard.addView(helperC.createSegmentedGroup(speakerIdx, speakerLabels, cloudSpeakerSelection));
                        speakerCard.addView(helperC.createLabel("语速"));
                        speakerCard.addView(helperC.createSegmentedGroup(speedIndex, speedLabels, cloudSpeedSelection));
                        speakerCard.addView(helperC.createLabel("预缓存"));
                        speakerCard.addView(helperC.createCaption("提前合成后续段落的语音，减少切换段落时的等待时间"));
                        speakerCard.addView(helperC.createSegmentedGroup(cloudCacheSelection[0], cacheLabels, cloudCacheSelection));
                        cloudSheet.addView(speakerCard);
                        // The save listener gets each value table alongside its selection slot,
                        // plus the dialog itself.
                        cloudSheet.addView(helperC.createSaveButton(new CloudTtsSettingsClickListener(speakerValues, cloudSpeakerSelection, speedValues, cloudSpeedSelection, cacheValues, cloudCacheSelection, cloudDialog)));
                        // The sheet is wrapped in a ScrollView so the whole sheet can scroll when
                        // it is taller than the dialog.
                        ScrollView cloudScroll = new ScrollView(context);
                        cloudScroll.addView(cloudSheet);
                        cloudDialog.setContentView(cloudScroll);
                        cloudDialog.show();
                        return;
                    }
                    case 2: {
                        helperC.applyTheme();
                        String savedUrl = ReadConfig.getInstance().prefs.getString("msTtsBaseUrl", "");
                        String savedToken = ReadConfig.getInstance().prefs.getString("msTtsToken", "");
                        String savedVoice = ReadConfig.getInstance().prefs.getString("msTtsVoice", "zh-CN-XiaoxiaoNeural");
                        int savedRate = ReadConfig.getInstance().prefs.getInt("msTtsRate", 0);
                        // Uses the same cloudTtsCacheCount key as the cloud sheet, so both sources
                        // show one shared pre-cache setting.
                        int msCacheCount = ReadConfig.getInstance().prefs.getInt("cloudTtsCacheCount", 2);
                        String[] rateLabels = {"最慢", "较慢", "正常", "较快", "最快"};
                        // Rates are signed offsets around 0. A saved -20 selects index 1, and any
                        // unlisted value falls back to index 2.
                        int[] rateValues = {-50, -20, 0, 25, 80};
                        int rateIndex = 2;
                        for (int i = 0; i < rateValues.length; i++) {
                            if (rateValues[i] != savedRate) continue;
                            rateIndex = i;
                            break;
                        }
                        String[] msCacheLabels = {"关闭", "1 段", "2 段", "3 段"};
                        int[] msCacheValues = {0, 1, 2, 3};
                        int[] msCacheSelection = new int[]{Math.min(msCacheCount, 3)};
                        int[] msRateSelection = new int[]{rateIndex};
                        // Voice codes come from the key set of VOICE_NAMES and labels from its
                        // lookups, in the same order, so label i matches voiceVals i. Keys are
                        // unique, so at most one equals the saved voice; with no match, index 0 is
                        // used.
                        ArrayList<String> voiceVals = new ArrayList<String>(MsTtsPlayer.VOICE_NAMES.keySet());
                        String[] voiceLabels = new String[voiceVals.size()];
                        int voiceIdx = 0;
                        for (int i = 0; i < voiceVals.size(); i++) {
                            voiceLabels[i] = MsTtsPlayer.VOICE_NAMES.get(voiceVals.get(i));
                            if (!voiceVals.get(i).equals(savedVoice)) continue;
                            voiceIdx = i;
                        }
                        int[] voiceSelection = new int[]{voiceIdx};
                        BottomSheetDialog msDialog = new BottomSheetDialog(readerActivity);
                        msDialog.setCanceledOnTouchOutside(true);
                        msDialog.setOnShowListener(new DialogShowListener(msDialog, 3));
                        ViewGroup msSheet = helperC.createSheetContainer();
                        msSheet.addView(helperC.createDivider());
                        msSheet.addView(helperC.createHeader("微软语音合成设置"));
                        msSheet.addView(helperC.createDescription("基于微软 Azure 语音合成服务（免费额度）"));
                        ViewGroup msCard1 = helperC.createCard();
                        msCard1.addView(helperC.createLabel("服务地址"));
                        EditText urlInput = helperC.createInputField(17, "https://ms-ra-forwarder-xxx.vercel.app", savedUrl);
                        msCard1.addView(urlInput);
                        msCard1.addView(helperC.createLabel("访问令牌（可选）"));
                        msCard1.addView(helperC.createCaption("用于 Authorization 请求头验证，未设置密码可留空"));
                        EditText tokenInput = helperC.createInputField(129, "留空表示不使用令牌", savedToken);
                        msCard1.addView(tokenInput);
                        msSheet.addView(msCard1);
                        ViewGroup msCard2 = helperC.createCard();
                        msCard2.addView(helperC.createLabel("发音人"));
                        Spinner voiceSpinner = new Spinner(context);
                        ReaderSpinnerAdapter voiceAdapter = new ReaderSpinnerAdapter(helperC, readerActivity, voiceLabels, voiceSelection);
                        voiceAdapter.setDropDownViewResource(17367049);
                        voiceSpinner.setAdapter(voiceAdapter);
                        // The spinner starts on the saved voice, and its selection listener is
                        // given the same voiceSelection slot that the save listener reads.
                        voiceSpinner.setSelection(voiceIdx);
                        voiceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(voiceSelection, 1));
                        // A rounded background with a 10 dp radius, filled and outlined with the
                        // helper's input colours.
                        GradientDrawable spinnerBg = new GradientDrawable();
                        spinnerBg.setCornerRadius((float) helperC.dp(10.0f));
                        spinnerBg.setColor(helperC.inputColor);
                        spinnerBg.setStroke(1, helperC.inputStrokeColor);
                        voiceSpinner.setBackground(spinnerBg);
                        voiceSpinner.setPadding(helperC.dp(4.0f), helperC.dp(2.0f), helperC.dp(4.0f), helperC.dp(2.0f));
                        LinearLayout.LayoutParams spinLp = new LinearLayout.LayoutParams(-1, -2);
                        spinLp.bottomMargin = helperC.dp(4.0f);
                        voiceSpinner.setLayoutParams(spinLp);
                        msCard2.addView(voiceSpinner);
                        msCard2.addView(helperC.createLabel("语速"));
                        msCard2.addView(helperC.createSegmentedGroup(rateIndex, rateLabels, msRateSelection));
                        msCard2.addView(helperC.createLabel("预缓存"));
                        msCard2.addView(helperC.createCaption("提前合成后续段落的语音，减少切换段落时的等待时间"));
                        msCard2.addView(helperC.createSegmentedGroup(msCacheSelection[0], msCacheLabels, msCacheSelection));
                        msSheet.addView(msCard2);
                        // The save listener receives both input fields, the voice code list, every
                        // value table and selection slot, and the dialog.
                        msSheet.addView(helperC.createSaveButton(new MsTtsSettingsClickListener(helperC, urlInput, tokenInput, voiceVals, voiceSelection, rateValues, msRateSelection, msCacheValues, msCacheSelection, msDialog)));
                        TextView msLinkLabel = new TextView(context);
                        msLinkLabel.setText("开源项目  ");
                        msLinkLabel.setTextSize(11.0f);
                        msLinkLabel.setTextColor(helperC.subTextColor);
                        LinearLayout msLinkRow = new LinearLayout(context);
                        msLinkRow.setOrientation(LinearLayout.HORIZONTAL);
                        msLinkRow.setGravity(17);
                        LinearLayout.LayoutParams msLinkLp = new LinearLayout.LayoutParams(-1, -2);
                        msLinkLp.topMargin = helperC.dp(12.0f);
                        msLinkRow.setLayoutParams(msLinkLp);
                        msLinkRow.addView(msLinkLabel);
                        TextView msGithubLink = new TextView(context);
                        msGithubLink.setText("https://github.com/example-user/ms-ra-forwarder");
                        msGithubLink.setTextSize(11.0f);
                        msGithubLink.setTextColor(helperC.accentColor);
                        msGithubLink.setOnClickListener(new OpenLinkListener(helperC, 21));
                        msLinkRow.addView(msGithubLink);
                        msSheet.addView(msLinkRow);
                        ScrollView msScroll = new ScrollView(context);
                        msScroll.addView(msSheet);
                        msDialog.setContentView(msScroll);
                        msDialog.show();
                        return;
                    }
                }
                break;
            }
            case 22: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.changeLetterSpacing(-0.02f);
                break;
            }
            case 23: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Toggles a saved entry keyed by buildHistoryKey. An existing entry is deleted;
                // otherwise a new type-0 entry is built from the site name, title, cover and
                // current time.
                Keep keep = Keep.find(self.buildHistoryKey());
                if (keep != null) {
                    keep.delete();
                    Toast.makeText(self, R.string.keep_del, Toast.LENGTH_SHORT).show();
                } else {
                    Keep k = new Keep();
                    k.setKey(self.buildHistoryKey());
                    k.setSiteName(SiteRepository.instance.getSite(self.siteKey).getName());
                    // Falls back to the chapter title when vodName is empty.
                    k.setVodName(self.vodName.isEmpty() ? self.chapterTitle : self.vodName);
                    k.setVodPic(self.vodPic);
                    k.setCreateTime(System.currentTimeMillis());
                    k.setType(0);
                    k.setCid(SiteRepository.getCid());
                    k.save();
                    Toast.makeText(self, R.string.keep_add, Toast.LENGTH_SHORT).show();
                }
                // The store is queried again after the change, so the icon follows what was
                // actually saved or deleted before ControlUiUpdater.refresh runs.
                boolean f = Keep.find(self.buildHistoryKey()) != null;
                self.views.btnKeep.setImageResource(f ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
                ControlUiUpdater.refresh();
                break;
            }
            case 24: {
                ReaderActivity self = activity;
                // With resumeAutoScroll set, the flag is cleared and the full auto-scroll panel
                // opens with scrolling started. Otherwise only the entry label is shown, and
                // scrolling starts if it is not already active.
                if (self.resumeAutoScroll) {
                    self.resumeAutoScroll = false;
                    self.hideChapterPanel();
                    // The panel runnable is posted to the tab container's message queue rather
                    // than run inline; mode is 1 only when the page animation is 4.
                    if (ReadConfig.getInstance().pageAnim == 4) mode = 1; View menuFrame = self.views.autoScrollTabContainer; View menuDivider = self.views.autoScrollTabIndicator; menuFrame.post(new ReaderPanelRunnable(menuFrame, mode, menuDivider, false, 1));
                    // The seek bar is set to the stored speed before scrolling starts.
                    self.views.seekAutoScrollSpeed.setProgress(self.autoScrollSpeed);
                    self.startAutoScroll();
                    self.slideInView(self.views.autoScrollPanel);
                } else {
                    self.hideChapterPanel();
                    self.views.tvAutoReadEntry.setVisibility(View.VISIBLE);
                    if (!self.autoScrollActive) self.startAutoScroll();
                }
                break;
            }
            case 25: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Cases 25 and 27 turn auto-scroll off and on through setAutoScrollEnabled.
                self.setAutoScrollEnabled(false);
                break;
            }
            case 26: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.loadNextEpisode();
                break;
            }
            case 27: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                self.setAutoScrollEnabled(true);
                break;
            }
            case 28: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Closing stops scrolling first, then slides the panel out and hides the entry
                // label.
                self.stopAutoScroll();
                self.slideOutView(self.views.autoScrollPanel, (Runnable) null);
                self.views.tvAutoReadEntry.setVisibility(View.GONE);
                break;
            }
            default: {
                ReaderActivity self = activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Reached by code 29 and every unlisted code. It opens the auto-scroll panel at
                // the stored speed but, unlike case 24, does not start scrolling.
                if (ReadConfig.getInstance().pageAnim == 4) mode = 1; View menuFrame = self.views.autoScrollTabContainer; View menuDivider = self.views.autoScrollTabIndicator; menuFrame.post(new ReaderPanelRunnable(menuFrame, mode, menuDivider, false, 1));
                self.views.seekAutoScrollSpeed.setProgress(self.autoScrollSpeed);
                self.slideInView(self.views.autoScrollPanel);
                break;
            }
        }
    }
}
