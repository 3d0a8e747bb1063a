// Stand-in for Aria (com.arialyy.aria), the download library: a running download.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the URL with a GET on a worker thread into the file. Its state changes (leaving the list
 * of tasks not complete) and the listener calls happen together on the main thread.
 */
public class DownloadTask {

    private final DownloadEntity mEntity;
    private volatile boolean mCancelled;

    DownloadTask(DownloadEntity entity) {
        mEntity = entity;
    }

    public String getKey() {
        return mEntity.getKey();
    }

    public DownloadEntity getEntity() {
        return mEntity;
    }

    void start() {
        DownloadReceiver.TASKS.add(this);
        DownloadReceiver.EXECUTOR.execute(this::run);
    }

    void cancel(boolean removeFile) {
        mCancelled = true;
        DownloadReceiver.TASKS.remove(this);
        if (removeFile) {
            new File(mEntity.filePath).delete();
        }
        new Handler(Looper.getMainLooper()).post(() -> dispatch(l -> l.onTaskCancel(this)));
    }

    private void run() {
        HttpURLConnection conn = null;
        try {
            // Each start sends a plain GET from byte 0 and overwrites the file, unlike Aria, which
            // resumes a partly downloaded file with a range request.
            conn = (HttpURLConnection) new URL(mEntity.getKey()).openConnection();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            mEntity.fileSize = conn.getContentLength();
            post(l -> l.onTaskStart(this), false);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mEntity.filePath)) {
                byte[] buf = new byte[8192];
                long last = System.currentTimeMillis();
                for (int n; !mCancelled && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    mEntity.currentProgress += n;
                    if (System.currentTimeMillis() - last >= 1000) {
                        last = System.currentTimeMillis();
                        post(l -> l.onTaskRunning(this), false);
                    }
                }
            }
            post(l -> l.onTaskComplete(this), true);
        } catch (Exception e) {
            post(l -> l.onTaskFail(this, e), true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private interface Call {
        void to(DownloadListener listener);
    }

    /**
     * Once the task is cancelled nothing more of it reaches the listeners.
     */
    private void post(Call call, boolean finished) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCancelled) {
                return;
            }
            if (finished) {
                DownloadReceiver.TASKS.remove(this);
            }
            dispatch(call);
        });
    }

    private static void dispatch(Call call) {
        for (DownloadListener l : new ArrayList<>(DownloadReceiver.LISTENERS)) {
            call.to(l);
        }
    }
}
