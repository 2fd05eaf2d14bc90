package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import app.ui.chapter.ChapterAdapter;
import app.ui.chapter.ChapterItem;

/** A tap on a chapter row: tells the adapter's listener which chapter was picked. */
public final class MsTtsTask implements View.OnClickListener {
    public final ChapterAdapter adapter;
    public final ChapterItem item;
    public final int index;

    public MsTtsTask(ChapterAdapter adapter, ChapterItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onChapterSelected(item, index);
    }
}
