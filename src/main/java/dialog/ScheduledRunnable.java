package dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.pics.PicsSeekListener;
import app.reader.ReaderThemer;

import com.tornerix.android.tv.ui.pics.PicsActivity;

/**
 * Posted task whose kind picks the job. 7: the novel reader's transparent theme samples the
 * wallpaper colour and re-applies the text colours; 13: after a page seek settles, the picture
 * reader saves its place and loads neighbouring chapters when needed; 14: the picture reader's
 * wallpaper was set; 18: one site's search runs and its result is delivered on the main thread.
 */
public final class ScheduledRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ScheduledRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                ReaderThemer themer = (ReaderThemer) owner;
                View wall = themer.binding.wallView;
                if (wall.getWidth() <= 0 || wall.getHeight() <= 0) return;
                Bitmap bitmap = Bitmap.createBitmap(wall.getWidth(), wall.getHeight(), Bitmap.Config.ARGB_8888);
                wall.draw(new Canvas(bitmap));
                int color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
                bitmap.recycle();
                themer.wallpaperColor = color;
                double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
                themer.useLightUi = luminance > 0.5;
                themer.applyTextColors();
                return;
            }
            case 13: {
                PicsActivity activity = ((PicsSeekListener) owner).activity;
                if (activity.binding == null) return;
                activity.saveHistory();
                PicsActivity.checkLoadMore(activity);
                return;
            }
            case 14: {
                PicsActivity activity = (PicsActivity) ((app.anim.TypedHolder) owner).target;
                if (!activity.isFinishing()) android.widget.Toast.makeText(activity, "壁纸已设置", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 18: {
                app.task.SearchTask task = (app.task.SearchTask) owner;
                com.tornerix.android.tv.bean.Result result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    result = com.tornerix.android.tv.bean.Result.empty();
                }
                com.tornerix.android.tv.bean.Result done = result;
                com.tornerix.android.tv.App.post(() -> task.site.resultLiveData.setValue(done));
                return;
            }
            default:
        }
    }
}
