/*
 * Builds broadcast PendingIntents that come back to this receiver, and reposts each received
 * action on the default EventBus as an ActionEvent.
 */
package com.tornerix.android.tv.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

/** Turns the play/pause/next buttons of notifications and picture-in-picture into ActionEvents. */
public final class ActionReceiver extends BroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, ActionReceiver.class).setAction(action);
        // The action's hash code is the request code, so each action gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes an existing one for the same action.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ActionEvent(intent.getAction()));
    }
}
