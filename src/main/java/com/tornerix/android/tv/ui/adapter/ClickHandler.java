/*
 * Routes a click on a list row to the screen or service that owns it: kind picks a branch, target
 * is cast to that branch's type, and position is the row index captured when the handler was
 * built. Branches that change a selection update the owner's index first and then refresh or
 * redraw the affected views. Both audio branches act only while AudioService reports ready and
 * work on fields of its shared static instance.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import app.audio.PlaylistAdapter;
import app.audio.SongGroup;
import dialog.TypeDialogFragment;
import app.pics.PicsCallbacks;
import pics.ThumbHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.setting.HomeFragment;
import app.ui.setting.HomeObserver;
import tellato.TellaToEpisodeAdapter;

import java.util.ArrayList;

/**
 * One listener class serves many lists: kind picks the branch and fixes the type target must have,
 * so a kind paired with the wrong target fails with ClassCastException on click. Kind 0 expects a
 * MultiTypeAdapter2, 1 a DialogHolder, 2 an AudioActivity, 3 a PlaylistAdapter,
 * 5 a SpiderDebugFloatWindow, 6 a MultiTypeAdapter2 whose data is a seek.Callbacks (owner: the TypeDialogFragment), 7 a ThumbHolder, 8 a
 * TellaToActivity, and any other value a TellaToEpisodeAdapter.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind; // 决定点击后的处理分支
    public final Object target;
    /**
     * Row index fixed at construction; MultiTypeAdapter2 builds a new handler on every bind, so
     * the index matches the row it was bound to.
     */
    public final int position;

    /**
     * Shortcut for kind 1, used by tab rows whose click moves the home pager and its tab strip.
     */
    public ClickHandler(DialogHolder dialogHolder, int position, com.tornerix.android.tv.bean.Class type) {
        this.kind = 1;
        this.target = dialogHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Quality row: the clicked index becomes both the adapter's highlight and the
                // Result URL's current position before playback is reloaded.
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) this.target;
                int position = adapter.selected = this.position;
                ((Result) adapter.data).getUrl().set(position);
                VideoActivity videoActivity = (VideoActivity) adapter.owner;
                Result result = (Result) adapter.data;
                try {
                    // Playback is reloaded with the same Result; the site's timeout is passed only
                    // when the site is changeable, otherwise -1.
                    videoActivity.player.setResult(result, videoActivity.useParse, videoActivity.getSite().isChangeable() ? videoActivity.getSite().getTimeout() : -1L);
                } catch (Exception e2) {
                    // A failure is posted as an error event keyed by the activity's history key
                    // instead of escaping the click.
                    event.ErrorEvent.post(videoActivity.getHistoryKey(), e2.getMessage());
                    e2.printStackTrace();
                }
                // Every row is rebound because the previously activated row is not tracked
                // separately.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                return;
            }
            case 1: {
                DialogHolder dialogHolder = (DialogHolder) this.target;
                int position = this.position;
                // Pager first, then the tab adapter, so the shown page and the highlighted tab
                // agree.
                HomeFragment homeFragment = (HomeFragment) dialogHolder.host;
                homeFragment.binding.pager.setCurrentItem(position);
                homeFragment.adapter.select(position);
                return;
            }
            case 2: {
                AudioActivity audioActivity = (AudioActivity) this.target; // 音频播放界面
                int position = this.position;
                int mode = AudioActivity.DEFAULT_MODE;
                // Nothing happens when the service is not ready or the clicked group is already
                // current.
                if (AudioService.isReady()) {
                    AudioService audioService = AudioService.instance; // 音频播放服务
                    if (position != audioService.siteIndex) {
                        // The bounds check repeats the index test; when it fails, the UI below is
                        // still refreshed but playback keeps its group.
                        if (position >= 0 && position < audioService.sites.size() && position != audioService.siteIndex) {
                            SongGroup songGroup = audioService.sites.get(position);
                            audioService.siteIndex = position;
                            audioService.flag = songGroup.title;
                            // Chapters are copied, so later changes to the service list leave the
                            // group's items untouched.
                            ArrayList list = audioService.chapters = new ArrayList<>(songGroup.items);
                            // The chapter index survives a group switch only if it fits: index 5
                            // in a group of 3 falls back to 0.
                            if (audioService.chapterIndex >= list.size()) {
                                audioService.chapterIndex = 0;
                            }
                            // Track mode is on only when the new group has at most one chapter and
                            // the track list is not empty.
                            audioService.trackMode = audioService.chapters.size() > 1 || audioService.tracks.isEmpty() ? false : true;
                            audioService.playChapter(audioService.chapterIndex);
                        }
                        audioActivity.refreshInfo();
                        audioActivity.refreshPlaylist();
                        audioActivity.playlistAdapter.notifyDataSetChanged();
                        audioActivity.playlistCountText.setText("");
                    }
                }
                return;
            }
            case 3: {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.target;
                int position = this.position;
                if (AudioService.isReady()) {
                    AudioService audioService = AudioService.instance;
                    // The last action time is reset and the pending progress task removed before
                    // the new item starts.
                    audioService.lastActionTime = 0L;
                    App.removeCallbacks(audioService.getProgressTask());
                    // The same position means a track or a chapter, depending on the service's
                    // current mode.
                    if (audioService.trackMode) {
                        audioService.playTrack(position);
                    } else {
                        audioService.playChapter(position);
                    }
                    // The activity's current index is updated and the whole list redrawn, so both
                    // the old and the new row change.
                    playlistAdapter.activity.currentIndex = position;
                    playlistAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 5: {
                SpiderDebugFloatWindow spiderDebugFloatWindow = (SpiderDebugFloatWindow) this.target; // 蜘蛛调试悬浮窗
                int position = this.position;
                SpiderDebugFloatWindow currentWindow = SpiderDebugFloatWindow.instance;
                // The tab switch is handled by the window the handler was built with.
                spiderDebugFloatWindow.selectTab(position);
                return;
            }
            case 6: {
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) this.target;
                int position = this.position;
                TypeDialogFragment typeDialogFragment = (TypeDialogFragment) ((seek.Callbacks) multiTypeAdapter2.data).owner;
                HomeObserver observer = typeDialogFragment.adapter;
                // Without an observer only the dialog refreshes; with one, the home pager and tab
                // strip move to the picked type first.
                if (observer != null) {
                    HomeFragment homeFragment = observer.home;
                    homeFragment.binding.pager.setCurrentItem(position);
                    homeFragment.adapter.select(position);
                }
                typeDialogFragment.refresh();
                return;
            }
            case 7: {
                ThumbHolder thumbHolder = (ThumbHolder) this.target;
                int position = this.position;
                // The grid adapter's owner links the thumbnail back to the pictures screen; a null
                // owner makes the click do nothing.
                PicsCallbacks picsCallbacks = (PicsCallbacks) thumbHolder.adapter.owner;
                if (picsCallbacks != null) {
                    PicsActivity picsActivity = picsCallbacks.activity; // 图片预览界面
                    picsActivity.pageIndex = position;
                    picsActivity.gridAdapter.updateSelection(position);
                    // Open controls are hidden before the preview shows.
                    if (picsActivity.panelShown) {
                        picsActivity.hideControls();
                    }
                    int orientation = picsActivity.settings.orientation;
                    // Orientation setting 1 is passed through; any other value becomes 0.
                    picsActivity.binding.previewPager.setOrientation(orientation != 1 ? 0 : 1);
                    // Jumps without smooth scrolling, so the preview opens directly on the tapped
                    // picture.
                    picsActivity.binding.previewPager.setCurrentItem(position, false);
                    picsActivity.binding.previewLayout.setVisibility(View.VISIBLE);
                    // Start state for the entrance: layout fully transparent, pager at half size.
                    picsActivity.binding.previewLayout.setAlpha(0.0f);
                    picsActivity.binding.previewPager.setScaleX(0.5f);
                    picsActivity.binding.previewPager.setScaleY(0.5f);
                    // Fades in over 200 ms while the pager grows back to full size over 300 ms
                    // with overshoot tension 1.2; clearing listeners keeps callbacks left from
                    // earlier animations on these views from firing.
                    picsActivity.binding.previewLayout.animate().alpha(1.0f).setDuration(200).setListener(null).start();
                    picsActivity.binding.previewPager.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new OvershootInterpolator(1.2f)).setListener(null).start();
                    picsActivity.updateProgress();
                }
                return;
            }
            case 8: {
                TellaToActivity tellaToActivity = (TellaToActivity) this.target; // 短剧播放界面
                int position = this.position;
                // Picking the current flag again does nothing; a new flag restarts from its first
                // episode and closes the sheet.
                if (position != tellaToActivity.flagIndex) {
                    tellaToActivity.flagIndex = position;
                    tellaToActivity.episodeIndex = 0;
                    tellaToActivity.playEpisode(0);
                    tellaToActivity.updateTitleInfo();
                    BottomSheetDialog sheetDialog = tellaToActivity.sheetDialog;
                    if (sheetDialog != null) {
                        sheetDialog.dismiss();
                    }
                }
                return;
            }
            default: {
                TellaToEpisodeAdapter episodeAdapter = (TellaToEpisodeAdapter) this.target;
                int position = this.position;
                // The activity is reached through the adapter's click listener; the picked episode
                // plays and the sheet, if shown, closes.
                TellaToActivity tellaToActivity = episodeAdapter.clickListener.activity;
                Vod sharedVod = TellaToActivity.sharedVod;
                tellaToActivity.playEpisode(position);
                BottomSheetDialog sheetDialog = tellaToActivity.sheetDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                return;
            }
        }
    }

    /**
     * Used by MultiTypeAdapter2 for kinds 0, 6 and 7, passing the adapter or holder as target.
     */
    public ClickHandler(Object obj, int position, int kind) {
        this.kind = kind;
        this.target = obj;
        this.position = position;
    }
}
