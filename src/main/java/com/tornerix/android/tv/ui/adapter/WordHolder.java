/*
 * Holds one suggested-word row. bind shows the word's title and gives the row a click listener
 * carrying this holder, the word and kind 22.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Word;

import app.ui.setting.SearchView;

/** A suggested word: a click searches it (ItemClickListener kind 22). */
public final class WordHolder extends RecyclerView.ViewHolder {
    public final SearchView fragment;

    public WordHolder(SearchView fragment, View view) {
        super(view);
        this.fragment = fragment;
    }

    public void bind(Word.Data item) {
        ((TextView) itemView).setText(item.getTitle());
        // Replaced on every bind, so a recycled row acts on its current word.
        itemView.setOnClickListener(new ItemClickListener(this, item, 22));
    }
}
