package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container of a player's loading/progress area. */
public class ProgressLayout extends FrameLayout {

    /** The state last shown: 1 content, 3 error. */
    public int state;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showState(int state) {
        this.state = state;
    }
}
