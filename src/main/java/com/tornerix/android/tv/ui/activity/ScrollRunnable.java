package com.tornerix.android.tv.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every kind makes the same scrollToPosition call with position, so kind has no effect on behaviour here.
 */
public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final RecyclerView view;
    public final int position;

    public ScrollRunnable(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.view = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                view.scrollToPosition(position);
                return;
            case 1:
                view.scrollToPosition(position);
                return;
            default:
                view.scrollToPosition(position);
                return;
        }
    }
}
