/*
 * Click listener for two VideoActivity controls: mode 0 toggles the landscape layout and requests
 * a new orientation, and any other mode hands the click to onActionClick.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

import launcher.DisplayUtil;

public final class VideoClickListener implements View.OnClickListener {

    public final int mode;
    public final VideoActivity activity;

    public VideoClickListener(VideoActivity videoActivity, int mode) {
        this.mode = mode;
        this.activity = videoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = VideoActivity.DEFAULT_FLAG;
                VideoActivity videoActivity = this.activity;
                videoActivity.hideControl();
                // Marks the rotation as user-made and resets rotateCount before toggling
                // landscapeMode. The orientation passed is 12 when the display is landscape now
                // and 6 otherwise.
                videoActivity.rotateByUser = true;
                videoActivity.rotateCount = 0;
                videoActivity.setLandscapeMode(!videoActivity.landscapeMode);
                videoActivity.setOrientation(DisplayUtil.isLandscape(videoActivity) ? 12 : 6);
                return;
            default:
                int flag = VideoActivity.DEFAULT_FLAG;
                this.activity.onActionClick();
                return;
        }
    }
}
