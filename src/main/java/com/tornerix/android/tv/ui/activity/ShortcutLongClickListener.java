/*
 * Sends a long press to one of several targets, chosen by type: pinning a launcher shortcut to the
 * live screen, toggling delete mode on a channel list, setting up a cache dialog list, or opening
 * the system caption settings. Each case first casts target to the class it expects.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.tornerix.android.tv.receiver.ShortcutReceiver;
import com.tornerix.android.tv.ui.adapter.ChannelAdapter;
import com.tornerix.vodplus.R;

import dialog.LiveDialogCache;
import prefs.AppSettings;
import app.ui.setting.LivePortraitFragment;
import app.ui.setting.PlayerSettingFragment;

/**
 * The target's class depends on type: 0 HomeActivity, 1 and 2 ChannelAdapter (history / keep), 3
 * LivePortraitFragment, anything else PlayerSettingFragment. A mismatched pair throws
 * ClassCastException.
 */
public final class ShortcutLongClickListener implements View.OnLongClickListener {

    public final Object target;
    public final int type;

    public ShortcutLongClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (type) {
            case 0:
                HomeActivity activity = (HomeActivity) target;
                // The shortcut's id and short label are both the nav_live string, and it launches
                // LiveActivity with ACTION_VIEW.
                ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, activity.getString(R.string.nav_live))
                        .setIcon(IconCompat.createWithResource(activity.getResources(), activity.getPackageName(), R.mipmap.ic_launcher))
                        .setIntents(new Intent[]{new Intent(Intent.ACTION_VIEW, null, activity, LiveActivity.class)})
                        .setShortLabel(activity.getString(R.string.nav_live))
                        .build();
                // The launcher sends this broadcast to ShortcutReceiver once the pin is accepted;
                // FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent, and FLAG_IMMUTABLE
                // is required on newer Android versions.
                Intent callback = new Intent(activity, ShortcutReceiver.class).setAction("ShortcutReceiver");
                ShortcutManagerCompat.requestPinShortcut(activity, shortcut, PendingIntent.getBroadcast(activity, 0, callback, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                return true;
            case 1:
                ChannelAdapter liveAdapter = (ChannelAdapter) target;
                // Flipping delete and rebinding every row lets each row redraw in or out of delete
                // mode; cases 1 and 2 run the same code.
                liveAdapter.delete = !liveAdapter.delete;
                liveAdapter.notifyItemRangeChanged(0, liveAdapter.getItemCount());
                return true;
            case 2:
                ChannelAdapter channelAdapter = (ChannelAdapter) target;
                channelAdapter.delete = !channelAdapter.delete;
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                return true;
            case 3:
                LivePortraitFragment portraitFragment = (LivePortraitFragment) target;
                // A new LiveDialogCache is built around the fragment on each press.
                new LiveDialogCache(portraitFragment).setupRecycler();
                return true;
            default:
                PlayerSettingFragment playerFragment = (PlayerSettingFragment) target;
                // With captions off nothing opens and false is returned, so the press is not
                // consumed.
                if (AppSettings.isCaption()) playerFragment.startActivity(new Intent("android.settings.CAPTIONING_SETTINGS"));
                return AppSettings.isCaption();
        }
    }
}
