package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import dlna.NotificationHelper;

/** Keeps the picture-in-picture source rectangle on the video view when its layout changes. */
public final class PageHelper {

    public void onLayout(Activity activity, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || rect.isEmpty()) return;
        activity.setPictureInPictureParams(NotificationHelper.createPipParamsBuilder().setSourceRectHint(rect).build());
    }
}
