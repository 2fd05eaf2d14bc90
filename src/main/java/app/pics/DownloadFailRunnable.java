/*
 * Passes a download error to the callback's onError. Kind 0 means the download directory could not
 * be made, and any other kind means every image failed to download.
 */
package app.pics;

import download.DownloadTaskCallback;

public final class DownloadFailRunnable implements Runnable {

    public final int kind;
    public final DownloadTaskCallback callback;

    public DownloadFailRunnable( DownloadTaskCallback downloadTaskCallback, int i) {
        this.kind = i;
        this.callback = downloadTaskCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                this.callback.onError("无法创建下载目录");
                return;
            default:
                this.callback.onError("所有图片下载失败");
                return;
        }
    }
}
