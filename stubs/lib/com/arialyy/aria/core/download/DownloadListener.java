// Stand-in for Aria (com.arialyy.aria), the download library: the scheduler listener.
package com.arialyy.aria.core.download;

/**
 * Called on the main thread for every task of the process.
 */
public interface DownloadListener {

    /** The server answered; the file size is known. */
    void onTaskStart(DownloadTask task);

    /** Progress, about once a second. */
    void onTaskRunning(DownloadTask task);

    /** Removed before it completed. */
    void onTaskCancel(DownloadTask task);

    void onTaskFail(DownloadTask task, Exception e);

    void onTaskComplete(DownloadTask task);
}
