package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container of a player control bar's seek area. */
public class CustomSeekView extends FrameLayout {

    public CustomSeekView(Context context) {
        super(context);
    }

    public CustomSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
