package com.tornerix.android.tv.ui.adapter;

import com.tornerix.android.tv.bean.Parse;

/** The owner of the parse list (MultiTypeAdapter2 view type 3) that reacts to a picked parse. */
public interface ParseCallback {
    void onParseClick(Parse parse);
}
