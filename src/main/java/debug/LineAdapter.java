package debug;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

import app.ui.view.DebugWindowRunnable;

/**
 * The debug windows belong to one activity's window: they leave with a paused activity and come
 * back on the resumed one, while the window is in use.
 */
public final class LineAdapter implements Application.ActivityLifecycleCallbacks {
    public final SpiderDebugFloatWindow window;
    public boolean visible;

    public LineAdapter(SpiderDebugFloatWindow window) {
        this.window = window;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (visible) activity.getWindow().getDecorView().post(new DebugWindowRunnable(window, 0));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        visible = window.attached;
        if (visible) new DebugWindowRunnable(window, 5).run();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
