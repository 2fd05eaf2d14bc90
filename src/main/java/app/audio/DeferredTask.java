/*
 * Runnable with two unrelated jobs chosen by kind. Kind 0 animates a mini player view to a new
 * width for MiniPlayerManager. Any other kind highlights a reader paragraph and can schedule a
 * follow-up reader action. The generic owner and subject fields are cast per kind, so callers must
 * pass a MiniPlayerManager and a View for kind 0, and a ReaderActivity and a String otherwise.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import anim.MiniResizeListener;

import app.novel.reader.ReaderActionRunnable;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

import java.util.ArrayList;

public final class DeferredTask implements Runnable {
    public final Object owner;
    public final Object subject;
    public final int amount;
    public final boolean flag;
    public final int kind;

    public DeferredTask(Object owner, Object subject, int amount, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.subject = subject;
        this.amount = amount;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MiniPlayerManager miniPlayerManager = (MiniPlayerManager) this.owner;
                View view = (View) this.subject;
                int targetWidth = this.amount;
                boolean flag = this.flag;
                // A view detached while the task waited gets no animation, and the manager's
                // animating flag is cleared here instead.
                if (!view.isAttachedToWindow()) {
                    miniPlayerManager.animating = false;
                } else {
                    // The scale returns to 1 over 100 ms while the width animates from its current
                    // value to targetWidth over 180 ms, with a mild overshoot (tension 0.8).
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                    ValueAnimator ofInt = ValueAnimator.ofInt(view.getWidth(), targetWidth);
                    ofInt.setDuration(180L);
                    ofInt.setInterpolator(new OvershootInterpolator(0.8f));
                    // The starting x and width are read before start, so the update listener works
                    // from the geometry at the moment the resize began.
                    float x = view.getX();
                    int width = view.getWidth();
                    ofInt.addUpdateListener(new WidthAnimatorUpdater(view, flag, x, width));
                    ofInt.addListener(new MiniResizeListener(miniPlayerManager, view, flag));
                    ofInt.start();
                }
                return;
            }
            default: {
                ReaderActivity readerActivity = (ReaderActivity) this.owner;
                String text = (String) this.subject;
                int index = this.amount;
                boolean flag = this.flag;
                ArrayList chapters = ReaderActivity.staticChapters;
                // amount is passed as the index, with the text, to findMatchingLine, and the
                // result picks the paragraph to highlight.
                int line = readerActivity.findMatchingLine(index, text);
                readerActivity.views.readView.highlightParagraph(line);
                if (flag) {
                    // A negative match is clamped to 0 for the speech start, while highlightParagraph
                    // gets the raw value.
                    readerActivity.ttsHelper.currentIndex = Math.max(0, line);
                    // With the flag set, ReaderActionRunnable action 12 is posted on the read view
                    // 300 ms later, after the TTS index has been set.
                    readerActivity.views.readView.postDelayed(new ReaderActionRunnable(readerActivity, 12), 300L);
                }
                return;
            }
        }
    }
}
