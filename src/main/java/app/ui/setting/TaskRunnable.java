/*
 * Carries one deferred UI action, chosen by an integer kind, along with a target object and an
 * argument. The constructor only stores the three values. run() switches on kind and calls the
 * matching handler, which casts target and arg to the types that case expects. Most handlers
 * unwrap a holder's target to reach a fragment, activity or player, then update views or show a
 * Toast. Kinds without a case, such as 5 or 22, make run() return without doing anything. Because
 * the handlers touch views and show Toasts, run() needs the thread that owns those views.
 */
package app.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornerix.android.tv.App;
import app.anim.TypedHolder;
import app.binding.TaggedHolder;
import app.tts.CloudTtsPlayer;
import app.tts.TtsController;
import app.tv.bridge.WrapperHolder;
import app.web.DelegateHolder;
import callback.ApplyConfigCallback;
import download.DownloadTaskCallback;
import prefs.Preferences;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.ui.adapter.DialogHolder;
import com.tornerix.android.tv.ui.novel.view.ReadView;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;

import java.util.List;





public final class TaskRunnable implements Runnable {
    /**
     * kind selects the branch in run(); target and arg must have the types that branch casts them
     * to, otherwise run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public TaskRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Each case relies on the creator having paired kind with matching target and arg types;
        // for example, kind 4 needs a LivePortraitFragment and a Result.
        switch (kind) {
            case 0:
                onRefreshServerSuccess((DelegateHolder) target, (LabConfig) arg);
                break;
            case 1:
                onRefreshServerError((DelegateHolder) target, (String) arg);
                break;
            case 2:
                onRefreshServerError((ApplyConfigCallback) target, (String) arg, 2);
                break;
            case 3:
                onImportSuccess((ApplyConfigCallback) target, (LabConfig) arg);
                break;
            case 4:
                onResultDelayed((LivePortraitFragment) target, (Result) arg);
                break;
            // Kinds 17, 23 and 25 pass on only the exception's message, which is null for an
            // exception built without one.
            case 17:
                ((CloudTtsPlayer) target).callback.postMessage(((Exception) arg).getMessage());
                break;
            case 18:
                onMsTtsError((TypedHolder) target, (String) arg);
                break;
            case 19:
                onCloudTtsError((WrapperHolder) target, (String) arg);
                break;
            case 20:
                addDivider();
                break;
            case 21:
                onPicDownloadFailed();
                break;
            case 23:
                ((DownloadTaskCallback) target).onError(((Exception) arg).getMessage());
                break;
            case 25:
                ((WrapperHolder) target).postMessage(((Exception) arg).getMessage());
                break;
            case 26:
                reportError();
                break;
            case 27:
                showWallpaperError();
                break;
        }
    }

    /**
     * Stops the pull-to-refresh spinner and hides the progress before applying the new config,
     * then confirms with a short Toast.
     */
    private void onRefreshServerSuccess(DelegateHolder holder, LabConfig config) {
        LabFragment fragment = (LabFragment) holder.target;
        ((SwipeRefreshLayout) fragment.binding.swipeRefresh).setRefreshing(false);
        LabFragment.hideProgress(fragment);
        LabFragment.applyConfig(fragment, config);
        Toast.makeText(fragment.getActivity(), R.string.lab_refresh_success, Toast.LENGTH_SHORT).show();
    }

    private void onRefreshServerError(DelegateHolder holder, String message) {
        LabFragment fragment = (LabFragment) holder.target;
        ((SwipeRefreshLayout) fragment.binding.swipeRefresh).setRefreshing(false);
        LabFragment.hideProgress(fragment);
        Toast.makeText(fragment.getActivity(), "刷新失败: " + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the DelegateHolder overload, this leaves the swipe-refresh view untouched and shows
     * the message as given, with no prefix.
     */
    private void onRefreshServerError(ApplyConfigCallback holder, String message, int unused) {
        LabFragment fragment = (LabFragment) holder.target;
        LabFragment.hideProgress(fragment);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void onImportSuccess(ApplyConfigCallback holder, LabConfig config) {
        LabFragment fragment = (LabFragment) holder.target;
        LabFragment.hideProgress(fragment);
        LabFragment.applyConfig(fragment, config);
        Toast.makeText(fragment.getActivity(), "导入成功", Toast.LENGTH_SHORT).show();
    }

    private void onResultDelayed(LivePortraitFragment fragment, Result result) {
        // Applies the result only when both the fragment's player and its binding are non-null, so
        // a delayed post drops the result instead of using a missing player or binding.
        if (fragment.player != null && fragment.binding != null) fragment.applyResult(result);
    }

    /**
     * Both TTS error handlers show a prefixed Toast on the controller's activity and then call
     * resetPlayback(), so playback is reset after every reported error.
     */
    private void onMsTtsError(TypedHolder holder, String error) {
        TtsController player = (TtsController) holder.target;
        Toast.makeText(player.activity, "微软TTS错误: ".concat(error), Toast.LENGTH_SHORT).show();
        player.resetPlayback();
    }

    private void onCloudTtsError(WrapperHolder holder, String error) {
        TtsController player = (TtsController) holder.target;
        Toast.makeText(player.activity, "云TTS错误: " + error, Toast.LENGTH_SHORT).show();
        player.resetPlayback();
    }

    private void reportError() {
        ((TaggedHolder) target).showDownloadError(((Exception) arg).getMessage());
    }

    private void showWallpaperError() {
        TypedHolder holder = (TypedHolder) target;
        String msg = "设置壁纸失败: " + ((Exception) arg).getMessage();
        Toast.makeText((PicsActivity) holder.target, msg, Toast.LENGTH_SHORT).show();
    }

    private void onPicDownloadFailed() {
        WrapperHolder holder = (WrapperHolder) target;
        String error = (String) arg;

        PicsActivity activity = (PicsActivity) holder.target;
        // Skips the view updates and the Toast when the activity is finishing or destroyed.
        // Otherwise it resets the single-download button's label and enables it again so the user
        // can retry.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.binding.btnActionDownloadSingle.setText("下载本张图片");
            activity.binding.btnActionDownloadSingle.setEnabled(true);
            Toast.makeText(activity, "下载失败: " + error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a thin vertical separator to the LinearLayout passed as arg. dpToPx converts the
     * sizes, so the separator is 1 dp wide and 18 dp tall, with 10 dp margins on the left and
     * right and none on the top or bottom.
     */
    private void addDivider() {
        ReadView readView = (ReadView) target;
        LinearLayout flexboxLayout = (LinearLayout) arg;

        View divider = new View(readView.getContext());
        divider.setBackgroundColor(0x33FFFFFF);

        // The LayoutParams constructor takes width first and height second, which makes the
        // separator narrow and tall rather than a horizontal line.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                readView.dpToPx(1.0f),
                readView.dpToPx(18.0f)
        );
        params.setMargins(
                readView.dpToPx(10.0f), 0,
                readView.dpToPx(10.0f), 0
        );
        flexboxLayout.addView(divider, params);
    }

}
