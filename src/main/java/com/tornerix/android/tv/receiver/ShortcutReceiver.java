package com.tornerix.android.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornerix.vodplus.R;

import toast.ToastUtil;

/** Told by the launcher that the pinned live shortcut was added (ShortcutLongClickListener kind 0). */
public final class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ShortcutReceiver".equals(intent.getAction())) ToastUtil.show(R.string.nav_live);
    }
}
