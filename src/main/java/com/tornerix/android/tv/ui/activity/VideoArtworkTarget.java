/*
 * Glide drawable target shared by VideoActivity and LiveActivity, with mode choosing where the
 * image goes. Mode 0 sets the VideoActivity cover, 1 sets the default artwork of both
 * VideoActivity player views, and any other value sets the LiveActivity player's artwork. A failed
 * load passes Glide's error drawable, which may be null, to the same artwork views for modes 1 and
 * 2, while other modes leave the views as they are. Clearing does nothing, so the views keep their
 * last image.
 */
package com.tornerix.android.tv.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.media3.ui.PlayerView;

import com.bumptech.glide.request.transition.Transition;

import base.BaseActivity;
import app.callbacks.DrawableTarget;

public final class VideoArtworkTarget extends DrawableTarget {

    public final int mode;
    public final BaseActivity activity;

    public VideoArtworkTarget(BaseActivity host, int mode) {
        super(0);
        this.mode = mode;
        this.activity = host;
    }

    private void clearCover(Drawable drawable) {
    }

    private void clearArtwork(Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        int i = this.mode;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        switch (this.mode) {
            case 1:
                VideoActivity videoActivity = (VideoActivity) this.activity;
                videoActivity.binding.playerView.setDefaultArtwork(drawable);
                videoActivity.binding.fullPlayerView.setDefaultArtwork(drawable);
                break;
            case 2:
                ((LiveActivity) this.activity).binding.playerView.setDefaultArtwork(drawable);
                break;
        }
    }

    @Override
    public final void onResourceReady(Object obj, Transition<? super Object> transition) {
        switch (this.mode) {
            case 0:
                Drawable drawable = (Drawable) obj;
                VideoActivity videoActivity = (VideoActivity) this.activity;
                // The cover is set only while showCover is true; otherwise the loaded drawable is
                // dropped.
                if (videoActivity.showCover) {
                    videoActivity.binding.cover.setImageDrawable(drawable);
                    break;
                }
                break;
            case 1:
                Drawable drawable2 = (Drawable) obj;
                VideoActivity videoActivity2 = (VideoActivity) this.activity;
                videoActivity2.binding.playerView.setDefaultArtwork(drawable2);
                videoActivity2.binding.fullPlayerView.setDefaultArtwork(drawable2);
                break;
            default:
                Drawable drawable3 = (Drawable) obj;
                ((LiveActivity) this.activity).binding.playerView.setDefaultArtwork(drawable3);
                break;
        }
    }
}
