package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Full-screen backdrop that the readers show behind transparent themes. */
public class CustomWallView extends View {
    public CustomWallView(Context context) {
        super(context);
    }

    public CustomWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
