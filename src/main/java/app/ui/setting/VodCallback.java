package app.ui.setting;

import com.tornerix.android.tv.bean.Vod;

/** Told when a vod card is clicked. */
public interface VodCallback {
    void onVodClick(Vod vod);
}
