// Stand-in for Aria (com.arialyy.aria), the download library, in its old API (load(url).setFilePath(path).start()).
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

/**
 * Entry point of the download library. Tasks are global to the process, as in Aria.
 */
public class Aria {

    /**
     * Aria sets up its task database here; the stand-in keeps its tasks in memory and needs nothing.
     */
    public static void init(Context context) {
    }

    /**
     * A receiver for downloads started by obj; its listener hears about every task.
     */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver();
    }
}
