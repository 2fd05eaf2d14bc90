/*
 * Single-method callback handed to episode holders, receiving an Episode.
 */
package com.tornerix.android.tv.ui.adapter;

import com.tornerix.android.tv.bean.Episode;

public interface EpisodeListener {
    void onEpisodeClick(Episode episode);
}
