/*
 * Clears a directory and then refreshes a settings screen, in two passes of the same runnable
 * type. The mode-0 pass does the file work, then posts a mode-1 copy through App.post to refresh.
 */
package launcher;

import com.tornerix.android.tv.App;

import app.ui.setting.SettingFragment;
import util.FileUtil;

/**
 * mode 0：处理文件后回到主线程刷新；其他：直接刷新。
 */
public final class DelayedTask implements Runnable {

    public final int mode;
    public final SettingFragment task;

    public DelayedTask(SettingFragment task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Any non-zero mode only refreshes, so the refresh always runs after the clear has
                // finished.
                FileUtil.clear(FileUtil.getDir());
                App.post(new DelayedTask(task, 1));
                break;
            default:
                task.refresh();
                break;
        }
    }
}
