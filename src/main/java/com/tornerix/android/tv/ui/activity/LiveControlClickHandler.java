/*
 * Handles clicks on the live player's controls for one LiveActivity, with kind picking the
 * control. The toggle branches change player or preference state, write the new value into the
 * matching cell of the control bar, and call resetHideTimer so the bar stays up after use. Cases
 * 12 and 16 call hideControl instead. Kinds 0 to 17 each have a case, and any other value toggles
 * the across preference.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tornerix.android.tv.bean.CastVideo;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.HashMap;

import ui.ActionDialog;
import configs.LiveHolder;
import app.binding.ControllerBinding;
import app.binding.HorizontalTextBinding;
import dialog.CastDialog;
import dialog.LiveDialogCache;
import dialog.OptionDialog;
import gesture.ZoomHelper;
import launcher.DisplayUtil;
import prefs.AppSettings;
import prefs.Preferences;

public final class LiveControlClickHandler implements View.OnClickListener {

    public final int kind;
    public final LiveActivity activity;

    public LiveControlClickHandler(LiveActivity liveActivity, int kind) {
        this.kind = kind;
        this.activity = liveActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LiveActivity activity2 = activity;
                activity2.resetHideTimer();
                // The change preference defaults to true; it is flipped and then read again so
                // cell3 shows the stored value.
                Preferences.put(!Preferences.getBoolean("change", true), "change");
                ((HorizontalTextBinding) activity2.binding.control.controlView).cell3.setActivated(Preferences.getBoolean("change", true));
                break;
            case 1:
                LiveActivity activity3 = activity;
                activity3.player.togglePlayer();
                // After switching player, the view is rebound before cell9 reads the new player
                // name.
                activity3.setPlayerView();
                ((HorizontalTextBinding) activity3.binding.control.controlView).cell9.setText(activity3.player.getPlayerText());
                activity3.resetHideTimer();
                break;
            case 2:
                LiveActivity liveActivity = activity;
                CastDialog castDialog = new CastDialog();
                // The cast video is built from the title shown in the control bar and the player's
                // current URL.
                castDialog.video = CastVideo.get(((MaterialTextView) liveActivity.binding.control.titleView).getText().toString(), liveActivity.player.url);
                castDialog.fullscreen = false;
                castDialog.show(liveActivity);
                break;
            case 3:
                LiveActivity activity4 = activity;
                activity4.player.toggleDecode();
                activity4.resetHideTimer();
                ((HorizontalTextBinding) activity4.binding.control.controlView).cell5.setText(activity4.player.getDecodeText());
                break;
            case 4:
                LiveActivity activity5 = activity;
                ActionDialog actionDialog = new ActionDialog(activity5);
                actionDialog.title = ((MaterialTextView) activity5.binding.control.titleView).getText();
                HashMap hashMap = activity5.player.headers;
                // Null headers become an empty map, so the action dialog always receives a map.
                actionDialog.setHeaders(hashMap == null ? new HashMap() : hashMap);
                // Position is read once at click time, so the dialog gets where playback stood
                // when it opened.
                actionDialog.position = activity5.player.getPosition();
                actionDialog.setUrl(activity5.player.url);
                actionDialog.start();
                break;
            case 5:
                LiveActivity activity6 = activity;
                // Play and pause toggle on isPlaying alone; the hide timer is not reset here.
                if (activity6.player.isPlaying()) {
                    activity6.player.pause();
                } else {
                    activity6.player.play();
                }
                break;
            case 6:
                LiveActivity activity7 = activity;
                activity7.stopPlayer();
                activity7.finish();
                break;
            case 7:
                activity.onPrev();
                break;
            case 8:
                activity.onNext();
                break;
            case 9:
                activity.onRefresh();
                break;
            case 10:
                LiveActivity activity8 = activity;
                activity8.resetHideTimer();
                // The old flag decides the padding: turning rotate on clears padding on the panel
                // and control root, and turning it off restores both. The orientation request then
                // flips according to the current landscape state.
                boolean rotate = activity8.rotate;
                activity8.rotate = !rotate;
                if (!rotate) {
                    activity8.binding.panel.setPadding(0, 0, 0, 0);
                    ((RelativeLayout) activity8.binding.control.rootView).setPadding(0, 0, 0, 0);
                } else {
                    activity8.setPadding(activity8.binding.panel, true);
                    activity8.setPadding((RelativeLayout) activity8.binding.control.rootView, false);
                }
                // 12 = user portrait, 6 = sensor landscape
                activity8.setRequestedOrientation(DisplayUtil.isLandscape(activity8) ? 12 : 6);
                break;
            case 11:
                LiveActivity.onActionClick(activity, view);
                break;
            case 12:
                LiveActivity liveActivity2 = activity;
                // With exactly one live source it is set directly; otherwise a picker dialog lists
                // the sources. Either way the control bar hides.
                if (LiveHolder.loader.getLives().size() == 1) {
                    liveActivity2.setLive(LiveActivity.getLive());
                } else {
                    new LiveDialogCache(liveActivity2).setupRecycler();
                }
                liveActivity2.hideControl();
                break;
            case 13:
                activity.onList(false);
                break;
            case 14:
                LiveActivity activity9 = activity;
                int index = AppSettings.getScale();
                String[] scales = DisplayUtil.getStringArray(R.array.select_scale);
                ZoomHelper zoom = activity9.zoom;
                // A zoomed view is reset first; otherwise cycle to the next scale
                if (zoom.scale != 1.0F) {
                    zoom.reset();
                } else {
                    // With four scales, index 1 moves to 2 and index 3 wraps to 0.
                    activity9.setScale(index != scales.length - 1 ? index + 1 : 0);
                }
                activity9.resetHideTimer();
                break;
            case 15:
                LiveActivity activity10 = activity;
                ((HorizontalTextBinding) activity10.binding.control.controlView).cell11.setText(activity10.player.toggleSpeed());
                activity10.resetHideTimer();
                break;
            case 16:
                LiveActivity liveActivity3 = activity;
                OptionDialog optionDialog = new OptionDialog(liveActivity3);
                // These fields are set before show, so the dialog opens with them.
                optionDialog.enabled = true;
                optionDialog.type = 1;
                optionDialog.show();
                liveActivity3.hideControl();
                break;
            case 17:
                LiveActivity activity11 = activity;
                activity11.resetHideTimer();
                // As with change, the preference is flipped from its current value and then read
                // again to set the cell's activated state.
                Preferences.put(!AppSettings.isInvert(), "invert");
                ((HorizontalTextBinding) activity11.binding.control.controlView).cell7.setActivated(AppSettings.isInvert());
                break;
            default:
                LiveActivity activity12 = activity;
                activity12.resetHideTimer();
                // Any kind above 17 lands here and toggles across, mirrored in cell1.
                Preferences.put(!AppSettings.isAcross(), "across");
                ((HorizontalTextBinding) activity12.binding.control.controlView).cell1.setActivated(AppSettings.isAcross());
                break;
        }
    }
}
