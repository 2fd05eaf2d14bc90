package com.tornerix.android.tv.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import app.tts.TtsController;
import app.ui.chapter.ChapterViewHolder;
import pics.ClickThumbHolder;
import pics.PageHolder;
import pics.PhotoHolder;

/**
 * Click listener whose kind picks the job: 14 closes the loading dialog (its cancel button), 19 toggles a chapter row's check box, 21 opens the
 * clicked link text in a browser, 25 shows or hides the picture reader's bars on a page tap,
 * 26 moves the gallery to the tapped thumbnail. As a photo-tap listener, kind 24 shows or hides the
 * picture reader's bars on a tap in the gallery or preview pager.
 */
public final class OpenLinkListener implements View.OnClickListener, OnPhotoTapListener {
    public final Object owner;
    public final int kind;

    public OpenLinkListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 14: {
                dialog.LoadingDialogFragment f = (dialog.LoadingDialogFragment) owner;
                if (f.listener != null) f.listener.onCancel();
                f.dismissAllowingStateLoss();
                return;
            }
            case 19:
                ((ChapterViewHolder) owner).checkBox.toggle();
                return;
            case 21: {
                TtsController tts = (TtsController) owner;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((TextView) v).getText().toString()));
                try {
                    tts.activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                return;
            }
            case 25: {
                PageHolder holder = (PageHolder) owner;
                if (holder.adapter.listener == null) return;
                PicsActivity activity = holder.adapter.listener.activity;
                if (activity.panelShown) activity.hideControls();
                else activity.showTopPanel();
                return;
            }
            case 26: {
                ClickThumbHolder holder = (ClickThumbHolder) owner;
                if (holder.adapter.owner == null) return;
                PicsActivity activity = ((app.pics.PicsCallbacks) holder.adapter.owner).activity;
                int position = holder.getBindingAdapterPosition();
                if (position >= 0) activity.binding.galleryPager.setCurrentItem(position, false);
                return;
            }
            default:
        }
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        app.pics.PicsCallbacks callbacks = ((PhotoHolder) owner).adapter.clickListener;
        if (callbacks == null) return;
        PicsActivity activity = callbacks.activity;
        if (activity.panelShown) activity.hideControls();
        else activity.showTopPanel();
    }
}
