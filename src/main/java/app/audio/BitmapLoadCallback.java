package app.audio;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Executor;

import app.callbacks.DrawableTarget;
import colors.ColorExtractTask;
import transition.ResourceTransition;

/**
 * 封面位图加载成功回调：显示位图，并在线程池中异步处理该位图。
 */

public final class BitmapLoadCallback extends DrawableTarget {

    public final ImageView imageView;
    public final View anchor;
    public final MiniPlayerManager host;

    public BitmapLoadCallback(MiniPlayerManager host, ImageView iv, View anchor) {
        super(0);
        this.host = host;
        this.imageView = iv;
        this.anchor = anchor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResourceReady(Object obj, ResourceTransition transition) {
        // executeOnExecutor takes varargs; this one-slot array is the task's single argument.
        Bitmap[] bitmaps = new Bitmap[1];
        Bitmap bmp = (Bitmap) obj;
        imageView.setImageBitmap(bmp);

        // 异步处理位图
        androidx.emoji2.text.r_2 palette = new androidx.emoji2.text.r_2(bmp);
        androidx.fragment.app.e_2 listener = new androidx.fragment.app.e_2(this, anchor);
        AsyncTask task = new ColorExtractTask(palette, listener);
        // Processing runs on AsyncTask's shared pool after the bitmap is already shown, so its
        // result can arrive later than the image.
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        bitmaps[0] = (Bitmap) palette.d;
        task.executeOnExecutor(executor, bitmaps);
    }
}
