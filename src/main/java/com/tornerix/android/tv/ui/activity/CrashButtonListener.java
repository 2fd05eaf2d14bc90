package com.tornerix.android.tv.ui.activity;

import android.view.View;

import com.tornerix.vodplus.R;

import g.b_2;
import g.f_2;
import k5.c_2;
import m5.a_2;

import java.util.Objects;

public final class CrashButtonListener implements View.OnClickListener {

    public final int mode;
    public final CrashActivity activity;

    public CrashButtonListener(CrashActivity act, int type) {
        mode = type;
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            String details = c_2.b(activity, activity.getIntent());
            f_2 builder = new f_2(activity);
            b_2 params = builder.a;
            params.d = params.a.getText(R.string.crash_details_title);
            params.f = details;
            builder.setPositiveButton(R.string.crash_details_close, null)
                    .a(R.string.crash_details_copy, new DialogClickHandler(activity, details, 0)).b();
            return;
        }
        a_2 config = c_2.c(activity.getIntent());
        Objects.requireNonNull(config);
        c_2.d(activity, config);
    }
}
