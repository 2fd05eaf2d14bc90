/*
 * Posts an error text through the holder's postMessage. Kind 0 reports a download directory that
 * could not be created, and any other kind reports a failed file download.
 */
package app.pics;

import app.tv.bridge.WrapperHolder;

public final class ErrorMessageRunnable implements Runnable {

    public final int kind;
    public final WrapperHolder messenger;

    public ErrorMessageRunnable(WrapperHolder wrapperHolder, int i) {
        this.kind = i;
        this.messenger = wrapperHolder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.messenger.postMessage("无法创建下载目录");
                return;
            default:
                this.messenger.postMessage("文件下载失败");
                return;
        }
    }
}
