/*
 * Runs a delayed action picked by kind. Kind 0 expands a mini player that is still collapsed. Any
 * other kind refreshes a search presenter's word list from the keyword and may store the keyword.
 * The owner, arg and flag fields are read differently for each kind, so the caller must pair them
 * to match, or the casts in run() throw ClassCastException.
 */
package app.audio;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.tornerix.android.tv.api.ProxyTask;
import com.tornerix.android.tv.bean.Word;

import app.ui.setting.SearchPresenter;
import app.ui.setting.SearchView;
import prefs.Preferences;

/**
 * 延后执行的动作。
 *
 * <p>{@code kind} 说明：</p>
 * <ul>
 *   <li>0 = MiniPlayerManager：仍处于收起状态时展开迷你播放器</li>
 *   <li>其他 = SearchPresenter：刷新词列表，必要时记为热词</li>
 * </ul>
 *
 * <p>owner：MiniPlayerManager（kind=0）/ SearchPresenter（其他）；
 * arg：View（kind=0）/ String keyword（其他）。</p>
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object arg;
    public final boolean flag;

    public ActionRunnable(int kind, Object owner, Object arg, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // 仍处于收起状态时展开迷你播放器
                MiniPlayerManager host = (MiniPlayerManager) owner;
                View view = (View) arg;
                boolean autoExpand = flag;
                // The collapsed state is checked when the action runs, not when it is created, so
                // if the player was expanded in the meantime nothing happens.
                if (host.collapsed) {
                    host.expand(view, autoExpand);
                }
                break;
            }
            case 1: default: {
                SearchPresenter presenter = (SearchPresenter) owner;
                String keyword = (String) arg;
                SearchView view = presenter.view;
                boolean saveHistory = flag;
                // flag 为真或输入框非空时刷新词列表
                if (saveHistory || !view.binding.input.getText().toString().trim().isEmpty()) {
                    view.adapter.setData(Word.objectFrom(keyword).getData(), new ProxyTask(2));
                    // Only the flag-true path calls Preferences.put with the keyword and "hot"; a
                    // refresh caused only by non-empty input stores nothing.
                    if (saveHistory) Preferences.put(keyword, "hot");
                }
                break;
            }
        }
    }
}
