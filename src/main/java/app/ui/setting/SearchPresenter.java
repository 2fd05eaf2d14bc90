package app.ui.setting;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Word;

import prefs.Preferences;

/** Feeds the search view: the saved hot words ("hot") as suggestions. */
public final class SearchPresenter {
    public final SearchView view;

    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    public void showHot() {
        String hot = Preferences.getString("hot");
        if (!TextUtils.isEmpty(hot)) view.adapter.setData(Word.objectFrom(hot).getData(), null);
    }
}
