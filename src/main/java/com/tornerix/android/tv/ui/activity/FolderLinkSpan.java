/*
 * Clickable text span in a VideoActivity description that opens FolderActivity for the held Result
 * under the activity's key.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tornerix.android.tv.bean.Result;

public final class FolderLinkSpan extends ClickableSpan {

    public final Result result;
    public final VideoActivity activity;

    public FolderLinkSpan(VideoActivity activity, Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        int flags = VideoActivity.DEFAULT_FLAG;
        VideoActivity videoActivity = this.activity;
        videoActivity.getClass();
        FolderActivity.start(videoActivity, videoActivity.getKey(), this.result);
        // The click also lifts the line limit on the TextView the span sits in and sets expanded,
        // so the description stays fully shown.
        TextView textView = (TextView) view;
        textView.setMaxLines(Integer.MAX_VALUE);
        videoActivity.expanded = true;
    }
}
