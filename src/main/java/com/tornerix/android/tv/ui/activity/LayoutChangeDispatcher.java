package com.tornerix.android.tv.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;



/**
 * Routes layout changes by type: 0 LiveActivity, 1 VideoActivity. (Types 2-5, library layout
 * listeners merged in, are left out.) The target is cast by type, so a mismatched pair throws
 * ClassCastException on the first layout.
 */
public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {

    public final int type;
    public final Object target;

    public LayoutChangeDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        switch (type) {
            case 0:
                LiveActivity liveActivity = (LiveActivity) target;
                liveActivity.pageHelper.onLayout(liveActivity, v);
                return;
            case 1:
                VideoActivity videoActivity = (VideoActivity) target;
                videoActivity.pageHelper.onLayout(videoActivity, v);
                return;
        }
    }
}
