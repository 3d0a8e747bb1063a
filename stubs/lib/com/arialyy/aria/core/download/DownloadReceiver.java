// Stand-in for Aria (com.arialyy.aria), the download library: the download receiver of its old API.
package com.arialyy.aria.core.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts downloads and lists or removes the tasks not yet complete. The task list and the listeners
 * are shared by all receivers and touched on the main thread only.
 */
public class DownloadReceiver {

    static final List<DownloadTask> TASKS = new ArrayList<>();
    static final List<DownloadListener> LISTENERS = new ArrayList<>();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> new Thread(r, "download"));

    private DownloadListener mListener;

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    public void addSchedulerListener(DownloadListener listener) {
        mListener = listener;
        LISTENERS.add(listener);
    }

    public void removeSchedulerListener() {
        LISTENERS.remove(mListener);
        mListener = null;
    }

    /**
     * Cancels every task not yet complete; removeFile also deletes their files.
     */
    public void removeAllTask(boolean removeFile) {
        for (DownloadTask task : new ArrayList<>(TASKS)) {
            task.cancel(removeFile);
        }
    }

    /**
     * The tasks started and not yet complete, failed or removed (a new list).
     */
    public List<DownloadEntity> getAllNotCompletTask() {
        // Only tasks started in this run are listed, whereas Aria also lists unfinished tasks kept
        // in its database.
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadTask task : TASKS) {
            list.add(task.getEntity());
        }
        return list;
    }
}
