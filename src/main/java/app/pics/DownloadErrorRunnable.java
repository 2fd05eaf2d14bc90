/*
 * Posts a download error to the holder. Kind 0 reports that the download directory could not be
 * created, and every other kind reports that all images failed.
 */
package app.pics;

import app.binding.TaggedHolder;

public final class DownloadErrorRunnable implements Runnable {

    public final int kind;
    public final TaggedHolder owner;

    public DownloadErrorRunnable(TaggedHolder taggedHolder, int i) {
        this.kind = i;
        this.owner = taggedHolder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.showDownloadError("无法创建下载目录");
                return;
            default:
                this.owner.showDownloadError("所有图片下载失败");
                return;
        }
    }
}
