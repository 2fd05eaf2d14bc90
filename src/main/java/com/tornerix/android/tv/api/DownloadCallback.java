/*
 * Receives progress, completion and error reports from a lab package install.
 */
package com.tornerix.android.tv.api;

public interface DownloadCallback {
    void onProgress(int progress, String message);

    void onComplete();

    void onError(String error);
}
